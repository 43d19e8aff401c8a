/*
 * Getters only; both fields stay null unless parsed from JSON that uses those names.
 */
package com.brivatix.network.zeus;

/**
 * Where Zeus resolves a service to: an IP address, or a domain for the system DNS.
 */
public class ZeusHttpConfig {

    private String ip;
    private String domain;

    public String getIp() {
        return ip;
    }

    public String getDomain() {
        return domain;
    }
}
