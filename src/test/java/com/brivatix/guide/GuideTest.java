/*
 * Robolectric tests that build a bare activity, place a target view in it and show a guide over
 * the target. Each test finds the tip by its string text through a depth-first walk of the
 * window's decor view. showAbove checks where the shown component lies relative to the target, and
 * tapAway clicks the mask that holds the component. The first test follows GuideSettings' show
 * flag across two GuideHelper.show calls.
 */
package com.brivatix.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivatix.guide.view.AssignmentComponent;
import com.brivatix.guide.view.PkHandGuide;
import com.ccvideo.AppRun;
import com.kongqw.guide.GuideBuilder;
import com.kongqw.guide.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    private Activity activity;
    private View target;

    /** A plain activity with a 100px target in its bottom right corner, not yet laid out. */
    private void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        target = new View(activity);
        root.addView(target, new FrameLayout.LayoutParams(100, 100, Gravity.BOTTOM | Gravity.END));
        activity.setContentView(root);
    }

    private View tip(int text) {
        return find(activity.getWindow().getDecorView(), activity.getString(text));
    }

    private static View find(View v, String text) {
        // contentEquals compares characters, so the match works whether getText returns a String
        // or styled text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // Children are searched in order and the first match wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View showAbove(com.kongqw.guide.b component, int text) {
        start();
        AppRun.idle();
        d guide = new GuideBuilder().a(target).a(component).a();
        guide.a(activity);
        AppRun.idle();
        View tip = tip(text);
        View shown = mask(tip);
        int[] at = new int[2];
        int[] of = new int[2];
        shown.getLocationOnScreen(at);
        target.getLocationOnScreen(of);
        // The component's top must be below the screen's top edge, and its bottom no lower than
        // the target's top plus component.b(); the target sits at the bottom of the root, which
        // leaves room above it.
        assertTrue(at[1] > 0 && at[1] + shown.getHeight() <= of[1] + component.b());
        return tip;
    }

    /** The component's view: the child of the guide's mask, which the window's decor holds. */
    private View mask(View tip) {
        View v = tip;
        // Needs the tip to be inside the mask; the loop climbs one parent per step.
        while (((View) v.getParent()).getParent() != activity.getWindow().getDecorView()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Clicks the mask, the parent of the component's view, and not the tip itself, to stand for a
     * tap outside the tip.
     */
    private void tapAway(View tip) {
        ((View) mask(tip).getParent()).performClick();
        AppRun.idle();
    }

    @Test
    public void screenCaptureGuideShowsOnceThenTheFlagStopsIt() {
        GuideSettings.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setShouldShowGuide(true);
        start();
        // A one-element array lets the lambda count completions: 1 after the first tap, and 2
        // after the second show, which shows nothing.
        int[] done = {0};
        GuideHelper.show(activity, target, () -> { done[0]++; return Unit.INSTANCE; });
        AppRun.idle();
        View tip = tip(R.string.guide_screen_capture_tip);
        assertNotNull(tip);
        // The callback has not run while the tip is still on screen.
        assertEquals(0, done[0]);

        tapAway(tip);
        assertNull(tip(R.string.guide_screen_capture_tip));
        assertEquals(1, done[0]);
        // Dismissing the guide turns the flag off, which is what stops the second show.
        assertFalse(GuideSettings.getInstance(activity).shouldShowGuide());

        GuideHelper.show(activity, target, () -> { done[0]++; return Unit.INSTANCE; });
        AppRun.idle();
        // With the flag off, show skips the guide but still runs the callback.
        assertNull(tip(R.string.guide_screen_capture_tip));
        assertEquals(2, done[0]);
    }

    @Test
    public void pkHandStandsAboveTheTargetAndWaves() {
        PkHandGuide hand = new PkHandGuide();
        View tip = showAbove(hand, R.string.guide_pk_tip);
        View handView = ((View) tip.getParent()).findViewById(R.id.iv_hand);
        // getAnimation confirms that startAnimation puts an animation on the hand image and that
        // stopAnimation clears it.
        hand.startAnimation();
        assertNotNull(handView.getAnimation());
        hand.stopAnimation();
        assertNull(handView.getAnimation());
        tapAway(tip);
        assertNull(tip(R.string.guide_pk_tip));
    }

    @Test
    public void assignmentTipStandsAboveTheTargetUntilTapped() {
        View tip = showAbove(new AssignmentComponent(), R.string.guide_assignment_tip);
        tapAway(tip);
        assertNull(tip(R.string.guide_assignment_tip));
    }
}
