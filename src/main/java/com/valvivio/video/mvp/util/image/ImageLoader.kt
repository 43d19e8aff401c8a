/*
 * Wraps Glide calls that load a source straight into an ImageView, plain, with rounded corners or
 * cropped to a circle. The other functions only forward to these three with a String source.
 * Requests made with the view follow its lifecycle, while load(context, ...) binds to the given
 * context.
 */
package com.valvivio.video.mvp.util.image

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Image loading through Glide. */
class ImageLoader {
    companion object {
        /** Loads a url, file or resource id as it is. */
        @JvmStatic
        fun load(view: ImageView, source: Any?) {
            Glide.with(view).load(source).into(view)
        }

        /** Loads a url, file or resource id with corners rounded by [radius] px. */
        @JvmStatic
        fun loadRoundCorner(view: ImageView, radius: Int, source: Any?) {
            // The radius is raised to at least 1 because RoundedCorners accepts only a positive
            // radius; 0 or -5 becomes 1 px.
            Glide.with(view).load(source).transform(RoundedCorners(maxOf(radius, 1))).into(view)
        }

        /** Loads a url, file or resource id cut to a circle. */
        @JvmStatic
        fun loadCircleImage(view: ImageView, source: Any?) {
            Glide.with(view).load(source).circleCrop().into(view)
        }

        @JvmStatic
        fun load(context: Context, view: ImageView, url: String?) {
            Glide.with(context).load(url).into(view)
        }

        @JvmStatic
        fun loadImage(view: ImageView, url: String?) = load(view, url)

        /** An avatar: cropped to a circle. */
        @JvmStatic
        fun loadAvatar(view: ImageView, url: String?) = loadCircleImage(view, url)

        /** A url or file path with corners rounded by [radius] px. */
        @JvmStatic
        fun display(view: ImageView, radius: Int, path: String?) = loadRoundCorner(view, radius, path)
    }
}
