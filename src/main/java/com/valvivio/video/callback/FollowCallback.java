/*
 * Two outcomes of a follow change: onSuccess carries the resulting state, and onFailure carries
 * the reason as text.
 */
package com.valvivio.video.callback;

/** Result of following or unfollowing a user from the room (LiveContract.follow). */
public interface FollowCallback {
    /** The change went through; {@code follow} is the new state. */
    void onSuccess(boolean follow);

    void onFailure(String message);
}
