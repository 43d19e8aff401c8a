/*
 * The property is read on each call, so setting it later changes only URLs built afterwards; an
 * empty value counts as unset.
 */
package com.brivatix.network.urls;

import android.text.TextUtils;

/**
 * Base of the URL holders. Every base URL is built from {@link #resolveHost}: a virtual host
 * (such as "gw.vhost.example") becomes the host and port that requests go to. The setting
 * {@code ccvideo.backend} (a system property, "host:port") points all virtual hosts at one
 * server; without it a virtual host is used as it is.
 */
public class BaseUrls {

    public static final String BACKEND_SETTING = "ccvideo.backend";

    public String resolveHost(String virtualHost) {
        String backend = System.getProperty(BACKEND_SETTING);
        // When set, every virtual host maps to the same backend, whichever host was asked for.
        return TextUtils.isEmpty(backend) ? virtualHost : backend;
    }
}
