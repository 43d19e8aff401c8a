/*
 * Owns one lazily created ZeusApp and exposes it for signing and initialization. init configures
 * the app with the default service config from ZeusHttpDns, the system http.agent user agent, a
 * logger and a config file.
 */
package com.brivatix.network.zeus;

import android.text.TextUtils;

import kotlin.Metadata;
import kotlin.Unit;

import zeus.Zeus;
import zeus.ZeusApp;

@Metadata
public final class ZeusHelper {
    private static ZeusApp singleTon;
    public static final ZeusHelper INSTANCE = new ZeusHelper();

    private ZeusHelper() {
    }

    /**
     * Double-checked lock: the null check inside the synchronized block stops two threads that
     * both saw null from each creating an app.
     */
    public static final ZeusApp getZeus() {
        if (singleTon == null) {
            synchronized (ZeusHelper.class) {
                if (singleTon == null) {
                    singleTon = Zeus.newZeusApp();
                }

                Unit unit = Unit.INSTANCE;
            }
        }
        return singleTon;
    }

    /**
     * Returns null when Zeus is unavailable, when the sign string is empty, when the JSON cannot
     * be parsed into SignResult, or when any call throws; otherwise it returns the parsed result.
     */
    public static final SignResult getSignResult(String appkey, String appsecret, String content, int mode, boolean flag) {
        try {
            String sign = getZeus()!=null?getZeus().getSign(appkey,appsecret,content,mode,flag):null;
            if (!TextUtils.isEmpty(sign)) {
                try {
                    SignResult bean = (SignResult) GsonUtil.fromJson(sign, SignResult.class);
                    return bean;
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static final void init() {
        String defConfig = ZeusHttpDns.initServerParams();

        String defUserAgent = System.getProperty("http.agent");
        ZeusConfigFile configFile = new ZeusConfigFile();
        ZeusLogger logger = new ZeusLogger();
        ZeusApp zeusApp = getZeus();
        if (zeusApp != null) {
            zeusApp.initialize(defConfig,defUserAgent,logger,configFile);
        }

    }

}
