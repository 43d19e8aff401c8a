/*
 * Builds a playback bar from a pause button, a seek bar and a time label, shown in a popup
 * anchored at the bottom of the anchor view. show() opens the popup, starts a once-a-second
 * progress refresh and schedules auto-hide; any interaction calls show() again to push the hide
 * back. The seek bar works in SEEK_MAX steps that are scaled to and from the player's millisecond
 * duration, and dragging pauses the refresh so the thumb is not pulled back.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * A replay's playback bar: play/pause, a seek bar and the times, shown in a popup along the
 * bottom of the anchor view over a {@link PlayerControl}. It hides itself after a few seconds
 * without a touch.
 */
public class MediaController extends LinearLayout {

    private static final int SHOW_TIMEOUT = 3000;
    /**
     * The seek bar's resolution: positions are mapped to 0..1000, so each step is a thousandth of
     * the duration.
     */
    private static final int SEEK_MAX = 1000;

    public interface PlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(long position);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();
    }

    public interface PositionChangeListener {
        void onPositionChanged(SeekBar seekBar, long position, boolean isDragging);
    }

    private PlayerControl player;
    private PositionChangeListener positionChangeListener;
    private View anchor;
    private PopupWindow popupWindow;
    private final ImageView pauseButton;
    private final SeekBar seekBar;
    private final TextView timeText;
    private boolean dragging;

    private final Runnable hideRunnable = this::hide;
    /**
     * Refreshes once, then reposts itself only while the popup is showing and no drag is in
     * progress. hide and the start of a drag both end the loop.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (isShowing() && !dragging) {
                postDelayed(this, 1000);
            }
        }
    };

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x80000000);
        pauseButton = new ImageView(context);
        // Toggling also calls show(), which restarts the three-second hide timer so the bar stays
        // up after the tap.
        pauseButton.setOnClickListener(v -> {
            togglePause();
            show();
        });
        addView(pauseButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        seekBar.setMax(SEEK_MAX);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Ignores changes made by updateProgress, so only the user's drag previews a time
                // and notifies the listener.
                if (!fromUser || player == null) {
                    return;
                }
                // Scales the step to milliseconds in long arithmetic to avoid int overflow. With a
                // 120000 ms duration, step 250 gives 30000 ms, shown as 00:30/02:00.
                long position = (long) player.getDuration() * progress / SEEK_MAX;
                timeText.setText(format(position) + "/" + format(player.getDuration()));
                if (positionChangeListener != null) {
                    positionChangeListener.onPositionChanged(bar, position, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // While dragging, both the auto-hide and the progress refresh are cancelled, so
                // the bar neither closes nor moves the thumb under the finger.
                dragging = true;
                removeCallbacks(hideRunnable);
                removeCallbacks(progressRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                if (player != null) {
                    // The player seeks only when the drag ends, using the same
                    // step-to-milliseconds scaling as the preview. show() then restarts the
                    // refresh and the hide timer.
                    long position = (long) player.getDuration() * bar.getProgress() / SEEK_MAX;
                    player.seekTo(position);
                    if (positionChangeListener != null) {
                        positionChangeListener.onPositionChanged(bar, position, false);
                    }
                }
                show();
            }
        });
        addView(seekBar, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        addView(timeText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setMediaPlayer(PlayerControl player) {
        this.player = player;
    }

    public void setPositionChangeListener(PositionChangeListener listener) {
        positionChangeListener = listener;
    }

    /** The view the bar is shown over, along its bottom edge. */
    public void setAnchorView(View view) {
        anchor = view;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void show() {
        // Does nothing until an anchor and a player are set and the anchor is attached to a
        // window; showing a popup without a window token would fail.
        if (anchor == null || player == null || anchor.getWindowToken() == null) {
            return;
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.START, 0, 0);
        }
        // Removes before posting, so repeated show() calls keep one refresh loop and one hide
        // timer rather than stacking them.
        removeCallbacks(progressRunnable);
        post(progressRunnable);
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, SHOW_TIMEOUT);
    }

    public void hide() {
        removeCallbacks(hideRunnable);
        removeCallbacks(progressRunnable);
        // Callbacks are removed first, so nothing reopens or refreshes the bar after it is
        // dismissed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void togglePause() {
        if (player == null) {
            return;
        }
        // A playing player that cannot pause keeps playing; the icon is then refreshed from the
        // real state by updateProgress.
        if (player.isPlaying()) {
            if (player.canPause()) {
                player.pause();
            }
        } else {
            player.start();
        }
        updateProgress();
    }

    private void updateProgress() {
        if (player == null || dragging) {
            return;
        }
        int duration = player.getDuration();
        int position = player.getCurrentPosition();
        // Position as a fraction of SEEK_MAX. 45000 of 90000 ms gives step 500, and a zero
        // duration, as with a stream of unknown length, gives 0 rather than dividing by zero.
        seekBar.setProgress(duration > 0 ? (int) ((long) position * SEEK_MAX / duration) : 0);
        // The buffer percentage scaled to seek steps: 40% buffered fills to step 400.
        seekBar.setSecondaryProgress(player.getBufferPercentage() * SEEK_MAX / 100);
        timeText.setText(format(position) + "/" + format(duration));
        pauseButton.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private static String format(long millis) {
        long seconds = millis / 1000;
        // Minutes and seconds, truncated to whole seconds; 125400 ms gives "02:05". Minutes are
        // not wrapped into hours, so 3725000 ms shows "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
