/*
 * Holds the host names, websocket endpoint parts and port used for Zeus-backed service resolution.
 * Each service has a virtual host, which the URL builders use, paired with a real dev or release
 * host that ZeusHttpDns maps and resolves.
 */
package com.brivatix.network.zeus;

import kotlin.Metadata;

@Metadata
public final class ZeusDomain {
    /**
     * These are the virtual and real base domains; the service hosts below are subdomains or
     * variants of them.
     */
    private static final String VIRTUAL_DEFAULT_HOST = "vhost.example";
    private static final String VIRTUAL_DEV_HOST = "vhost.example";
    private static final String REAL_DEFAULT_HOST = "origin.example";
    private static final String REAL_DEFAULT_DEV_HOST = "staging.example";
    public static final String DEV_DEFAULT_WEB_SOCKET_DOMAIN = "vcloud.dev.media.example";
    /**
     * All four real dev service domains are the same host, so several virtual dev hosts map to one
     * real host.
     */
    public static final String REAL_DEFAULT_DEV_MSG_DOMAIN = "dev.staging.example";
    public static final String REAL_DEFAULT_DEV_LOG_DOMAIN = "dev.staging.example";
    public static final String REAL_DEFAULT_DEV_APPGW_DOMAIN = "dev.staging.example";
    public static final String REAL_DEFAULT_APPGW_DOMAIN = "appgw-main.origin.example";
    public static final String REAL_DEFAULT_LOG_DOMAIN = "log.origin.example";
    public static final String REAL_DEFAULT_MSG_DOMAIN = "msg.origin.example";
    public static final String REAL_DEFAULT_GW_DOMAIN = "gw.origin.example";
    public static final String REAL_DEFAULT_DEV_GW_DOMAIN = "dev.staging.example";
    public static final String VIRTUAL_MSG_EASY_LIVE_DOMAIN = "msg.vhost.example";
    public static final String VIRTUAL_LOG_EASY_LIVE_DOMAIN = "log.vhost.example";
    public static final String VIRTUAL_GW_EASY_LIVE_DOMAIN = "gw.vhost.example";
    public static final String VIRTUAL_APPGW_EASY_LIVE_DOMAIN = "appgw.vhost.example";
    public static final String VIRTUAL_DEV_GW_EASY_LIVE_DOMAIN = "dev.gw.vhost.example";
    public static final String VIRTUAL_DEV_MSG_EASY_LIVE_DOMAIN = "dev.msg.vhost.example";
    public static final String VIRTUAL_DEV_LOG_EASY_LIVE_DOMAIN = "dev.log.vhost.example";
    public static final String VIRTUAL_DEV_APPGW_EASY_LIVE_DOMAIN = "dev.appgw.vhost.example";
    /**
     * The real release websocket host is the same host as the real msg domain.
     */
    public static final String REAL_DEFAULT_WEB_SOCKET_DOMAIN = "msg.origin.example";
    public static final String VIRTUAL_DEV_WEB_SOCKET_HOST = "dev.wmsg.vhost.example";
    public static final String VIRTUAL_REAL_WEB_SOCKET_HOST = "wmsg.vhost.example";
    /**
     * Path, scheme and port for websocket connections; the path becomes the websocket entry's path
     * in ZeusHttpDns.initServerParams.
     */
    public static final String WEB_SOCKET_POINT = "/connection/websocket";
    public static final String WEB_SOCKET_AGREEMENT = "wss";
    public static final int WEB_SOCKET_PORT = 8580;
    public static final ZeusDomain INSTANCE = new ZeusDomain();

    private ZeusDomain() {
    }
}
