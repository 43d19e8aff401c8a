/*
 * Keeps the AdapterItem chosen for the row and offers helpers that set text, images and visibility
 * on child views by id. Each view is looked up with findViewById once and then served from a
 * SparseArray, so repeated binds skip the tree search. Image loading is handed to Glide, bound to
 * the target view.
 */
package com.valvivio.video.adapter.base_adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Row holder of a {@link CommonBaseRvAdapter}: keeps its {@link AdapterItem} and caches the row's
 * views by id.
 */
public class CommonBaseRVHolder<T> extends RecyclerView.ViewHolder {

    final AdapterItem<T> item;
    private final SparseArray<View> views = new SparseArray<>();

    public CommonBaseRVHolder(View itemView, AdapterItem<T> item) {
        super(itemView);
        this.item = item;
    }

    /**
     * A missing id is stored as null, and because get then returns null the search is repeated
     * next time; the casting helpers below need an id of the right widget type in this row.
     */
    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public View findView(int id) {
        return getView(id);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    /**
     * Same as setImageUrl: no placeholder is shown, and an empty url clears the image.
     */
    public void setImage(int id, String url) {
        setImageUrl(id, url);
    }

    /** Loads the image at {@code url}, showing {@code placeholder} until it comes or when it fails. */
    public void setImage(int id, String url, int placeholder) {
        ImageView view = (ImageView) getView(id);
        // Glide.with(view) ties the request to the view's host lifecycle, and into(view) replaces
        // any earlier request on that ImageView, which matters when rows are reused.
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    public void setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
    }

    public void setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    /** Loads the image at {@code url} into the ImageView {@code id}; an empty url clears it. */
    public void setImageUrl(int id, String url) {
        ImageView view = (ImageView) getView(id);
        if (TextUtils.isEmpty(url)) {
            // Clearing explicitly keeps a reused row from showing the image of the datum it showed
            // before.
            view.setImageDrawable(null);
        } else {
            Glide.with(view).load(url).into(view);
        }
    }
}
