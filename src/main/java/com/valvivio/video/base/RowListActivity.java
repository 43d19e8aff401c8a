/*
 * Base for simple screens that show a vertical column of text rows inside a scroll view.
 */
package com.valvivio.video.base;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/** The route screens in their shortest form: one scrolled column of text rows. */
public abstract class RowListActivity extends BaseActivity {
    protected LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        // The ScrollView wraps the column, because a ScrollView takes only one child.
        setContentView(scroll);
    }

    protected TextView addRow(String text) {
        TextView row = new TextView(this);
        row.setText(text);
        // Padding is given in raw pixels, not dp, so rows look tighter on denser screens.
        row.setPadding(24, 24, 24, 24);
        list.addView(row);
        return row;
    }
}
