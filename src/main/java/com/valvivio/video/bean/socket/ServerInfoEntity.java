package com.valvivio.video.bean.socket;

/** Server address lookup (reply of getServerInfo). */
public class ServerInfoEntity {
}
