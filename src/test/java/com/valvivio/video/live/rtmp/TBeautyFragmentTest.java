package com.valvivio.video.live.rtmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.bytedance.beauty.BeautyItemProvider;
import com.bytedance.beauty.FilterItemProvider;
import com.bytedance.resource.EffectResourcePaths;
import com.ccvideo.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.valvivio.video.live.rtmp.ksy.KsyPusher;
import com.valvivio.video.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The beauty panel: intensities and the filter chosen are saved by the engine and come back. */
@RunWith(RobolectricTestRunner.class)
public class TBeautyFragmentTest {

    @Test
    public void intensitiesAndFilterAreSavedAndRestoredAndTheSwitchReports() throws Exception {
        File filters = new File(new File(EffectResourcePaths.getModelDir(
                RuntimeEnvironment.getApplication())).getParentFile(), "filter");
        filters.mkdirs();
        new File(filters, "qingtou_1").createNewFile();
        new File(filters, "roubai_2").createNewFile();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        FragmentActivity activity = controller.setup().get();
        KsyPusher.getInstance().initEngine();
        TBeautyFragment panel = new TBeautyFragment(KsyPusher.getInstance().getBeautyController());
        boolean[] beautyOn = {true};
        panel.setBeautyStateListener(on -> beautyOn[0] = on);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        View root = panel.requireView();
        LinearLayout items = root.findViewById(R.id.effect_items);
        SeekBar seekBar = root.findViewById(R.id.effect_seek_bar);

        items.getChildAt(1).performClick(); // smooth
        seekBar.setProgress(30);
        assertEquals(0.3f, new BeautyItemProvider().getItems(0x10000).get(1).node.value, 1e-6f);

        root.findViewById(R.id.effect_tab_filter).performClick();
        items.getChildAt(2).performClick(); // the second filter file
        seekBar.setProgress(60);
        assertEquals(0.6f, new FilterItemProvider().getFilterItems().get(2).value, 1e-6f);
        assertEquals(2, AppPreferences.getInstance().getInt("byte_dance_filter_position", 0));

        ((SwitchMaterial) root.findViewById(R.id.fragment_beauty_switch_toggle)).setChecked(false);
        assertFalse(beautyOn[0]);
        KsyPusher.getInstance().release();
    }
}
