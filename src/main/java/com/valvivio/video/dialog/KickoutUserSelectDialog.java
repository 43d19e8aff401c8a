/*
 * Confirm dialog built without a layout file: the user name is its title, a line asks for
 * confirmation, and the OK button sends one kick request carrying the user name and the anchor
 * name. When the reply arrives the dialog closes, after a toast if the server refused.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valvivio.video.api.ApiUrls;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.utils.ToastUtils;

/** Lets the anchor or a manager put a user out of the anchor's room (kickedoutroom?). */
public class KickoutUserSelectDialog extends Dialog {
    private final String anchorName;
    private final String userName;

    public KickoutUserSelectDialog(Context context, String anchorName, String userName) {
        super(context);
        this.anchorName = anchorName;
        this.userName = userName;
        setTitle(userName);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(context.getString(R.string.kickout_user_confirm, userName));
        Button ok = new Button(context);
        // Gives the button the platform's positive-button id, so it can be found by
        // android.R.id.button1.
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> kickOut());
        layout.addView(text);
        layout.addView(ok);
        setContentView(layout);
    }

    private void kickOut() {
        // tag(this) lets OkGo cancel the dialog's pending requests by that tag.
        OkGo.<BaseEntity>get(ApiUrls.getKickedOutRoomUrl()).tag(this).params("name", userName)
                .params("anchor", anchorName).execute(new com.lzy.okgo.b.e<BaseEntity>() {
                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        BaseEntity entity = response.body();
                        // A null body closes without a toast; any retval other than "ok", null
                        // included, toasts reterr before closing.
                        if (entity != null && !"ok".equals(entity.getRetval())) {
                            ToastUtils.show(getContext(), entity.getReterr());
                        }
                        dismiss();
                    }
                });
    }
}
