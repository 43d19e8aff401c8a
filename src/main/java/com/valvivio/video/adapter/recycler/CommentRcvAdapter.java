/*
 * Makes a new CommentItem for every created holder and gives it the listener set at that moment.
 * It binds comments from the caller's list, which it holds by reference, so the caller's edits
 * appear after refresh. clear empties that same list.
 */
package com.valvivio.video.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.video.adapter.item.CommentItem;
import com.valvivio.video.bean.socket.NewComment;

import java.util.List;

/** The room's comment list over the caller's list; an item's id is its comment's id. */
public class CommentRcvAdapter extends RecyclerView.Adapter<CommentRcvAdapter.Holder> {
    private final Context context;
    private final List<NewComment> comments;
    /**
     * Read only in onCreateViewHolder, so rows created before a change keep the old listener, or
     * none.
     */
    private CommentItem.OnCommentClickListener listener;

    public CommentRcvAdapter(Context context, List<NewComment> comments) {
        this.context = context;
        this.comments = comments;
    }

    public void setOnCommentClickListener(CommentItem.OnCommentClickListener listener) {
        this.listener = listener;
    }

    public List<NewComment> getDataList() {
        return comments;
    }

    /**
     * Redraws every row after the caller has changed the shared list.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void clear() {
        comments.clear();
        notifyDataSetChanged();
    }

    /**
     * RecyclerView uses this id only when stable ids are enabled with setHasStableIds(true).
     */
    @Override
    public long getItemId(int position) {
        return comments.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CommentItem item = new CommentItem(context, listener);
        View view = LayoutInflater.from(context).inflate(item.getLayoutResId(), parent, false);
        // Views are looked up and handlers set once here; each bind only changes the avatar and
        // the text.
        item.onBindViews(view);
        item.onSetViews();
        return new Holder(view, item);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.item.onUpdateViews(comments.get(position), position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CommentItem item;

        Holder(View view, CommentItem item) {
            super(view);
            this.item = item;
        }
    }
}
