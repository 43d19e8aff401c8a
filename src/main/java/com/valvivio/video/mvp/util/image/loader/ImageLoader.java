package com.valvivio.video.mvp.util.image.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/** Image loading through Glide. */
public class ImageLoader {

    /** Loads a url or file path with corners rounded by radius px. */
    public static void display(ImageView view, int radius, String path) {
        Glide.with(view).load(path).transform(new RoundedCorners(Math.max(radius, 1))).into(view);
    }

    public static void loadImage(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    /** An avatar: cropped to a circle. */
    public static void loadAvatar(ImageView view, String url) {
        Glide.with(view).load(url).circleCrop().into(view);
    }
}
