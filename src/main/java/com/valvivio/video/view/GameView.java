/*
 * Hosts a game's web page in a freshly created WebView. loadGame tears down any earlier page,
 * builds the game URL with the session and player details as query parameters, and shows the
 * panel. close tears the page down, hides the panel and notifies the listener.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.prefs.AppPreferences;

/** The panel an in-room game plays in: the game's H5 page, told who plays in whose room. */
public class GameView extends FrameLayout {

    public interface OnCloseListener {
        void onClose();
    }

    private OnCloseListener listener;
    private GameInPlayerEntity game;
    private WebView webView;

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
        // Destroys any WebView from an earlier game first, so opening a second game never leaves
        // two pages alive in the panel.
        release();
        this.game = game;
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Appends the stored session id, both names, the nickname, anchor_mode "1" or "0", and the
        // orientation number to the game's URL. Uri.Builder encodes each value, so names with
        // spaces or symbols arrive intact.
        webView.loadUrl(Uri.parse(game.getUrl()).buildUpon()
                .appendQueryParameter("sessionid", AppPreferences.getInstance(getContext()).getSessionId())
                .appendQueryParameter("name", userName).appendQueryParameter("anchor", anchorName)
                .appendQueryParameter("nickname", nickname).appendQueryParameter("anchor_mode", isAnchor ? "1" : "0")
                .appendQueryParameter("orientation", String.valueOf(orientation)).build().toString());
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

    /**
     * Forgets the game, destroys the WebView and empties the panel. A repeat call is harmless
     * because the WebView is nulled after destroy.
     */
    public void release() {
        game = null;
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        removeAllViews();
    }
}
