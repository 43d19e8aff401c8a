package com.valvivio.video.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens a certification web page: its url, with the title and page type as extras. */
public final class AttestationNavigator {

    private AttestationNavigator() {
    }

    public static void start(Activity activity, Builder builder) {
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.url == null ? Uri.EMPTY : Uri.parse(builder.url));
        activity.startActivity(intent.putExtra("extra_title", builder.title).putExtra("extra_type", builder.type));
    }

    public static final class Builder {
        String url;
        String title;
        int type;

        public static Builder create() {
            return new Builder();
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }
    }
}
