package com.valvivio.video.live.fragment;

import android.app.DialogFragment;

/**
 * The room's daily sign-in panel, opened with the room's "vid" argument.
 * Shortest form until the daily sign-in job (A-J41) is taken up: an empty dialog.
 */
public class LiveSignInFragment extends DialogFragment {
}
