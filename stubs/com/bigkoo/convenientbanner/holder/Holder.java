// Stand-in for ConvenientBanner's Holder (com.bigkoo.convenientbanner): one banner page's view,
// looked up once in initView and bound to a list item in updateUI.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public abstract class Holder<T> {
    public final View itemView;

    public Holder(View itemView) {
        this.itemView = itemView;
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
