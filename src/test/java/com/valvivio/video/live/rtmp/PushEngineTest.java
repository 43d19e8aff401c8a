/*
 * Runs each push engine through the same cycle: init, a push to a blank URL, a push to a real URL,
 * then stop. pushes counts onPushSuccess calls from a lifecycle listener set after initEngine.
 * RtmpEngineSelector picks the engine: KsyPusher by default, TencentPusher after
 * setEngine("trtc"). The test also checks that turning audio off sets the engine's muted flag and
 * that toggleMute flips it back.
 */
package com.valvivio.video.live.rtmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ccvideo.AppRun;
import com.valvivio.video.live.rtmp.beauty.TencentPusher;
import com.valvivio.video.live.rtmp.callback.EngineLifecycle;
import com.valvivio.video.live.rtmp.callback.StreamEngine;
import com.valvivio.video.live.rtmp.ksy.KsyPusher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The push engines: KSY unless a vendor is chosen; push success for the URL given; mic controls. */
@RunWith(RobolectricTestRunner.class)
public class PushEngineTest {

    @Test
    public void eachEnginePushesToItsUrlAndMutesWhenAudioIsOff() {
        // With no vendor set, the selector returns the KSY engine.
        assertTrue(RtmpEngineSelector.getEngine() instanceof KsyPusher);
        assertEquals(1, pushes(RtmpEngineSelector.getEngine()));
        KsyPusher ksy = KsyPusher.getInstance();
        ksy.setAudioEnabled(false);
        assertTrue(ksy.muted);
        // The flag was true after setAudioEnabled(false), so one toggle turns it false.
        ksy.toggleMute();
        assertFalse(ksy.muted);
        ksy.release();

        RtmpEngineSelector.setEngine("trtc");
        try {
            assertEquals(1, pushes(RtmpEngineSelector.getEngine()));
            TencentPusher tencent = TencentPusher.getInstance();
            tencent.setAudioEnabled(false);
            assertTrue(tencent.muted);
            tencent.release();
        } finally {
            // The selector's choice outlives this test, so the finally block puts back "kls" even
            // when an assertion fails.
            RtmpEngineSelector.setEngine("kls");
        }
    }

    /** Push successes for a blank URL (none) and then for a real one. */
    private static int pushes(StreamEngine engine) {
        // An array lets the anonymous listener increment a count that this method then returns.
        int[] successes = {0};
        engine.initEngine();
        engine.setLifecycle(new EngineLifecycle() {
            @Override
            public void onPushSuccess() {
                successes[0]++;
            }

            @Override
            public void onPushReconnect() {
            }

            @Override
            public void onEncodeError() {
            }
        });
        // A blank URL must give no success callback, which the assertion after idle checks.
        engine.startPush("");
        AppRun.idle();
        assertEquals(0, successes[0]);
        engine.startPush("rtmp://127.0.0.1/live/anchor");
        AppRun.idle();
        engine.stopPush();
        // Only the second push can count, so a working engine returns 1.
        return successes[0];
    }
}
