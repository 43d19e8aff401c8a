// Part of the OkGo stand-in (see com.lzy.okgo.OkGo): decodes the response body as an image.
package com.lzy.okgo.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public abstract class BitmapCallback extends AbsCallback<Bitmap> {
    @Override
    public Bitmap convertResponse(okhttp3.Response response) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        if (bitmap == null) {
            throw new IOException("not an image: " + response.request().url());
        }
        return bitmap;
    }
}
