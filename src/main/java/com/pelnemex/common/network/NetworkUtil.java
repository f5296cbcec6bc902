/*
 * Static helpers built on Android's connectivity and Wi-Fi services and on java.net. They check
 * for an active connection, find the device's IPv4 address, write an address or a port as
 * lowercase hex, and test whether a local port can be bound. For a valid address ipToHex always
 * gives eight characters, while portToHex gives at least the requested width.
 */
package com.pelnemex.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.util.Collections;

/**
 * 网络状态、本机 IP 与端口工具
 */
public class NetworkUtil {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as no network instead of throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only the active network is looked at, so Wi-Fi that is up while another network is the
        // active one gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The Wi-Fi address the device got from its access point; when it has none (for example while
     * it runs the hotspot itself, as 192.168.43.1), the first IPv4 address of a network interface
     * other than loopback; "0.0.0.0" when there is none.
     */
    public static String getLocalIpAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm == null ? null : wm.getConnectionInfo();
        // Zero means WifiInfo has no address, so the code falls through to scanning the
        // interfaces.
        if (wifiInfo != null && wifiInfo.getIpAddress() != 0) {
            int ip = wifiInfo.getIpAddress();
            return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped, and the first match in the enumeration order
                    // wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.0.0.0";
    }

    /**
     * "192.168.1.5" gives "c0a80105"; null when ip is not a dotted IPv4 address.
     */
    public static String ipToHex(String ip) {
        if (ip == null) {
            return null;
        }
        // split drops trailing empty strings, so "1.2.3." gives three parts and fails the length
        // check.
        String[] parts = ip.split("\\.");
        if (parts.length != 4) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (String part : parts) {
                // parseInt accepts a leading sign, so "+1" passes as 1, while "-1" fails the range
                // check; an empty part throws and gives null.
                int value = Integer.parseInt(part);
                if (value < 0 || value > 255) {
                    return null;
                }
                // Two hex digits per octet keep the result eight characters long: 1 gives "01" and
                // 255 gives "ff".
                sb.append(String.format("%02x", value));
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return sb.toString();
    }

    /**
     * The port in hex, padded with zeros to digits characters: (8080, 4) gives "1f90".
     */
    public static String portToHex(int port, int digits) {
        // Nothing is cut off: a port wider than digits keeps all its characters, so (70000, 4)
        // gives "11170".
        StringBuilder sb = new StringBuilder(Integer.toHexString(port));
        while (sb.length() < digits) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    public static boolean isPortInUse(int port) {
        try {
            // Binding succeeds only when the port is free, and the socket closes at once, so
            // another process can take the port before the caller binds it. Any IOException counts
            // as in use.
            new ServerSocket(port).close();
            return false;
        } catch (IOException e) {
            return true;
        }
    }
}
