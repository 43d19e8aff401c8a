/*
 * Resolves host names for OkHttp through Zeus. lookup maps a real host back to its virtual host
 * with SERVER_MAPPING, asks the shared ZeusApp to resolve that virtual host, and connects to the
 * returned IP or domain. A host with no mapping, or whose Zeus answer has neither field, goes
 * through the system resolver. initServerParams builds the default config, keyed by virtual host,
 * that ZeusHelper.init hands to the ZeusApp.
 */
package com.brivatix.network.zeus;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

public class ZeusHttpDns implements Dns {
    // virtual host -> real host
    public static Map<String,String> SERVER_MAPPING = new HashMap<String,String>(){
        {
            // Several dev keys map to the same real host, so a reverse lookup on that host can
            // return only one of them.
            put(ZeusDomain.VIRTUAL_DEV_APPGW_EASY_LIVE_DOMAIN,ZeusDomain.REAL_DEFAULT_DEV_APPGW_DOMAIN);
            put(ZeusDomain.VIRTUAL_DEV_LOG_EASY_LIVE_DOMAIN,ZeusDomain.REAL_DEFAULT_DEV_LOG_DOMAIN);
            put(ZeusDomain.VIRTUAL_DEV_MSG_EASY_LIVE_DOMAIN,ZeusDomain.REAL_DEFAULT_DEV_MSG_DOMAIN);
            put(ZeusDomain.VIRTUAL_DEV_GW_EASY_LIVE_DOMAIN,ZeusDomain.REAL_DEFAULT_DEV_GW_DOMAIN);
            put(ZeusDomain.VIRTUAL_APPGW_EASY_LIVE_DOMAIN,ZeusDomain.REAL_DEFAULT_APPGW_DOMAIN);
            put(ZeusDomain.VIRTUAL_LOG_EASY_LIVE_DOMAIN,ZeusDomain.REAL_DEFAULT_LOG_DOMAIN);
            put(ZeusDomain.VIRTUAL_MSG_EASY_LIVE_DOMAIN,ZeusDomain.REAL_DEFAULT_MSG_DOMAIN);
            put(ZeusDomain.VIRTUAL_GW_EASY_LIVE_DOMAIN,ZeusDomain.REAL_DEFAULT_GW_DOMAIN);
            put(ZeusDomain.VIRTUAL_DEV_WEB_SOCKET_HOST,ZeusDomain.DEV_DEFAULT_WEB_SOCKET_DOMAIN);
            put(ZeusDomain.VIRTUAL_REAL_WEB_SOCKET_HOST,ZeusDomain.REAL_DEFAULT_WEB_SOCKET_DOMAIN);

        }
    };

    /**
     * Serializes a map from each virtual host to a default bean for its real host, built with an
     * empty second argument and a path; for example, the release appgw host gets the path "/v2".
     * The two websocket hosts use the websocket bean factory with the websocket path.
     */
    public static String initServerParams() {
        Map<String, ZeusServiceBean> defConfig = new HashMap<>();
        defConfig.put(ZeusDomain.VIRTUAL_DEV_APPGW_EASY_LIVE_DOMAIN, ZeusServiceBean.getDefault(ZeusDomain.REAL_DEFAULT_DEV_APPGW_DOMAIN, "","/appgw"));
        defConfig.put(ZeusDomain.VIRTUAL_DEV_LOG_EASY_LIVE_DOMAIN, ZeusServiceBean.getDefault(ZeusDomain.REAL_DEFAULT_DEV_LOG_DOMAIN, "","/"));
        defConfig.put(ZeusDomain.VIRTUAL_DEV_MSG_EASY_LIVE_DOMAIN, ZeusServiceBean.getDefault(ZeusDomain.REAL_DEFAULT_DEV_MSG_DOMAIN, "","/msg"));
        defConfig.put(ZeusDomain.VIRTUAL_DEV_GW_EASY_LIVE_DOMAIN, ZeusServiceBean.getDefault(ZeusDomain.REAL_DEFAULT_DEV_GW_DOMAIN, "","/gateway"));
        defConfig.put(ZeusDomain.VIRTUAL_APPGW_EASY_LIVE_DOMAIN, ZeusServiceBean.getDefault(ZeusDomain.REAL_DEFAULT_APPGW_DOMAIN, "","/v2"));
        defConfig.put(ZeusDomain.VIRTUAL_LOG_EASY_LIVE_DOMAIN, ZeusServiceBean.getDefault(ZeusDomain.REAL_DEFAULT_LOG_DOMAIN, "","/"));
        defConfig.put(ZeusDomain.VIRTUAL_MSG_EASY_LIVE_DOMAIN, ZeusServiceBean.getDefault(ZeusDomain.REAL_DEFAULT_MSG_DOMAIN, "","/"));
        defConfig.put(ZeusDomain.VIRTUAL_GW_EASY_LIVE_DOMAIN, ZeusServiceBean.getDefault(ZeusDomain.REAL_DEFAULT_GW_DOMAIN, "","/"));
        defConfig.put(ZeusDomain.VIRTUAL_DEV_WEB_SOCKET_HOST, ZeusServiceBean.getWbeSocketZeusServiceBean(ZeusDomain.DEV_DEFAULT_WEB_SOCKET_DOMAIN,"",ZeusDomain.WEB_SOCKET_POINT));
        defConfig.put(ZeusDomain.VIRTUAL_REAL_WEB_SOCKET_HOST, ZeusServiceBean.getWbeSocketZeusServiceBean(ZeusDomain.REAL_DEFAULT_WEB_SOCKET_DOMAIN,"",ZeusDomain.WEB_SOCKET_POINT));
        return GsonUtil.toJson(defConfig);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // An empty result means the hostname is not a real host in SERVER_MAPPING, and Zeus is
        // skipped entirely.
        String host = queryVirtualHost(hostname);
        if (!TextUtils.isEmpty(host)) {
            String resolve = ZeusHelper.getZeus().resolveService(host);
            ZeusHttpConfig serverConfig = (ZeusHttpConfig) GsonUtil.fromJson(resolve, ZeusHttpConfig.class);
            if (serverConfig != null) {
                if (!TextUtils.isEmpty(serverConfig.getIp())) {
                    // An IP takes precedence over a domain; for an IP literal, getAllByName parses
                    // the address without a DNS query.
                    InetAddress[] ips = InetAddress.getAllByName(serverConfig.getIp());

                    List<InetAddress> inetAddresses = Arrays.asList(ips);
                    return inetAddresses;
                }else if (!TextUtils.isEmpty(serverConfig.getDomain())) {
                    // Without an IP, the domain returned by Zeus is resolved by the system
                    // resolver in place of the requested hostname.
                    return Dns.SYSTEM.lookup(serverConfig.getDomain());
                }
            }
        }
        return Dns.SYSTEM.lookup(hostname);
    }

    /**
     * Reverse lookup over the values of SERVER_MAPPING. Returns "" for an empty or null hostname
     * or when nothing matches; when several entries match, it returns the key that HashMap
     * iteration reaches first.
     */
    private String queryVirtualHost(String hostname) {
        String host = "";
        if (!TextUtils.isEmpty(hostname)) {
            for(Map.Entry<String, String> stringStringEntry : ZeusHttpDns.SERVER_MAPPING.entrySet()) {
                if (hostname.equals(stringStringEntry.getValue())) {
                    host = stringStringEntry.getKey();

                    break;
                }
            }
            return host;
        }
        return host;
    }

}
