/*
 * Adapter over a caller-owned list of avatars, each a bare ImageView loaded by Glide. It tracks
 * one selected index, or -1 for none. A tap on a row toggles the selection, rebinds every row so
 * only the selected one is highlighted, and reports the new index, including -1, to the listener.
 */
package com.valvivio.video.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.AlternativeAvatarBean;

import java.util.ArrayList;
import java.util.List;

/** The built-in avatars as a grid; a tap selects one (tapping it again clears the choice). */
public class ChangeAvatarAdapter extends RecyclerView.Adapter<ChangeAvatarAdapter.Holder> {

    public interface OnItemSelectListener {
        /** position, or -1 when the choice was cleared. */
        void onItemSelect(int position);
    }

    /**
     * Starts empty, so the grid shows no items before setData.
     */
    private List<AlternativeAvatarBean> data = new ArrayList<>();
    private OnItemSelectListener listener;
    /**
     * -1 means none. Any other value is an adapter position.
     */
    private int selected = -1;

    public void setData(List<AlternativeAvatarBean> data) {
        // Keeps the caller's list object itself, and the selected index is left as it was.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public void clearSelection() {
        // The views are not notified, so a row keeps its selected look until it is next bound.
        selected = -1;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_avatar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        Glide.with(image).load(data.get(position).getUrl()).into(image);
        // Every bind sets the flag, so a recycled view never carries over another row's highlight.
        image.setSelected(position == selected);
        image.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind time, so it matches
            // the row after any shifts.
            int pos = holder.getBindingAdapterPosition();
            // The selection toggles. For example, with 2 selected, tapping 2 gives -1 and tapping
            // 5 gives 5.
            selected = pos == selected ? -1 : pos;
            // A full refresh is needed because the previously selected row must also lose its
            // highlight.
            notifyDataSetChanged();
            if (listener != null) listener.onItemSelect(selected);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
