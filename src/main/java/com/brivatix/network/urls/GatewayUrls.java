/*
 * Builds HTTPS base URLs for the dev and regular gateway. Each getter passes a fixed virtual host
 * through the inherited resolveHost and appends a trailing slash.
 */
package com.brivatix.network.urls;

import kotlin.Metadata;

@Metadata
public final class GatewayUrls extends BaseUrls {
    public static final GatewayUrls INSTANCE = new GatewayUrls();

    private GatewayUrls() {
    }

    public static final String getDevGatewayUrl() {
        return "https://" + INSTANCE.resolveHost("dev.gw.vhost.example") + '/';
    }

    public static final String getGatewayUrl() {
        return "https://" + INSTANCE.resolveHost("gw.partner.example") + '/';
    }
}
