package com.valvivio.video.callback;

/** Handed on to the user card. Shortest form: every caller of showUserDialog passes null. */
public interface UserDialogListener {
}
