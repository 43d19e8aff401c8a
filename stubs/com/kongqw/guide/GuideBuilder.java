// Stand-in for the kongqw guide library's GuideBuilder (com.kongqw.guide). GuideHelper calls it
// with obfuscated names: a(View) target, a(int) mask alpha 0-255, d(int) padding around the target
// in pixels, c(int) highlight shape (1 circle, else rectangle: this stand-in's values), a(b) add a
// component, a(GuideBuilder.b) listener, a() build. The real names can't be known, so the stand-in
// keeps the callers' names.
package com.kongqw.guide;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {
    /** Told when the guide is shown (a) and when it is dismissed (b). */
    public interface b {
        void a();

        void b();
    }

    View target;
    int alpha = 150;
    int padding;
    int shape;
    b listener;
    final List<com.kongqw.guide.b> components = new ArrayList<>();

    public GuideBuilder a(View target) {
        this.target = target;
        return this;
    }

    public GuideBuilder a(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder d(int padding) {
        this.padding = padding;
        return this;
    }

    public GuideBuilder c(int shape) {
        this.shape = shape;
        return this;
    }

    public GuideBuilder a(b listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder a(com.kongqw.guide.b component) {
        components.add(component);
        return this;
    }

    public d a() {
        return new d(this);
    }
}
