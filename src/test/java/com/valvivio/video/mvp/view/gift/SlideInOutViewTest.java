/*
 * Tests that SlideInOutView's gift animation stops its later stages when reset is called while the
 * gift is sliding in. Animations are switched to real time, so they advance only as the main
 * looper's clock is moved. The count of finished callbacks taken at the reset must still be the
 * same after ten more seconds.
 */
package com.valvivio.video.mvp.view.gift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.valvivio.video.bean.socket.ChatGiftEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

/** The sliding gift of a room: its stages stop when the room's gifts are cleared. */
@RunWith(RobolectricTestRunner.class)
public class SlideInOutViewTest {

    /** Animations take their time, frame by frame, as the clock moves. */
    private static void realTimeAnimations(boolean on) {
        // setDurationScale is a hidden static method of ValueAnimator, so it is called by
        // reflection; a scale of 1 keeps the real durations and 0 makes animations finish at once.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ClassParameter.from(float.class, on ? 1f : 0f));
        // A paused Choreographer delivers frames only when the clock moves.
        ShadowChoreographer.setPaused(on);
    }

    @After
    public void instantAnimations() {
        // Runs after each test, so later tests get instant animations back.
        realTimeAnimations(false);
    }

    @Test
    public void aResetWhileTheGiftSlidesInStopsTheStagesThatFollow() {
        realTimeAnimations(true);
        SlideInOutView view = new SlideInOutView(Robolectric.buildActivity(Activity.class).setup().get());
        int[] finished = {0};
        view.setOnAnimationListener(new SlideInOutView.OnAnimationListener() {
            @Override
            public void onAnimationStarted() {
            }

            @Override
            public void onAnimationFinished() {
                finished[0]++;
            }
        });
        view.showGift(new Gson().fromJson("{\"gcnt\":3,\"nk\":\"Ann\",\"gnm\":\"Rose\"}", ChatGiftEntity.class));
        // 250 ms moves the clock into the slide-in stage before the reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        view.reset();
        int atReset = finished[0];
        // ten seconds, in steps that let each stage start the next
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(atReset, finished[0]);
    }
}
