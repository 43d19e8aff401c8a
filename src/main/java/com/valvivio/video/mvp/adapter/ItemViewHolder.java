/*
 * Adds nothing to RecyclerView.ViewHolder; it only passes the row view up, so one holder type
 * serves any row layout.
 */
package com.valvivio.video.mvp.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of the MVP lists; the adapters look its views up themselves. */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
