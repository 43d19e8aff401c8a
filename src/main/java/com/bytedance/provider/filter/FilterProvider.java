/*
 * Subclasses supply the ordered list of FilterItem entries the panel offers.
 */
package com.bytedance.provider.filter;

import com.bytedance.model.FilterItem;

import java.util.List;

/** The colour filters of the effect panel. */
public abstract class FilterProvider {
    public abstract List<FilterItem> getFilterItems();
}
