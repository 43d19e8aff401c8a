package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** Invites the viewer to follow the anchor after a while of watching. Shortest form until issue 10. */
public class AwardDialog extends Dialog {
    private View.OnClickListener onFollowClickListener;
    private View.OnClickListener onProfileClickListener;
    private String logoUrl;

    public AwardDialog(Context context) {
        super(context);
    }

    public void setOnFollowClickListener(View.OnClickListener listener) {
        onFollowClickListener = listener;
    }

    public void setOnProfileClickListener(View.OnClickListener listener) {
        onProfileClickListener = listener;
    }

    public void setNickname(String nickname) {
        setTitle(nickname);
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
