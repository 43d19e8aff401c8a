/*
 * Matches GiftIconGuide.show's signature but calls onFinish at once, drawing nothing and storing
 * no flag, so a chain passing through it simply continues.
 */
package com.brivatix.guide;

import android.app.Activity;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The guide pointing at the send-gift button; it goes straight on to what follows. Shortest form:
 * its one call (PlayerActivity.showBlessBagIfAvailable) needs isGiftPackChannel() both true and
 * false, so it never runs.
 */
public class SendGiftGuide {

    public static void show(Activity activity, View view, Function0<Unit> onFinish) {
        onFinish.invoke();
    }
}
