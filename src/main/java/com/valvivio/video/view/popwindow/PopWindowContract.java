/*
 * Plain public fields and a one-method callback; nothing here checks the fields, and maxCount is
 * the only numeric one.
 */
package com.valvivio.video.view.popwindow;

/** What the prop/gift repeat-send popup (GiftSendDialog2) is given and tells back. */
public interface PopWindowContract {

    /** One prop sent count at a time to toUser in room vid, at most maxCount in all. */
    class GiftParams {
        public String vid;
        public String giftId;
        public String toUser;
        public String count;
        public String extra;
        public String source;
        public int maxCount;
    }

    interface GiftSendCallback {
        void onDismiss();
    }
}
