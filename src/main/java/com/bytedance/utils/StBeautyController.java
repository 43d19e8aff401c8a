/*
 * Wires beauty processing into a KSYStreamer. Construction creates a pro beauty filter tuned from
 * stored percentages, plus an ST beauty filter that joins the streamer's texture filter chain with
 * the saved filter selection restored. release tears these down, queuing GL cleanup onto the
 * surface's render thread.
 */
package com.bytedance.utils;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.valvivio.video.bean.serverparam.STFilterEntity;
import com.valvivio.video.live.st.beauty.BeautyEffectEngine;
import com.valvivio.video.live.st.beauty.BeautyParams;
import com.valvivio.video.live.st.beauty.StBeautyFilter;
import com.valvivio.video.prefs.AppPreferences;
import com.valvivio.video.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class StBeautyController {
    private final Context context;
    private final GLSurfaceView glSurfaceView;
    private final KSYStreamer streamer;
    private BeautyEffectEngine beautyEngine;

    private ImgBeautyProFilter beautyFilter;
    private StBeautyFilter stBeautyFilter;
    private ArrayList<Integer> cachedValues = new ArrayList(2);
    private final AppPreferences prefs;
    private boolean orientationEnabled;

    /**
     * The filters are created in the constructor, which reads the streamer's GL render and filter
     * manager right away.
     */
    public StBeautyController(Context context, KSYStreamer streamer, GLSurfaceView glSurfaceView) {
        this.glSurfaceView = glSurfaceView;
        this.context = context;
        this.streamer = streamer;
        prefs = AppPreferences.getInstance(context);

        initFilters();
    }

    private void initFilters() {
        beautyFilter = new ImgBeautyProFilter(streamer.getGLRender(), context, 4);
        stBeautyFilter = new StBeautyFilter(context, streamer.getGLRender());
        streamer.getImgTexFilterMgt().addFilter(stBeautyFilter);

        stBeautyFilter.setEnabled(true);
        // stored grind / whiten / ruddy values, in percent
        int[] param = BeautyParams.loadBeautyValues(prefs);
        // Stored values are divided by 100; for example, a stored grind value of 60 gives a ratio
        // of 0.6. The array needs at least three entries.
        beautyFilter.setGrindRatio((float)param[0] * 1.0F / 100.0F);
        beautyFilter.setWhitenRatio((float)param[1] * 1.0F / 100.0F);
        beautyFilter.setRuddyRatio((float)param[2] * 1.0F / 100.0F);

        List<STFilterEntity> filterList = (List) JsonUtils.fromJson(prefs.getString("key_param_st_filter_list_json"), new TypeToken<List<STFilterEntity>>() {
        }.getType());
        String md5 = prefs.getString("key_filter_select_md5");
        // With a stored md5, each list entry whose md5 matches applies that filter at the stored
        // strength divided by 100, so 75 gives 0.75. Without a stored md5, no filter is set.
        if (!TextUtils.isEmpty(md5)) {
            for(int i = 0; i < filterList.size(); ++i) {
                if (((STFilterEntity)filterList.get(i)).md5.equals(md5)) {
                    int value = prefs.getInt("key_filter_select_value", 0);
                    if (this.stBeautyFilter != null) {
                        this.stBeautyFilter.setFilter(md5, (float)value * 1.0F / 100.0F);
                    }
                }
            }
        }
    }

    public void release() {
        if (glSurfaceView != null) {
            // queueEvent hands updateBeauty to the GLSurfaceView's render thread, where GL calls
            // such as destroyGl belong, so it does not run on the calling thread.
            glSurfaceView.queueEvent(() -> {
                updateBeauty();
            });
        }
        if (this.stBeautyFilter != null) {
            this.stBeautyFilter.release();
            // Setting the field to null makes a repeated release skip this filter.
            this.stBeautyFilter = null;
        }
        if (this.beautyEngine != null) {
            this.beautyEngine.release();
        }
        if (this.orientationEnabled) {
            ScreenOrientation.disableListener();
        }
    }

    private void updateBeauty() {
        if (null != this.beautyEngine) {
            this.beautyEngine.destroyGl();
        }
    }
}
