/*
 * Holds a room's guard options and draws them in code into a plain Dialog, one text row per
 * option, with a click handler only for a viewer. A purchase sends the room's name, the option's
 * guardian_id and the vid. On success the hosting PlayerActivity reloads the options, which come
 * back through setGuardOptions and redraw the open panel. release clears the options, so a later
 * show draws nothing, and dismisses the dialog.
 */
package com.valvivio.video.live;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.api.ApiCallback;
import com.valvivio.video.api.ApiHelper;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.pay.BuyGuardResultEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.ToastUtils;

/**
 * The guard (守护) panel of a room: the guard tiers of the anchor, each open (until its expiry) or
 * to be opened; a tap buys or renews that tier for the anchor, and the room reloads its options.
 * The anchor sees the tiers without buying.
 */
public class GuardManager {
    private final Activity activity;
    private final VideoEntity2 video;
    private final boolean isAnchor;
    /**
     * Null until the room supplies options; show returns early while this or its list is null.
     */
    private GuardOptionsEntity guardOptions;
    private String nickname;
    private String logoUrl;
    private int fansLevel;
    /**
     * Created on the first show and reused, so a redraw replaces its content instead of stacking
     * dialogs.
     */
    private Dialog panel;

    public GuardManager(Activity activity, VideoEntity2 video, boolean isAnchor) {
        this.activity = activity;
        this.video = video;
        this.isAnchor = isAnchor;
    }

    public void setGuardOptions(GuardOptionsEntity guardOptions) {
        this.guardOptions = guardOptions;
        // Redraws only when the panel is already on screen, so a reload after a purchase refreshes
        // what the user sees without opening the panel unasked.
        if (panel != null && panel.isShowing()) {
            show();
        }
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setFansLevel(int fansLevel) {
        this.fansLevel = fansLevel;
    }

    /** Shows (or redraws) the tiers. */
    public void show() {
        // Skipping a finishing activity avoids showing a dialog on a window that is going away.
        if (guardOptions == null || guardOptions.getList() == null || activity.isFinishing()) {
            return;
        }
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        // These paddings are raw pixels, not dp.
        list.setPadding(32, 32, 32, 32);
        for (GuardOptionsEntity.GuardOption option : guardOptions.getList()) {
            TextView item = new TextView(activity);
            item.setTextColor(Color.BLACK);
            item.setPadding(0, 16, 0, 16);
            // An open_status of 1 shows the title with the formatted expire_time; any other value
            // shows the to-open text.
            item.setText(option.getOpen_status() == 1
                    ? activity.getString(R.string.guard_open_until, option.getGuardian_title(), TimeUtils.formatExpireTime(option.getExpire_time()))
                    : activity.getString(R.string.guard_to_open, option.getGuardian_title()));
            // The anchor's rows get no click listener, so the anchor cannot buy a tier in its own
            // room.
            if (!isAnchor) {
                item.setOnClickListener(v -> buy(option));
            }
            list.addView(item);
        }
        if (panel == null) {
            panel = new Dialog(activity);
        }
        // setContentView swaps in the freshly built list, so every show rebuilds from the current
        // options.
        panel.setContentView(list);
        panel.show();
    }

    private void buy(GuardOptionsEntity.GuardOption option) {
        ApiHelper.getInstance(activity).buyGuard(video.getName(), option.getGuardian_id(), video.getVid(),
                new ApiCallback<BuyGuardResultEntity>() {
                    @Override
                    public void onSuccess(BuyGuardResultEntity result) {
                        ToastUtils.show(activity, activity.getString(R.string.guard_opened, option.getGuardian_title()));
                        // the room reloads the options, which redraws this panel
                        if (activity instanceof com.valvivio.video.activity.PlayerActivity) {
                            ((com.valvivio.video.activity.PlayerActivity) activity).loadGuardOptions(video.getName());
                        }
                    }

                    @Override
                    public void onFailure(String errorText) {
                        // On failure the server's text is shown, and the panel stays as it was.
                        ToastUtils.show(activity, errorText);
                    }
                });
    }

    public void release() {
        guardOptions = null;
        if (panel != null) {
            // The dialog is kept after dismiss, so a later setGuardOptions sees isShowing false
            // and does not redraw it.
            panel.dismiss();
        }
    }
}
