/*
 * Shows the notice's name and level as text, then hides itself through a posted runnable. play
 * cancels any pending hide first, so a new notice restarts the three-second window and is not cut
 * short by the old one. release cancels the runnable and hides the view at once.
 */
package com.valvivio.video.view.level;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valvivio.video.bean.socket.ChatMessageEntity;

/** A level-up notice (a level_msg with its animation) shown for three seconds. */
public class LevelNoticeAnimationView extends AppCompatTextView {

    private final Runnable hide = () -> setVisibility(GONE);

    public LevelNoticeAnimationView(Context context) {
        super(context);
    }

    public LevelNoticeAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void play(ChatMessageEntity.LevelMessageEntity message) {
        removeCallbacks(hide);
        setText(message.getName() + " Lv." + message.getLevel());
        setVisibility(VISIBLE);
        postDelayed(hide, 3000);
    }

    public void release() {
        removeCallbacks(hide);
        setVisibility(GONE);
    }
}
