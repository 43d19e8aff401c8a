/*
 * Turns each datum into a view type through the hashCode of getItemType's result. It asks the
 * subclass for a fresh AdapterItem for every holder it creates and keeps that item inside the
 * holder, so later binds reuse the views the item already looked up. The data list is the caller's
 * own, held by reference, so changes to it need the usual notify calls. One click handler is
 * installed on each created row, and it reads the listener field only when the row is tapped.
 */
package com.valvivio.video.adapter.base.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.video.adapter.base.AdapterItem;

import java.util.List;

/**
 * A RecyclerView adapter over a list whose rows are made by {@link AdapterItem}s; a tap on a row
 * reports its view and position to the {@link OnItemClickListener}.
 */
public abstract class CommonRcvAdapter<T> extends RecyclerView.Adapter<CommonRcvAdapter.ItemHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * May be null, in which case getItemCount reports 0 and no other method touches the list.
     */
    private final List<T> dataList;
    private OnItemClickListener onItemClickListener;

    protected CommonRcvAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    /** The row kind for the given view type (by default one kind for all rows). */
    @NonNull
    public abstract AdapterItem createItem(Object type);

    /**
     * The default gives every row type 0, so one item kind serves all rows; subclasses return
     * distinct objects to get distinct holders.
     */
    public Object getItemType(T t) {
        return 0;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // createItem later receives this int, boxed as an Integer, not the object getItemType
        // returned; for example VideoRcvAdapterEx's AD yields the view type 157 and createItem
        // gets Integer 157.
        return getItemType(dataList.get(position)).hashCode();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdapterItem item = createItem(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
        // The holder exists before the click handler is set, so the lambda below can capture it
        // and ask for its current position.
        ItemHolder holder = new ItemHolder(view, item);
        item.onBindViews(view);
        item.onSetViews();
        view.setOnClickListener(v -> {
            // The position is read at tap time because the holder is reused for other positions;
            // NO_POSITION means the holder is no longer bound to an adapter position, and the tap
            // is dropped.
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.item.onUpdateViews(dataList.get(position), position);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        final AdapterItem item;

        ItemHolder(View itemView, AdapterItem item) {
            super(itemView);
            this.item = item;
        }
    }
}
