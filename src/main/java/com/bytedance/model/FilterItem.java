/*
 * Holds one filter's title, icon resource and file path, fixed at construction, and an intensity
 * that callers may change afterwards.
 */
package com.bytedance.model;

/** A colour filter of the effect panel: its file ("" for none) and intensity. */
public class FilterItem {
    public final String title;
    public final int icon;
    public final String path;
    public float value;

    public FilterItem(String title, int icon, String path, float value) {
        this.title = title;
        this.icon = icon;
        this.path = path;
        this.value = value;
    }
}
