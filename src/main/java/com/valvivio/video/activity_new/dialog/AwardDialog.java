/*
 * Wraps a no-title layout with a nickname line, a logo and a follow button; callers supply the
 * text, the image URL and both click handlers. The views are found in the constructor, so every
 * setter works before show.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;

/**
 * Invites the viewer to follow the anchor after a while of watching: the anchor's logo (opens the
 * profile), nickname and a follow button.
 */
public class AwardDialog extends Dialog {
    private final TextView nicknameView;
    private final ImageView logoView;

    public AwardDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_award);
        nicknameView = findViewById(R.id.award_nickname_tv);
        logoView = findViewById(R.id.award_logo_iv);
    }

    public void setOnFollowClickListener(View.OnClickListener listener) {
        findViewById(R.id.award_follow_btn).setOnClickListener(listener);
    }

    public void setOnProfileClickListener(View.OnClickListener listener) {
        logoView.setOnClickListener(listener);
    }

    public void setNickname(String nickname) {
        // The nickname is formatted into the invite string, not shown on its own.
        nicknameView.setText(getContext().getString(R.string.award_follow_invite, nickname));
    }

    public void setLogoUrl(String logoUrl) {
        // Glide is given the application context, so the load follows the application's lifetime
        // instead of the activity that shows the dialog.
        Glide.with(getContext().getApplicationContext()).load(logoUrl).into(logoView);
    }
}
