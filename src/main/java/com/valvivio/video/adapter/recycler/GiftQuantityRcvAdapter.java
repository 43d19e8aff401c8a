/*
 * Relies on CommonRcvAdapter's single default view type, so createItem builds the same
 * one-TextView item for every holder, and each bind shows the quantity string exactly as given.
 */
package com.valvivio.video.adapter.recycler;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;

import java.util.List;

/** The list of gift quantities to send at once; each row shows one quantity's text. */
public class GiftQuantityRcvAdapter extends CommonRcvAdapter<String> {

    /**
     * The context is not kept; rows are inflated from the parent's context inside
     * CommonRcvAdapter.
     */
    public GiftQuantityRcvAdapter(Context context, List<String> list) {
        super(list);
    }

    @NonNull
    @Override
    public AdapterItem createItem(Object type) {
        return new AdapterItem() {
            private TextView quantityText;

            @Override
            public int getLayoutResId() {
                return com.ccvideo.R.layout.item_gift_quantity;
            }

            @Override
            public void onBindViews(View view) {
                quantityText = view.findViewById(com.ccvideo.R.id.gift_quantity_tv);
            }

            @Override
            public void onSetViews() {
            }

            @Override
            public void onUpdateViews(Object obj, int position) {
                // The bound object is the String at that position of the list, shown unchanged.
                quantityText.setText((String) obj);
            }
        };
    }
}
