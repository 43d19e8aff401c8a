/*
 * Inflates the platform's one-line list layout for each row, whose root is itself a TextView, and
 * binds the title of the goods item at that position. The list is the caller's own, held by
 * reference.
 */
package com.valvivio.video.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.video.bean.AnchorShoppingEntity;

import java.util.List;

/** The anchor's shop goods (ShoppingMallDialog): one row per goods item, its title (the one field the goods bean has). */
public class LiveShoppingRvcAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<AnchorShoppingEntity> goods;
    private final String anchorId;
    private final boolean isAnchor;

    public LiveShoppingRvcAdapter(Context context, List<AnchorShoppingEntity> goods, String anchorId, boolean isAnchor) {
        this.context = context;
        this.goods = goods;
        this.anchorId = anchorId;
        this.isAnchor = isAnchor;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the root of
        // simple_list_item_1 is a TextView, which is what makes the cast in onBindViewHolder
        // valid.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)) { };
    }

    /**
     * A null title leaves the row's text empty, since TextView shows null as nothing.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(goods.get(position).title);
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }
}
