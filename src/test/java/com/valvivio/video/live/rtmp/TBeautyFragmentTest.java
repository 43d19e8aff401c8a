/*
 * Exercises the beauty panel and BeautyFilter when the effect SDK has no valid licence. Filter
 * files are created on disk first so that the filter tab has entries. The test builds the filter,
 * which logs the refused render-manager init, and connects a collecting sink to its source pin. It
 * then hosts TBeautyFragment with the filter's effectCallback and moves the seek bar on a beauty
 * item and on a filter. It checks that the values and the filter position are saved, that a frame
 * pushed into the sink pin comes out as the same object, and that the switch reports "off" to the
 * listener.
 */
package com.valvivio.video.live.rtmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.bytedance.beauty.BeautyItemProvider;
import com.bytedance.beauty.FilterItemProvider;
import com.bytedance.resource.EffectResourcePaths;
import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.ccvideo.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ksyun.media.streamer.framework.ImgTexFormat;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.util.gles.GLRender;
import com.valvivio.video.live.rtmp.ksy.BeautyFilter;
import com.valvivio.video.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The beauty panel without the effect SDK's licence: the engine's filter stage is refused at init, the
 * intensities and the filter chosen are still saved, and frames pass through with no effect.
 */
@RunWith(RobolectricTestRunner.class)
public class TBeautyFragmentTest {

    @Test
    public void withoutALicenceChoicesAreSavedAndFramesPassUnchanged() throws Exception {
        // The filter folder sits beside the model directory. Two empty files are enough, because
        // only their names are listed.
        File filters = new File(new File(EffectResourcePaths.getModelDir(
                RuntimeEnvironment.getApplication())).getParentFile(), "filter");
        filters.mkdirs();
        new File(filters, "qingtou_1").createNewFile();
        new File(filters, "roubai_2").createNewFile();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme must be set before setup, because inflating the panel's SwitchMaterial needs a
        // MaterialComponents theme.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        FragmentActivity activity = controller.setup().get();
        BeautyFilter filter = new BeautyFilter(activity, new GLRender());
        // Building BeautyFilter tries to init the render manager. The refusal shows up only as a
        // log line under tag "ssss", ending in BEF_RESULT_INVALID_LICENSE.
        assertTrue(ShadowLog.getLogsForTag("ssss").stream().anyMatch(
                log -> log.msg.equals("mRenderManager初始化失败!!: " + BytedEffectConstants.BEF_RESULT_INVALID_LICENSE)));
        List<ImgTexFrame> out = new ArrayList<>();
        // Frames leaving the filter are collected in out, so that pass-through can be checked by
        // identity.
        filter.getSrcPin().connect(new SinkPin<ImgTexFrame>() {
            @Override
            public void onFormatChanged(Object format) {
            }

            @Override
            public void onFrameAvailable(ImgTexFrame frame) {
                out.add(frame);
            }

            @Override
            public void onDisconnect(boolean recursive) {
            }
        });
        // The panel sends its changes through the filter's effectCallback, so the choices reach
        // the same filter whose init failed.
        TBeautyFragment panel = new TBeautyFragment(filter.effectCallback);
        boolean[] beautyOn = {true};
        panel.setBeautyStateListener(on -> beautyOn[0] = on);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        View root = panel.requireView();
        LinearLayout items = root.findViewById(R.id.effect_items);
        SeekBar seekBar = root.findViewById(R.id.effect_seek_bar);

        items.getChildAt(1).performClick(); // smooth
        seekBar.setProgress(30);
        // Progress 30 of 100 is stored as 0.3. A fresh BeautyItemProvider reads the value back, so
        // the setting is kept outside the panel instance.
        assertEquals(0.3f, new BeautyItemProvider().getItems(0x10000).get(1).node.value, 1e-6f);

        root.findViewById(R.id.effect_tab_filter).performClick();
        items.getChildAt(2).performClick(); // the second filter file
        seekBar.setProgress(60);
        // Progress 60 becomes 0.6 on filter item 2, again read back through a new provider.
        assertEquals(0.6f, new FilterItemProvider().getFilterItems().get(2).value, 1e-6f);
        // The chosen filter's index is also kept under the "byte_dance_filter_position"
        // preference.
        assertEquals(2, AppPreferences.getInstance().getInt("byte_dance_filter_position", 0));

        ImgTexFrame frame = new ImgTexFrame(new ImgTexFormat(1, 720, 1280), 7, null, 1L);
        filter.getSinkPin(0).onFormatChanged(frame.format); // init is tried again, and refused again
        filter.getSinkPin(0).onFrameAvailable(frame);
        // assertSame shows that the frame was forwarded untouched rather than copied or processed.
        assertSame(frame, out.get(0));

        ((SwitchMaterial) root.findViewById(R.id.fragment_beauty_switch_toggle)).setChecked(false);
        // Unchecking the switch calls the beauty-state listener with false.
        assertFalse(beautyOn[0]);
        filter.release();
    }
}
