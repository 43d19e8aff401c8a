/*
 * Shows a full-screen card for one contributor rank and lets the viewer grab that seat.
 * showContributor binds the contributor, the optional surpass info, a fallback description and a
 * flag that hides the button, then shows the dialog. The action button reports the choice to the
 * SpikeListener and dismisses. In the viewer's own room, the button is hidden and a fixed notice
 * replaces the description.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;
import com.valvivio.video.bean.SurpassInfoEntity;
import com.valvivio.video.mvp.bean.ContributorListBean;
import com.valvivio.video.mvp.util.image.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class GrabSeatDialog extends Dialog {
    /**
     * Set at construction. While it is true, no bind offers the grab action.
     */
    private final boolean isSelfRoom;
    private SpikeListener listener;
    AppCompatImageView rankFrame;
    CircleImageView headView;
    AppCompatTextView nameView;
    AppCompatTextView actionButton;
    AppCompatTextView descView;

    public GrabSeatDialog(@NonNull Context context, boolean isSelfRoom) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        setContentView(R.layout.dialog_grab_seat);
        this.isSelfRoom = isSelfRoom;
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.dialog_grab_seat_close).setOnClickListener(this::onCloseClicked);
        rankFrame = findViewById(R.id.dialog_grab_seat_head_frame);
        headView = findViewById(R.id.dialog_grab_seat_head);
        nameView = findViewById(R.id.dialog_grab_seat_name);
        actionButton = findViewById(R.id.dialog_grab_seat_btn);
        descView = findViewById(R.id.dialog_grab_seat_desc);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void bindContributor(ContributorListBean bean, SurpassInfoEntity entity, String desc, boolean hideSpike) {
        // With no user, the name and avatar are reset to defaults and the rest is rebound as usual.
        if (bean.getUser() == null) {
            headView.setImageResource(R.drawable.ic_default_grab_seat);
            nameView.setText(null);
        }
        // Only indexes 1 to 3 set a frame. For any other index, the frame keeps the image from the
        // previous bind.
        if (bean.getIndex() == 1) {
            rankFrame.setImageResource(R.drawable.ic_list1);
        } else if (bean.getIndex() == 2) {
            rankFrame.setImageResource(R.drawable.ic_list2);
        } else if (bean.getIndex() == 3) {
            rankFrame.setImageResource(R.drawable.ic_list3);
        }
        if (bean.getUser() != null) {
            // A stealth user gets the mystery image and name instead of their own.
            if (bean.getUser().getStealth()) {
                headView.setImageResource(R.drawable.ic_mystery_man);
                nameView.setText(R.string.mystery_man);
            } else {
                nameView.setText(bean.getUser().getNickname());
                // An empty logo URL falls back to the default seat image, so the previous user's
                // avatar does not remain.
                if (!TextUtils.isEmpty(bean.getUser().getLogoUrl())) {
                    ImageLoader.loadImage(headView, bean.getUser().getLogoUrl());
                } else {
                    headView.setImageResource(R.drawable.ic_default_grab_seat);
                }
            }
        }
        if (isSelfRoom) {
            descView.setText("自己直播间不能抢座");
            actionButton.setVisibility(View.GONE);
            // The click listener is cleared as well, so a handler from an earlier bind cannot
            // fire.
            actionButton.setOnClickListener(null);
        } else {
            // hideSpike only hides the button; the click listener below is still attached.
            actionButton.setVisibility(hideSpike ? View.GONE : View.VISIBLE);
            // Without surpass info, the caller's description is shown along with a send-gift
            // label. With it, the description is HTML that shows the getNeedEcoin amount in color.
            if (entity == null) {
                descView.setText(desc);
                actionButton.setText("去送礼物");
            } else {
                actionButton.setText("抢座");
                String t = "只需<font color=\"#FB6655\">" + entity.getNeedEcoin() + "</font>金币即可上位";
                descView.setText(Html.fromHtml(t));
            }
            // The lambda captures this bind's bean and entity, so the listener receives the values
            // shown, and entity may be null.
            actionButton.setOnClickListener(view -> onGrabClicked(bean, entity, view));
        }
    }

    private void onGrabClicked(ContributorListBean contributor, SurpassInfoEntity entity, View view) {
        if (listener != null) {
            listener.confirmSpike(contributor, entity);
        }
        dismiss();
    }

    public void setOnSpikeListener(GrabSeatDialog.SpikeListener listener) {
        this.listener = listener;
    }

    public void showContributor(ContributorListBean contributor, SurpassInfoEntity entity, String desc, boolean hideSpike) {
        // Binding happens before show so the dialog appears with the contributor's data already in
        // place.
        bindContributor(contributor, entity, desc, hideSpike);
        super.show();
    }

    public interface SpikeListener {
        void confirmSpike(ContributorListBean contributor, SurpassInfoEntity entity);
    }
}
