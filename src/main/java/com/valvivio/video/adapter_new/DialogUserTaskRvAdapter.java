/*
 * Shows each task's title in the platform's one-line TextView layout, in the list's own order.
 * setData swaps in a new list reference without copying it and redraws every row.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.video.bean.AnchorTaskEntity;

import java.util.List;

/** The anchor's tasks (UserTaskDialog, AnchorTaskDialog): one row per task, its title, in the order the dialog sorts them. */
public class DialogUserTaskRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<AnchorTaskEntity.TaskList> tasks;

    public DialogUserTaskRvAdapter(Context context, List<AnchorTaskEntity.TaskList> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    /**
     * The new list is kept by reference, so later edits to it appear only after another notify.
     */
    public void setData(List<AnchorTaskEntity.TaskList> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(tasks.get(position).getTitle());
    }

    /**
     * The list must not be null, since its size is read directly.
     */
    @Override
    public int getItemCount() {
        return tasks.size();
    }
}
