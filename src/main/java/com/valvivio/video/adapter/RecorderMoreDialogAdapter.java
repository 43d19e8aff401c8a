/*
 * A RecyclerView adapter for the "more" menu. Each row shows an icon, a name and a red dot from
 * its ShowMoreBean. Each row's check state lives in its name view, which the listener toggles. To
 * keep that state across recycling, the adapter maps each entry's clickPosition to the name view
 * currently showing it. When a view moves to another entry, the old entry's state is saved to a
 * second map. A bind takes its state from the mapped view, then the saved state, then the defaults
 * for grab-seat and gift effects, and otherwise unchecked.
 */
package com.valvivio.video.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.ShowMoreBean;
import com.valvivio.video.mvp.view.gift.FrameGiftManager;

import java.util.List;

/**
 * Grid of the "more" menu: icon, name and red dot per entry. A tap hands the entry, its name view
 * and its check mark to the listener, which toggles them. The grab-seat entry starts checked when
 * the seats are shown (seatShown), the gift-effects entry while gift effects play.
 */
public class RecorderMoreDialogAdapter extends RecyclerView.Adapter<RecorderMoreDialogAdapter.Holder> {
    /**
     * These are the clickPosition values for the grab-seat and gift-effects entries, the only ones
     * with a default other than unchecked.
     */
    private static final int ID_GRAB_SEAT = 20;
    private static final int ID_SHOW_GIFT = 13;
    /**
     * Shared with the host through getData. Edits to it show only after a notify.
     */
    private final List<ShowMoreBean> data;
    /**
     * Fixed at construction, so it sets the grab-seat entry's default only until that entry has a
     * state of its own.
     */
    private final boolean seatShown;
    private OnMoreItemClickListener listener;

    public RecorderMoreDialogAdapter(List<ShowMoreBean> data, boolean seatShown) {
        this.data = data;
        this.seatShown = seatShown;
    }

    public List<ShowMoreBean> getData() {
        return data;
    }

    public void setOnItemClickListener(OnMoreItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Maps an entry's clickPosition to the name view bound to it now. Each view is mapped to at
     * most one other entry at a time, because the loop below drops stale mappings.
     */
    private final java.util.Map<Integer, AppCompatCheckedTextView> shownViews = new java.util.HashMap<>();
    /**
     * Holds check states of entries whose view was recycled away, so they come back as the user
     * left them.
     */
    private final java.util.Map<Integer, Boolean> checkedStates = new java.util.HashMap<>();

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recorder_more, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ShowMoreBean bean = data.get(position);
        holder.icon.setImageResource(bean.icon);
        holder.name.setText(bean.name);
        holder.redDot.setVisibility(bean.redDot ? View.VISIBLE : View.GONE);
        // an item keeps the state its clicks gave it; the seat strip and gift effects start as they are
        java.util.Iterator<java.util.Map.Entry<Integer, AppCompatCheckedTextView>> it = shownViews.entrySet().iterator();
        while (it.hasNext()) {
            java.util.Map.Entry<Integer, AppCompatCheckedTextView> e = it.next();
            // A rebind to the same entry keeps the mapping, so the view's own state is read below.
            if (e.getValue() == holder.name && !e.getKey().equals(bean.clickPosition)) {
                checkedStates.put(e.getKey(), holder.name.isChecked());
                it.remove();
            }
        }
        AppCompatCheckedTextView shown = shownViews.get(bean.clickPosition);
        Boolean saved = checkedStates.get(bean.clickPosition);
        // Precedence: the mapped view's current state, then the saved state, then the defaults.
        // Gift effects default to checked unless FrameGiftManager reports them paused.
        boolean checked = shown != null ? shown.isChecked() : saved != null ? saved : bean.clickPosition == ID_GRAB_SEAT ? seatShown
                : bean.clickPosition == ID_SHOW_GIFT && !FrameGiftManager.INSTANCE.isPaused();
        shownViews.put(bean.clickPosition, holder.name);
        // The check mark's visibility always follows the check state, so the two agree after every
        // bind.
        holder.name.setChecked(checked);
        holder.checkMark.setVisibility(checked ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Passes the view and check mark so the listener can toggle them directly. The
                // adapter reads that state back on the next bind.
                listener.onMoreItemClick(holder.getAdapterPosition(), bean, holder.name, holder.checkMark);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final AppCompatImageView icon;
        final AppCompatImageView checkMark;
        final View redDot;
        final AppCompatCheckedTextView name;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.item_more_icon);
            checkMark = view.findViewById(R.id.item_more_check);
            redDot = view.findViewById(R.id.item_more_red_dot);
            name = view.findViewById(R.id.item_more_name);
        }
    }

    public interface OnMoreItemClickListener {
        void onMoreItemClick(int position, ShowMoreBean item, AppCompatCheckedTextView textView, AppCompatImageView checkMark);
    }
}
