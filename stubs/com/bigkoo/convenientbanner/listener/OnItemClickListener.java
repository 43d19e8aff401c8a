// Stand-in for ConvenientBanner's OnItemClickListener (com.bigkoo.convenientbanner): a tap on the
// page that shows list item position.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
