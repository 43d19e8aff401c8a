/*
 * Static getters build HTTPS URLs for several services by running a fixed virtual host through the
 * inherited resolveHost and adding a suffix specific to each service.
 */
package com.brivatix.network.urls;

import kotlin.Metadata;

@Metadata
public final class ServiceUrls extends BaseUrls {
    public static final ServiceUrls INSTANCE = new ServiceUrls();

    private ServiceUrls() {
    }

    public static final String getApiUrl() {
        return "https://" + INSTANCE.resolveHost("appgw.vhost.example") + "/v2/";
    }

    public static final String getMsgUrl() {
        return "https://" + INSTANCE.resolveHost("msg.vhost.example") + '/';
    }

    public static final String getMgsUrl() {
        return "https://" + INSTANCE.resolveHost("appgw.vhost.example") + "/mgs/";
    }

    /**
     * Unlike the other getters, the result ends at the host, with no trailing slash or path.
     */
    public static final String getGatewayUrl() {
        StringBuilder builder = new StringBuilder();
        ServiceUrls urls = INSTANCE;
        return builder.append("https://").append(urls.resolveHost("gw.vhost.example")).toString();
    }

    /**
     * The result ends in "/app?", so a query string can be appended to it directly.
     */
    public static final String getLogUrl() {
        StringBuilder builder = new StringBuilder();
        return builder.append("https://").append(INSTANCE.resolveHost("log.vhost.example")).append("/app?").toString();
    }
}
