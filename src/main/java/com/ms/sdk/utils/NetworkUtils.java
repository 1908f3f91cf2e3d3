/*
 * Looks up a local address as text by scanning the network interfaces for the first non-loopback
 * address of the requested family.
 */
package com.ms.sdk.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtils {

    /**
     * 本机的首个非回环地址, useIPv4 为 false 时取 IPv6 地址; 没有时为 "".
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Interfaces and their addresses are checked in the order the system lists them, and
            // the first match returns at once.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // Comparing instanceof with useIPv4 picks the family: true keeps Inet4Address,
                    // and false keeps every other non-loopback address.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        String host = address.getHostAddress();
                        // An IPv6 host can carry a scope suffix, so fe80::1%wlan0 becomes fe80::1.
                        // IPv4 text has no '%' and comes back whole.
                        int scope = host.indexOf('%');
                        return scope < 0 ? host : host.substring(0, scope);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a null interface list that makes Collections.list throw, is
            // printed and falls through to "".
            e.printStackTrace();
        }
        return "";
    }
}
