/*
 * getItemType splits rows into two view types, AD and 0, and createItem returns the same layout
 * and binding for both. The difference is made at bind time, where an AD row gets no name and no
 * live mark. categoryMode is read on each bind, so a change reaches only rows bound after it.
 */
package com.valvivio.video.adapter.recycler;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.mvp.util.image.ImageLoader;

import java.util.List;

/**
 * Video rows (cover, name, a live mark) of a grid; an ad row (pinned 157) shows no video. In
 * category mode the cover is rounded.
 */
public class VideoRcvAdapterEx extends CommonRcvAdapter<VideoEntity> {
    private static final int AD = 157;
    private final Context context;
    /**
     * Read only in onUpdateViews; setCategoryMode does not redraw rows already on screen.
     */
    private boolean categoryMode;

    public VideoRcvAdapterEx(Context context, List<VideoEntity> videos, Object tag, int topicLive) {
        super(videos);
        this.context = context;
    }

    public void setCategoryMode(boolean categoryMode) {
        this.categoryMode = categoryMode;
    }

    /** Drops the click listener, which holds the list's screen. */
    public void release() {
        setOnItemClickListener(null);
    }

    @Override
    public Object getItemType(VideoEntity video) {
        // Returns Integer 157 or 0; CommonRcvAdapter uses its hashCode, which for an Integer is
        // its value, as the view type.
        return video.getPinned() == AD ? AD : 0;
    }

    @NonNull
    @Override
    public AdapterItem createItem(Object type) {
        return new AdapterItem() {
            private ImageView thumb;
            private TextView name;
            private View living;

            @Override
            public int getLayoutResId() {
                return R.layout.item_category_video;
            }

            @Override
            public void onBindViews(View view) {
                thumb = view.findViewById(R.id.iv_video_thumb);
                name = view.findViewById(R.id.tv_video_name);
                living = view.findViewById(R.id.iv_video_living);
            }

            @Override
            public void onSetViews() {
            }

            @Override
            public void onUpdateViews(Object obj, int position) {
                VideoEntity video = (VideoEntity) obj;
                boolean ad = video.getPinned() == AD;
                name.setText(ad ? null : video.getNickname());
                // The mark shows only for a non-ad row whose living is 1; GONE also frees its
                // space in the layout.
                living.setVisibility(!ad && video.getLiving() == 1 ? View.VISIBLE : View.GONE);
                if (categoryMode) {
                    // Category mode loads through display with 10, the other mode through load;
                    // the thumb is loaded for ad rows too.
                    ImageLoader.display(thumb, 10, video.getThumb());
                } else {
                    ImageLoader.load(thumb, video.getThumb());
                }
            }
        };
    }
}
