/*
 * Binds a one-to-one chat card in a RecyclerView, showing the user's avatar, name, location and
 * state, plus either a muted looping video preview or a fallback image. onBindData casts the row
 * and calls bindChatItem, which stores the views of the latest bound holder in fields, so
 * pausePlayer acts only on the most recently bound card. Tapping the avatar, the fallback image or
 * the video area opens LiveWaitingCallActivity with the entity, unless the application reports
 * that a call is already being waited on.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.ksyun.media.player.IMediaPlayer;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.adapter.base_adapter.AdapterItem;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.RatioImageView;
import com.valvivio.video.view.RatioKSYTextureView;

import java.io.IOException;

public class PrivateChatItem implements AdapterItem {
    /**
     * Replaced on every bind; because it is volatile, a read from another thread sees the player
     * assigned by the latest bind.
     */
    private volatile RatioKSYTextureView player;
    private RatioImageView thumbImage;
    private RatioImageView noVideoImage;
    private HomeTabActivity activity;
    private RecyclerView recyclerView;
    private int position = 0;
    private boolean autoPlayEnabled = false;
    OneToOneEntity currentEntity;

    /**
     * The context must be a HomeTabActivity, or this cast throws ClassCastException; it is later
     * used to start the call screen and to show toasts.
     */
    public PrivateChatItem(Context context, RecyclerView rv) {
        this.activity = (HomeTabActivity) context;
        this.recyclerView = rv;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.private_chat_item;
    }

    @Override
    public void onBindView(CommonBaseRVHolder holder) {

    }

    @Override
    public void onBindData(CommonBaseRVHolder holder, Object obj, int position) {
        OneToOneEntity entity = (OneToOneEntity) obj;
        bindChatItem(holder, entity, position);
    }

    public void bindChatItem(CommonBaseRVHolder<OneToOneEntity> holder, final OneToOneEntity entity, int position) {
        currentEntity = entity;
        this.position = position;
        player = (RatioKSYTextureView) holder.getView(R.id.item_private_chat_player);
        thumbImage = (RatioImageView) holder.getView(R.id.iv_video_thumb);
        noVideoImage = (RatioImageView) holder.getView(R.id.iv_no_video);
        // Row position 3 gets a square 1:1 ratio for all three media views, and every other
        // position uses 1.5.
        if (this.position == 3) {
            noVideoImage.setmRatio(1f);
            player.setmRatio(1f);
            thumbImage.setmRatio(1f);
        } else {
            noVideoImage.setmRatio(1.5f);
            player.setmRatio(1.5f);
            thumbImage.setmRatio(1.5f);
        }

        holder.setImage(R.id.iv_user_photo, entity.getLogourl(), R.drawable.somebody);
        holder.setImage(R.id.iv_no_video, entity.getLogourl(), R.drawable.ic_round_error_right_angle);
        holder.setText(R.id.item_private_chat_nickname, entity.getNickname());
        holder.setText(R.id.item_private_chat_location, entity.getLocation());
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one pending call is allowed: while the application is waiting on a call, a
                // tap shows a toast instead of opening another call screen.
                if (!YZBApplication.getInstance().isWaitingCall()) {
                    Intent intent = new Intent(activity, LiveWaitingCallActivity.class);
                    intent.putExtra("data", entity);
                    activity.startActivity(intent);
                } else {
                    ToastUtils.show(activity, R.string.is_waiting_cant_solo);
                }
            }
        };
        holder.getView(R.id.iv_user_photo).setOnClickListener(listener);
        holder.getView(R.id.iv_no_video).setOnClickListener(listener);
        holder.getView(R.id.fl_video_layout).setOnClickListener(listener);
        // Status 1 and status 3 each set their own state icon on both views; any other status
        // clears both icons with resource 0.
        if (entity.getStatus() == 1) {
            holder.setImageResource(R.id.item_private_chat_state, R.drawable.icon_private_state_free);
            holder.setImageResource(R.id.item_private_chat_state_other, R.drawable.icon_private_state_free);
        } else if (entity.getStatus() == 3) {
            holder.setImageResource(R.id.item_private_chat_state, R.drawable.icon_private_state_busy);
            holder.setImageResource(R.id.item_private_chat_state_other, R.drawable.icon_private_state_busy);
        } else {
            holder.setImageResource(R.id.item_private_chat_state, 0);
            holder.setImageResource(R.id.item_private_chat_state_other, 0);
        }
        String url = entity.getImage_url();
        // A non-empty video URL switches the card to the video layout; otherwise the fallback
        // layout with the avatar image is shown.
        if (!TextUtils.isEmpty(url)) {
            holder.setImage(R.id.iv_video_thumb, entity.getLogourl(), R.drawable.ic_round_error_right_angle);
            holder.setVisibility(R.id.fl_no_video_layout, View.GONE);
            holder.setVisibility(R.id.fl_video_layout, View.VISIBLE);
            // Positions 2 and 3 are flagged to autoplay; nothing here clears the flag, so a
            // flagged entity also plays on later binds at other positions.
            if (this.position == 2 || this.position == 3) {
                entity.isPlayer = true;
            }

            try {
                // The player is reset before the new data source is set, because the holder's
                // player may still hold the previous row's stream; it then plays muted with a
                // small buffer.
                player.reset();
                player.runInForeground();
                player.setBufferTimeMax(2.0f);
                player.setBufferSize(15);
                player.setPlayerMute(1);
                player.setVideoScalingMode(2);
                player.setDataSource(url);
                // Flagged entries start playback and hide the thumbnail; the others stay paused,
                // with the thumbnail covering the player.
                if (entity.isPlayer) {
                    player.prepareAsync();
                    player.start();
                    thumbImage.setVisibility(View.GONE);
                } else {
                    player.pause();
                    thumbImage.setVisibility(View.VISIBLE);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // loop playback
            player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    iMediaPlayer.start();
                }
            });
            player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                }
            });

        } else {
            holder.setVisibility(R.id.fl_no_video_layout, View.VISIBLE);
            holder.setVisibility(R.id.fl_video_layout, View.GONE);
        }

    }

    /**
     * Pauses only the player from the latest bind; players of cards bound earlier are not reached.
     */
    public void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    public void onRecycled() {
    }
}
