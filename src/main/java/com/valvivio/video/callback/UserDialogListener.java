package com.valvivio.video.callback;

/** Handed on to the user card; the room passes none yet. Shortest form until issue 10 (user card). */
public interface UserDialogListener {
}
