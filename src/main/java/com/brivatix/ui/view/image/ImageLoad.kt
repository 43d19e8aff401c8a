/*
 * Glide.with(view) ties the load to the view's lifecycle, and a later load replaces a pending one.
 */
package com.brivatix.ui.view.image

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads a picture (a URL, a path or a drawable resource id) into the view through Glide. */
fun loadImage(view: ImageView, model: Any?) {
    Glide.with(view).load(model).into(view)
}
