package com.valvivio.video.utils;

import android.content.Context;
import android.content.Intent;

import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.app.YZBApplication;

/** Opens a certification, task or activity web page in WebViewActivity: url, title, header type and the session. */
public final class AttestationNavigator {

    private AttestationNavigator() {
    }

    public static void start(Context context, Builder builder) {
        Intent intent = new Intent(context, WebViewActivity.class).putExtra("extra_key_url", builder.url)
                .putExtra("extra_key_session_id", YZBApplication.getSessionId());
        context.startActivity(intent.putExtra("extra_title", builder.title).putExtra("extra_special_type", builder.type)
                .putExtra("extra_id", builder.id).putExtra("extra_name", builder.name).putExtra("extra_source", builder.source)
                .putExtra("extra_mode", builder.mode).putExtra("extra_flag", builder.flag));
    }

    public static final class Builder {
        String url;
        String title;
        int type;
        String id;
        String name;
        int source;
        int mode;
        boolean flag;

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

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setSource(int source) {
            this.source = source;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }
    }
}
