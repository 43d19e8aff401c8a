/*
 * Keeps its own copy of the data in mData and builds rows through getAdapterItem; every list edit
 * is followed by a notify call. getItemViewType returns the position itself, so each position has
 * its own view type. onCreateViewHolder therefore receives a position where a type would normally
 * arrive, and a holder is bound only to the position number it was created for.
 */
package com.valvivio.video.adapter.base_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list whose rows are made by {@link AdapterItem}s: one item is
 * built for each position.
 */
public abstract class CommonBaseRvAdapter<T> extends RecyclerView.Adapter<CommonBaseRVHolder<T>> {

    protected Context mContext;
    /**
     * Owned by the adapter: setList and addList copy elements into it rather than keep the
     * caller's list.
     */
    public List<T> mData = new ArrayList<>();

    public CommonBaseRvAdapter(Context context) {
        mContext = context;
    }

    protected abstract AdapterItem<T> getAdapterItem(int position);

    /**
     * A null list is treated as empty, and every row is redrawn.
     */
    public void setList(List<T> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addList(List<T> list) {
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The position must be in 0 to size minus 1, or List.remove throws before any notify is sent.
     */
    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAll() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public CommonBaseRVHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        // The parameter holds the view type, which equals the adapter position; for example, row 4
        // is built by getAdapterItem(4).
        AdapterItem<T> item = getAdapterItem(position);
        View view = LayoutInflater.from(mContext).inflate(item.getLayoutRes(), parent, false);
        CommonBaseRVHolder<T> holder = new CommonBaseRVHolder<>(view, item);
        item.onBindView(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonBaseRVHolder<T> holder, int position) {
        holder.item.onBindData(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
