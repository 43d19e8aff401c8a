/*
 * Builds a vertical layout in code with a code label, a copy button, a text field and a redeem
 * button. The first request's string reply is shown as the user's code, and only then is copying
 * enabled, so the button cannot copy before a code exists. Each redeem tap sends the trimmed field
 * text and reports success or the server error as a toast.
 */
package com.valvivio.video.activity_new.activity.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.api.ApiCallback;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.user.InviteCodeEntity;
import com.valvivio.video.utils.ToastUtils;

/**
 * Invite friends (route user/invite): the user's own invite code with a copy action, and the
 * redeeming of a friend's code.
 */
public class InviteFriendsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView code = new TextView(this);
        Button copy = new Button(this);
        copy.setText(R.string.invite_copy);
        // Disabled until the code arrives; a failed request leaves it disabled.
        copy.setEnabled(false);
        EditText friendCode = new EditText(this);
        friendCode.setHint(R.string.invite_redeem_hint);
        Button redeem = new Button(this);
        redeem.setText(R.string.invite_redeem);
        root.addView(code);
        root.addView(copy);
        root.addView(friendCode);
        root.addView(redeem);
        setContentView(root);

        ApiHelper api = ApiHelper.getInstance(this);
        api.getAnnouncement(new ApiCallback<String>() {
            @Override
            public void onSuccess(String inviteCode) {
                code.setText(getString(R.string.invite_code, inviteCode));
                copy.setEnabled(true);
                // Set inside the success callback, so the listener captures the received code.
                copy.setOnClickListener(v -> {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Puts the code on the system clipboard as plain text labelled invite_code.
                    clipboard.setPrimaryClip(ClipData.newPlainText("invite_code", inviteCode));
                    ToastUtils.show(mActivity, R.string.invite_copied);
                });
            }

            @Override
            public void onFailure(String errorText) {
                ToastUtils.show(mActivity, errorText);
            }
        });
        // The text is trimmed, so spaces around a pasted code are not sent; an empty field is
        // still sent.
        redeem.setOnClickListener(v -> api.redeemInviteCode(friendCode.getText().toString().trim(), new ApiCallback<InviteCodeEntity>() {
            @Override
            public void onSuccess(InviteCodeEntity result) {
                ToastUtils.show(mActivity, R.string.invite_redeemed);
            }

            @Override
            public void onFailure(String errorText) {
                ToastUtils.show(mActivity, errorText);
            }
        }));
    }
}
