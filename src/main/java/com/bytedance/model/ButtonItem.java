/*
 * Pairs a panel button's icon resource and title with the ComposerNode it adjusts; all three
 * fields are fixed at construction.
 */
package com.bytedance.model;

/** A button of the effect panel and the composer node it adjusts. */
public class ButtonItem {
    public final int icon;
    public final String title;
    public final ComposerNode node;

    public ButtonItem(int icon, String title, ComposerNode node) {
        this.icon = icon;
        this.title = title;
        this.node = node;
    }
}
