/*
 * A holder that cannot be instantiated; only its nested listener interface can be used.
 */
package com.bytedance.fragment;

/** The beauty page of the effect panel; it names the listener of the beauty on/off switch. */
public final class BeautyFragment {
    private BeautyFragment() {
    }

    public interface BeautyToggleListener {
        void beautyToggle(boolean on);
    }
}
