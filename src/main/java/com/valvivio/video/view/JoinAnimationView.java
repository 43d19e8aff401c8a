/*
 * Queues joining users and shows their nicknames in a single text view, one at a time. showNext
 * takes the head of the queue and posts itself again two seconds later, until the queue is empty
 * and the view hides. cancel stops the chain and clear empties the queue.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvivio.video.bean.socket.WatchingUserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the users who join the room one after another, each name for two seconds (the room hands
 * it the VIP, guard and effect users of each join).
 */
public class JoinAnimationView extends FrameLayout {

    private final List<WatchingUserEntity> pending = new ArrayList<>();
    private TextView nameView;
    /**
     * A single Runnable instance, so removeCallbacks in cancel can find and remove exactly the
     * posted step.
     */
    private final Runnable next = this::showNext;

    public JoinAnimationView(Context context) {
        super(context);
    }

    public JoinAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        if (nameView == null) {
            nameView = new TextView(getContext());
            nameView.setTextColor(0xFFFFFFFF);
            addView(nameView);
        }
        nameView.setVisibility(GONE);
    }

    public void showJoinAnimation(List<WatchingUserEntity> users) {
        // Checked before adding, so a new chain starts only when the queue was empty. If it
        // already held users, the new ones simply wait their turn behind them.
        boolean idle = pending.isEmpty();
        pending.addAll(users);
        if (idle) {
            showNext();
        }
    }

    private void showNext() {
        // Creates the text view on demand, in case init was never called before the first name
        // arrives.
        if (nameView == null) {
            init();
        }
        if (pending.isEmpty()) {
            nameView.setVisibility(GONE);
            return;
        }
        WatchingUserEntity user = pending.remove(0);
        nameView.setText(user.getNickname());
        nameView.setVisibility(VISIBLE);
        // Each name stays for 2000 ms, so a batch of three users takes about six seconds before
        // the view hides.
        postDelayed(next, 2000);
    }

    public void cancel() {
        removeCallbacks(next);
        if (nameView != null) {
            nameView.setVisibility(GONE);
        }
    }

    public void clear() {
        pending.clear();
    }

    /**
     * Stops the current chain and drops everything queued; the room can then start afresh with
     * showJoinAnimation.
     */
    public void stop() {
        cancel();
        clear();
    }
}
