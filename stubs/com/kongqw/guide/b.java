// Stand-in for the kongqw guide library's page component (com.kongqw.guide): a view shown beside
// the highlighted target. The callers (com.brivatix.guide.view.*) use the obfuscated names b, a(),
// b(), c(), d(); the real names can't be known, so the stand-in keeps the callers' names. Meanings
// are read from the callers: a() the side of the target, b() and d() pixel offsets (vertical and
// horizontal), c() the alignment along that side. The constant values are this stand-in's.
package com.kongqw.guide;

import android.view.LayoutInflater;
import android.view.View;

public interface b {
    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;
    int FIT_START = 16;
    int FIT_END = 32;
    int FIT_CENTER = 48;

    /** The component's view. */
    View a(LayoutInflater inflater);

    /** The side of the target it stands on: ANCHOR_*. */
    int a();

    /** Vertical offset in pixels. */
    int b();

    /** Alignment along the target's side: FIT_*. */
    int c();

    /** Horizontal offset in pixels. */
    int d();
}
