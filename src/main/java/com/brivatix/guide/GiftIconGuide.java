/*
 * Shows a one-time highlight of a view with GuideBuilder and keeps the seen flag in
 * AppPreferences. show() either calls onFinish at once or builds the guide. When it builds the
 * guide, onFinish runs only from the listener's b(), after the flag is stored, so callers must put
 * whatever follows into onFinish rather than after show().
 */
package com.brivatix.guide;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.kongqw.guide.GuideBuilder;
import com.valvivio.video.prefs.AppPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The guide pointing at the room's gift icon, shown once (the room asks two minutes after playback
 * starts): a dimmed mask with the icon left clear and a tip above it. A tap closes it, marks it seen
 * and goes on to what follows; once seen, it goes straight on.
 */
public class GiftIconGuide {

    private static final String KEY_SEEN = "key_gift_icon_guide_seen";

    public static void show(Activity activity, View view, Function0<Unit> onFinish) {
        AppPreferences prefs = AppPreferences.getInstance(activity);
        // A finishing activity cannot show the guide, so it is skipped as if already seen, and the
        // caller's chain still goes on.
        if (activity.isFinishing() || prefs.getBoolean(KEY_SEEN, false)) {
            onFinish.invoke();
            return;
        }
        new GuideBuilder().a(view).a(150).d(10).c(1)
                .a(new GuideBuilder.b() {
                    @Override
                    public void a() {
                    }

                    @Override
                    public void b() {
                        // The flag is written before onFinish, so the guide is not offered again
                        // even if what follows throws.
                        prefs.putBoolean(KEY_SEEN, true);
                        onFinish.invoke();
                    }
                })
                .a(new com.kongqw.guide.b() {
                    @Override
                    public View a(LayoutInflater inflater) {
                        // The tip is plain white text built in code; its placement comes from the
                        // values returned below.
                        TextView tip = new TextView(inflater.getContext());
                        tip.setTextColor(Color.WHITE);
                        tip.setText(R.string.gift_icon_guide);
                        return tip;
                    }

                    @Override
                    public int a() {
                        return ANCHOR_TOP;
                    }

                    @Override
                    public int b() {
                        return 0;
                    }

                    @Override
                    public int c() {
                        return FIT_CENTER;
                    }

                    @Override
                    public int d() {
                        return 0;
                    }
                })
                .a().a(activity);
    }
}
