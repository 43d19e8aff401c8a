/*
 * Made only through the two factories, which fix the scheme as https or wss; with no getters, its
 * fields leave the class only through reflection, as with GsonUtil.toJson.
 */
package com.brivatix.network.zeus;

/**
 * One entry of the Zeus default service map: the real domain, an IP (empty: use DNS) and the
 * path prefix of the service, and its scheme.
 */
public class ZeusServiceBean {

    private String domain;
    private String ip;
    private String path;
    private String scheme;

    /**
     * Takes the scheme first, unlike the factories' domain, ip, path order.
     */
    private ZeusServiceBean(String scheme, String domain, String ip, String path) {
        this.scheme = scheme;
        this.domain = domain;
        this.ip = ip;
        this.path = path;
    }

    public static ZeusServiceBean getDefault(String domain, String ip, String path) {
        return new ZeusServiceBean("https", domain, ip, path);
    }

    public static ZeusServiceBean getWbeSocketZeusServiceBean(String domain, String ip, String path) {
        return new ZeusServiceBean("wss", domain, ip, path);
    }
}
