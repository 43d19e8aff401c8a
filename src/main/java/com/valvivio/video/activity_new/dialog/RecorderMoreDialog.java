/*
 * Builds a "more" panel for a live room, anchored to the bottom of the screen, with two
 * five-column grids: one of feature entries and one of share icons. The constructor sizes the
 * window and fills the entry list once. It picks entries by whether the user is the recorder, by
 * the free and paid modes, and by stored preference values. updateItemsForState later shows the
 * dialog and inserts or removes the red-pack, free-or-pay, grab-seat and screen-capture entries in
 * place. For that reason setScreenCaptureEnabled has to be called before it. Entry taps go to the
 * listener passed to the constructor.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.RecorderMoreDialogAdapter;
import com.valvivio.video.bean.ShowMoreBean;
import com.valvivio.video.mvp.adapter.ShareIconAdapter;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.BuildChannel;
import com.valvivio.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RecorderMoreDialog extends Dialog {

    /**
     * Ids that mark each entry; updateItemsForState and removeItemAt find entries by comparing
     * these values with each bean's clickPosition, so the values must stay distinct.
     */
    public static final int ID_SHOW_CHAT = 1;
    public static final int ID_RED_PACK = 21;
    public static final int ID_SHOW_MISSION = 3;
    public static final int ID_SHOW_GAME = 4;
    public static final int ID_SHOW_GAME_SHOP = 5;
    public static final int ID_SHOW_ACHIEVEMENT = 6;
    public static final int ID_SHOW_TITLE_MANAGEMENT = 7;
    private static final int ID_SHOW_BEAUTY = 8;
    private static final int ID_SHOW_MICK = 9;
    private static final int ID_SHOW_FLASH = 10;
    private static final int ID_SHOW_SWITCH = 12;
    private static final int ID_SHOW_GIFT = 13;
    private static final int ID_SHOW_FREE_OR_PAY = 14;
    private static final int ID_SHOW_PRIVATE_CHAT = 16;
    private static final int ID_SHOW_GAMES = 17;
    private static final int ID_SHOW_CHANGE_PRICE = 15;
    private static final int ID_GRAB_SEAT = 20;
    private static final int ID_SHOW_WAREHOUSE = 18;
    private static final int ID_SHOW_SCREEN_CAPTURE = 19;

    private RecorderMoreDialogAdapter moreAdapter;

    /**
     * Backing list for the entry grid, built in setupLists and edited in place by
     * updateItemsForState, with notifyDataSetChanged after each edit.
     */
    private final List<ShowMoreBean> items = new ArrayList<>();

    private final boolean freeMode;
    /**
     * Not final because updateItemsForState overwrites it with the caller's current paid state
     * before deciding whether a free-or-pay entry may be re-added.
     */
    private boolean paidMode;
    private final boolean isRecorder;
    private ItemClickListener listener;
    /**
     * Read only by updateItemsForState: true keeps or adds the screen-capture entry, false removes
     * it. It defaults to false, so an update without an earlier setScreenCaptureEnabled(true)
     * removes the entry that setupLists added.
     */
    private boolean screenCaptureEnabled;

    public RecorderMoreDialog(@NonNull Context context, boolean isRecorder, boolean freeMode, boolean paidMode, boolean isInLiving, RecorderMoreDialogAdapter.OnMoreItemClickListener onItemClickListener) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        this.freeMode = freeMode;
        this.paidMode = paidMode;
        this.isRecorder = isRecorder;
        // requireNonNull fails at once with NullPointerException if the dialog has no window;
        // gravity BOTTOM makes the lp.y set below an offset upward from the bottom edge.
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dialog_recorder_more_layout);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 60dp is converted to pixels for the current screen, e.g. 180 px at a density of 3, which
        // lifts the panel above the bottom edge.
        lp.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f,
                context.getResources().getDisplayMetrics());
        getWindow().setAttributes(lp);
        // Both grids are looked up in the content view set above, so setContentView must run
        // before this call.
        setupLists(findViewById(R.id.dialog_recorder_recycler_view), findViewById(R.id.live_room_more_share_view), onItemClickListener, isInLiving);
    }

    /**
     * The order of the add calls is the display order, and updateItemsForState relies on some of
     * these positions when it re-inserts entries.
     */
    private void setupLists(RecyclerView recyclerView, RecyclerView shareList, RecorderMoreDialogAdapter.OnMoreItemClickListener listener, boolean isLiving) {
        if(isRecorder) {
            // Beauty is skipped on the Qz channel build, which shifts every later recorder entry
            // one slot to the left.
            if(!BuildChannel.isQzChannel()) {
                items.add(new ShowMoreBean(R.mipmap.ic_beautiful, R.string.tab_face_beautification, false, ID_SHOW_BEAUTY));
            }
            items.add(new ShowMoreBean(R.mipmap.ic_mick, R.string.mick, false, ID_SHOW_MICK));
            items.add(new ShowMoreBean(R.mipmap.ic_flash, R.string.flash_lamp, false, ID_SHOW_FLASH));
            items.add(new ShowMoreBean(R.mipmap.ic_camera, R.string.switch_camera, false, ID_SHOW_SWITCH));
            items.add(new ShowMoreBean(R.mipmap.icon_screen_capture, R.string.screen_capture, false, ID_SHOW_SCREEN_CAPTURE));
            items.add(new ShowMoreBean(R.mipmap.ic_gift, R.string.gift_special, false, ID_SHOW_GIFT));
            // A paid room gets no free-or-pay entry. Otherwise one entry with that id is added:
            // the free icon and the convert_open label when freeMode is true, the pay icon and the
            // convert_pay label when it is false.
            if(!paidMode) {
                ShowMoreBean freeOrPayBean = new ShowMoreBean(R.mipmap.ic_live_pay, R.string.convert_pay, false, ID_SHOW_FREE_OR_PAY);
                if(freeMode) {
                    freeOrPayBean = new ShowMoreBean(R.mipmap.ic_live_free, R.string.convert_open, false, ID_SHOW_FREE_OR_PAY);
                }
                items.add(freeOrPayBean);
            }
            // Change-price appears only in free mode and only when the toggle preference holds a
            // non-empty string; the string's content is not read.
            if(freeMode && !TextUtils.isEmpty(AppPreferences.getInstance().getString("recorder_change_price_toggle"))) {
                items.add(new ShowMoreBean(R.mipmap.ic_change_living_price, R.string.change_price, false, ID_SHOW_CHANGE_PRICE));
            }
            items.add(new ShowMoreBean(R.mipmap.ic_grab_seat, R.string.grab_seat, false, ID_GRAB_SEAT));
            // Its third argument comes from a stored boolean, defaulting to false. This entry and
            // the viewer chat entry are the only ones whose third argument is not a literal false.
            items.add(new ShowMoreBean(R.mipmap.ic_private_chat_new, R.string.chat, AppPreferences.getInstance().getBoolean("is_ignore_update", false), ID_SHOW_PRIVATE_CHAT));
            items.add(new ShowMoreBean(R.mipmap.ic_game, R.string.game, false, ID_SHOW_GAMES));
            items.add(new ShowMoreBean(R.mipmap.ic_warehouse, R.string.warehouse, false, ID_SHOW_WAREHOUSE));
        } else {
            // Viewers get chat and screen capture first, at indexes 0 and 1; updateItemsForState
            // inserts the red-pack entry right after whichever of the two is present.
            items.add(new ShowMoreBean(R.mipmap.ic_private_chat_new, R.string.chat, AppPreferences.getInstance().getBoolean("is_ignore_update", false), ID_SHOW_CHAT));

            items.add(new ShowMoreBean(R.mipmap.icon_screen_capture, R.string.screen_capture, false, ID_SHOW_SCREEN_CAPTURE));
            // Each optional viewer entry depends only on its own preference key: a non-empty
            // string, or a true boolean for the game room.
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getString("key_living_daliy_task"))) {
                items.add(new ShowMoreBean(R.drawable.ic_mission_center, R.string.mission_center, false, ID_SHOW_MISSION));
            }

            if (AppPreferences.getInstance().getBoolean("key_param_show_full_game", false)) {
                items.add(new ShowMoreBean(R.mipmap.ic_game, R.string.game_room, false, ID_SHOW_GAME));
            }

            if (!TextUtils.isEmpty(AppPreferences.getInstance().getString("key_game_score_shop"))) {
            items.add(new ShowMoreBean(R.drawable.ic_game_mall, R.string.game_mall, false, ID_SHOW_GAME_SHOP));
            }

            if (!TextUtils.isEmpty(AppPreferences.getInstance().getString("key_living_chenhao"))) {
                items.add(new ShowMoreBean(R.drawable.ic_title_management, R.string.title_management, false, ID_SHOW_TITLE_MANAGEMENT));
            }
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getString("key_living_chengjiu"))) {
            items.add(new ShowMoreBean(R.drawable.ic_achievement, R.string.achievement, false, ID_SHOW_ACHIEVEMENT));
            }
        }
        // The adapter is built from this same items list, and taps on the entry grid go straight
        // to the constructor's listener.
        moreAdapter = new RecorderMoreDialogAdapter(items, isLiving);
        LogUtils.log("抢座位", " dialog ---> " + isLiving);
        moreAdapter.setOnItemClickListener(listener);
        recyclerView.setHasFixedSize(true);
        // Five columns, so twelve recorder entries fill rows of 5, 5 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(moreAdapter);
        ShareIconAdapter shareIconAdapter = new ShareIconAdapter(getContext());
        // Share taps report the share grid position to the ItemClickListener set by setItemClickListener.
        // This is separate from the more-grid listener passed to the constructor.
        shareIconAdapter.setShareIconListener(position -> notifyItemClicked(position));
        shareList.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getContext(), 5);
        shareList.setLayoutManager(gridLayoutManager1);
        shareList.setAdapter(shareIconAdapter);
    }

    /**
     * A tap that arrives before setItemClickListener is dropped.
     */
    private void notifyItemClicked(int itemPosition) {
        if (listener != null) {
            listener.onItemClick(itemPosition);
        }
    }

    /**
     * Only stores the flag; the grid changes on the next updateItemsForState call.
     */
    public void setScreenCaptureEnabled(boolean enabled) {
        this.screenCaptureEnabled = enabled;
    }

    /**
     * Shows the dialog and adds or removes entries to match the current live state.
     */
    public void updateItemsForState(boolean isInLiving, boolean isInPk,  boolean isPaidMode) {
        // The dialog is shown before the list is edited, and the notifyDataSetChanged calls below
        // redraw the grid that is already visible.
        super.show();
        paidMode = isPaidMode;
        // Positions and presence flags are captured in one scan before any edit, so every
        // insertion index below refers to the list as it was on entry to this call; -1 means the
        // entry was absent.
        int curFreeOrPayIndex = -1;
        int curGiftIndex = -1;
        boolean hasRedPack = false;
        boolean hasScreenCapture = false;
        boolean hasFreeOrPay = false;
        boolean hasGrabSeat = false;
        ShowMoreBean screenCaptureBean = null;
        ShowMoreBean freeOrPayBean = null;
        ShowMoreBean grabSeatBean = null;
        for (ShowMoreBean item : items) {
            if (item.clickPosition == ID_SHOW_SCREEN_CAPTURE) {
                screenCaptureBean = item;
                hasScreenCapture = true;
            }
            if(item.clickPosition == ID_RED_PACK) {
                hasRedPack = true;
            }
            if (item.clickPosition == ID_SHOW_GIFT) {
                curGiftIndex = items.indexOf(item);
            }
            if(item.clickPosition == ID_SHOW_FREE_OR_PAY) {
                curFreeOrPayIndex = items.indexOf(item);
                freeOrPayBean = item;
                hasFreeOrPay = true;
            }
            if(item.clickPosition == ID_GRAB_SEAT) {
                hasGrabSeat = true;
                grabSeatBean = item;
            }
        }
        LogUtils.log("LiveMoreDialog", "isInLiving --> " + isInLiving + "  isRecorder --> " + isRecorder + "  isInPk --> " + isInPk + "  hasGrabSeat --> " + hasGrabSeat);

        if(isInLiving) {
            if(!isRecorder && !hasRedPack) {
                // Viewer example: with chat at 0 and screen capture at 1, the red pack goes to
                // index 2; without screen capture it goes to 1, right after chat. hasRedPack
                // prevents a second copy on later calls.
                items.add(hasScreenCapture ? 2 : 1, new ShowMoreBean(R.mipmap.ic_publish_red_pack, R.string.send_red_pack, false, ID_RED_PACK));
                moreAdapter.notifyDataSetChanged();
            }
            if(isRecorder) {
                // During a PK the free-or-pay entry is removed. Outside a PK it is put back after
                // the gift entry, unless the room is now paid or the entry is already present.
                if(isInPk && freeOrPayBean != null) {
                    items.remove(freeOrPayBean);
                    moreAdapter.notifyDataSetChanged();
                } else if(!isInPk && !paidMode && !hasFreeOrPay) {
                    ShowMoreBean freeOrPayBean1 = new ShowMoreBean(R.mipmap.ic_live_pay, R.string.convert_pay, false, ID_SHOW_FREE_OR_PAY);
                    if (freeMode) {
                        freeOrPayBean1 = new ShowMoreBean(R.mipmap.ic_live_free, R.string.convert_open, false, ID_SHOW_FREE_OR_PAY);
                    }
                    // curGiftIndex comes from the scan, so a gift at index 5 places the new entry
                    // at 6.
                    items.add(curGiftIndex + 1, freeOrPayBean1);
                    moreAdapter.notifyDataSetChanged();
                }

                // Grab seat follows the same PK rule. When re-added it goes after free-or-pay if
                // that entry was present at scan time, otherwise after gift; e.g. free-or-pay at 6
                // gives index 7.
                if(isInPk) {
                    if(hasGrabSeat) {
                        items.remove(grabSeatBean);
                        moreAdapter.notifyDataSetChanged();
                    }
                } else if (!hasGrabSeat) {
                    items.add(hasFreeOrPay ? (curFreeOrPayIndex + 1) : curGiftIndex + 1, new ShowMoreBean(R.mipmap.ic_grab_seat, R.string.grab_seat, false, ID_GRAB_SEAT));
                    moreAdapter.notifyDataSetChanged();
                }
            }
        }

        if(screenCaptureEnabled) {
            if(!hasScreenCapture) {
                // Index 4 matches the recorder slot set up in the constructor when beauty is
                // present, after beauty, mick, flash and switch at 0 to 3; index 1 is the viewer
                // slot right after chat.
                items.add(isRecorder ? 4 : 1, new ShowMoreBean(R.mipmap.icon_screen_capture, R.string.screen_capture, false, ID_SHOW_SCREEN_CAPTURE));
                moreAdapter.notifyDataSetChanged();
            }
        } else {
            // screenCaptureBean is set whenever hasScreenCapture is true, and removing by object
            // deletes exactly that entry.
            if(hasScreenCapture && screenCaptureBean != null) {
                items.remove(screenCaptureBean);
                moreAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Edits the adapter's data list directly: removes the entry at positionForRemove, which must
     * be a valid index, then adjusts the change-price entry.
     */
    public void removeItemAt(int positionForRemove, boolean isFree) {
        // Nothing happens if the grid was never built or holds no entries.
        if(moreAdapter == null || moreAdapter.getData() == null || moreAdapter.getData().isEmpty()) {
            return;
        }
        moreAdapter.getData().remove(positionForRemove);
        // Free: drop the first change-price entry found. Otherwise insert a change-price entry
        // into items at the removed index, but only when the toggle preference is non-empty.
        if(isFree) {
            for(int i = 0; i < moreAdapter.getData().size(); i++) {
                ShowMoreBean bean = moreAdapter.getData().get(i);
                if (bean.clickPosition == ID_SHOW_CHANGE_PRICE) {
                    moreAdapter.getData().remove(i);
                    break;
                }
            }
        } else {
            if(!TextUtils.isEmpty(AppPreferences.getInstance().getString("recorder_change_price_toggle"))) {
                items.add(positionForRemove, new ShowMoreBean(R.mipmap.ic_change_living_price, R.string.change_price, false, ID_SHOW_CHANGE_PRICE));
            }
        }
        moreAdapter.notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the position of the tapped icon in the share grid.
     */
    public interface ItemClickListener {
        void onItemClick(int itemPosition);
    }
}
