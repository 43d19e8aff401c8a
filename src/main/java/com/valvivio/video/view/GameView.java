package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valvivio.video.bean.video.GameInPlayerEntity;

/** The panel an in-room game plays in. Shortest form until issue 12 (in-room games). */
public class GameView extends FrameLayout {

    public interface OnCloseListener {
        void onClose();
    }

    private OnCloseListener listener;
    private GameInPlayerEntity game;

    public GameView(Context context) {
        super(context);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnCloseListener listener) {
        this.listener = listener;
    }

    /** Opens the game for the user in the anchor's room; orientation 1 portrait, 2 landscape. */
    public void loadGame(String userName, String anchorName, String nickname, boolean isAnchor, GameInPlayerEntity game, int orientation) {
        this.game = game;
        setVisibility(VISIBLE);
    }

    /** Closes the game and tells the listener. */
    public void close() {
        release();
        setVisibility(GONE);
        if (listener != null) {
            listener.onClose();
        }
    }

    public void release() {
        game = null;
        removeAllViews();
    }
}
