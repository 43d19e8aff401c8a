/*
 * Holds the host string and int port of the chat server, returned as stored. The port is 0 when
 * never filled.
 */
package com.valvivio.video.bean.socket;

/** Server address lookup (reply of getServerInfo): the room's chat server. */
public class ServerInfoEntity {
    private String ip;
    private int port;

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
