/*
 * Builds a new AlertDialog on every show, with a one-row list under the warehouse title. Picking
 * the row reports the row's index to the listener, and with a single row that index is always 0.
 * The owner name and room ids are only stored.
 */
package com.valvivio.video.mvp.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.ccvideo.R;

/** The anchor's warehouse of a room: picking the horn runway reports its item id. */
public class RoomManagerDialog {

    public interface OnSelectListener {
        void onSelect(int id);
    }

    private final Context context;
    private OnSelectListener listener;
    private String ownerName;
    private String roomId;
    private String roomUid;

    public RoomManagerDialog(Context context) {
        this.context = context;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomUid(String roomUid) {
        this.roomUid = roomUid;
    }

    public void show() {
        new AlertDialog.Builder(context).setTitle(R.string.warehouse)
                .setItems(new CharSequence[]{context.getString(R.string.horn_runway)}, (d, which) -> {
                    if (listener != null) {
                        listener.onSelect(which);
                    }
                }).show();
    }
}
