/*
 * Static helpers read the connectivity service and the traffic counters fresh on each call.
 * isNetworkAvailable feeds checkNetwork, which can add a toast. getNetworkType applies the same
 * rules for a missing manager or an unconnected network, but reports a type instead of a yes or
 * no. getClientIp walks the device's network interfaces rather than the connectivity service.
 */
package com.valvivio.video.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ccvideo.R;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state and the device's own address.
 */
public class NetworkInfo2 {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity manager or an active network, the answer is false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The active network's type as the room reads it (its 4G tip shows for every type but 10):
     * 10 for Wi-Fi, else ConnectivityManager's type (TYPE_MOBILE...), -1 without one.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Example: a connected mobile network gives TYPE_MOBILE (0), Wi-Fi gives 10, and a network
        // that is present but not connected gives -1.
        return info == null || !info.isConnected() ? -1 : info.getType() == ConnectivityManager.TYPE_WIFI ? 10 : info.getType();
    }

    /** Bytes received by the device so far (0 where the system does not count them). */
    public static long getTotalTraffic() {
        long bytes = android.net.TrafficStats.getTotalRxBytes();
        // UNSUPPORTED is mapped to 0, so callers never see the negative sentinel.
        return bytes == android.net.TrafficStats.UNSUPPORTED ? 0 : bytes;
    }

    /** A transfer rate in bytes per second as "12 B/s", "3.4 KB/s" or "1.2 MB/s". */
    public static String formatSpeed(long bytesPerSecond) {
        // Negative input prints as "0 B/s"; 1023 prints "1023 B/s", and 1024 switches to "1.0
        // KB/s".
        if (bytesPerSecond < 1024) return Math.max(bytesPerSecond, 0) + " B/s";
        // Example: 3500 / 1024 = 3.418, which prints "3.4 KB/s"; Locale.US keeps the decimal point
        // a dot.
        if (bytesPerSecond < 1024 * 1024) return String.format(java.util.Locale.US, "%.1f KB/s", bytesPerSecond / 1024f);
        return String.format(java.util.Locale.US, "%.1f MB/s", bytesPerSecond / (1024f * 1024f));
    }

    /** Whether a network is up; without one, and with {@code showTip}, says so in a toast. */
    public static boolean checkNetwork(Context context, boolean showTip) {
        boolean available = isNetworkAvailable(context);
        if (!available && showTip) {
            ToastUtils.show(context, R.string.msg_network_unavailable);
        }
        return available;
    }

    /** The first non-loopback IPv4 address of this device, or "" when there is none. */
    public static String getClientIp(Context context) {
        try {
            // Interfaces and addresses are taken in the system's enumeration order, so which
            // address wins depends on that order; IPv6 addresses are skipped, and any failure
            // while enumerating ends in the empty string.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces readable
        }
        return "";
    }
}
