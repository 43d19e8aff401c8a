/*
 * Subclasses return the ButtonItem list for the category value passed in.
 */
package com.bytedance.provider.item;

import com.bytedance.model.ButtonItem;

import java.util.List;

/** The buttons of one category (the high 16 bits of a composer id) of the effect panel. */
public abstract class ItemProvider {
    public abstract List<ButtonItem> getItems(int category);
}
