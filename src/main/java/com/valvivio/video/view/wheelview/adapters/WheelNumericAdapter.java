/*
 * Maps an index to min plus that index, so the items run from min to max inclusive: min 1 and max
 * 12 give 12 items, and index 0 reads "1". A format such as "%02d" makes index 0 read "01". The
 * label, empty by default, follows every item.
 */
package com.valvivio.video.view.wheelview.adapters;

import android.content.Context;

import java.util.Locale;

/** The numbers min..max as wheel items, formatted and followed by a label. */
public class WheelNumericAdapter {
    private final int min;
    private final int max;
    private final String format;
    private String label = "";

    public WheelNumericAdapter(Context context, int min, int max) {
        this(context, min, max, null);
    }

    public WheelNumericAdapter(Context context, int min, int max, String format) {
        this.min = min;
        this.max = max;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getItemsCount() {
        return max - min + 1;
    }

    public CharSequence getItemText(int index) {
        int value = min + index;
        return (format == null ? String.valueOf(value) : String.format(Locale.US, format, value)) + label;
    }
}
