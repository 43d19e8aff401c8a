/*
 * Sends a set of room events into closeInput: the screen turning either way, a touch-up on the
 * viewer's or the anchor's video, and a pause. The room info is kept here.
 */
package com.valvivio.video.live;

import android.app.Activity;

import com.valvivio.video.bean.RoomInfoEntity;

/**
 * The room's input state: the comment input bar ({@link LiveInputController}), closed when the
 * screen turns, when the video is tapped and when the room pauses; it keeps the room's info.
 */
public class LiveController extends LiveInputController {
    private RoomInfoEntity roomInfo;

    public LiveController(Activity activity) {
        super(activity);
    }

    public void setRoomInfo(RoomInfoEntity roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void onLandscape() {
        closeInput();
    }

    public void onPortrait() {
        closeInput();
    }

    public void onViewerTouchUp() {
        closeInput();
    }

    public void onAnchorTouchUp() {
        closeInput();
    }

    public void pause() {
        closeInput();
    }

    /** Nothing to bring back: the input bar opens again when the user asks for it. */
    public void resume() {
    }

    private void closeInput() {
        // Checking first avoids calling hideInput, which would fire the callback's onHide again,
        // when the bar is already hidden.
        if (!isInputHidden()) {
            hideInput();
        }
    }
}
