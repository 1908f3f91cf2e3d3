/*
 * Static device lookups that do not throw to the caller: each failure becomes an empty string or
 * 0.
 */
package com.ms.sdk.plugin.dlog.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 设备信息.
 */
public class ContextUtil {

    /**
     * @return IMEI, 无权限或系统不再开放时为 ""
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs the phone-state permission. A SecurityException, or any other
            // exception, is caught and turned into "".
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @return WLAN 的 MAC 地址, 取不到时为 ""
     */
    public static String getLocalMacAddress(Context context) {
        try {
            // The WifiManager is taken from the application context, which Android requires to
            // avoid leaking an Activity through the service.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion() {
        // Returns the user-visible release string, for example "13", not the SDK level.
        return Build.VERSION.RELEASE;
    }

    /**
     * @return 总内存 (MB), 读 /proc/meminfo 的 MemTotal, 取不到时为 0
     */
    public static int getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // Every non-digit is stripped and the kB value is divided by 1024 with
                    // truncation. For example, "MemTotal:  3906252 kB" gives 3906252 / 1024 =
                    // 3814.
                    return (int) (Long.parseLong(line.replaceAll("\\D", "")) / 1024);
                }
            }
        } catch (Exception e) {
            // Read or parse errors fall through to return 0.
            e.printStackTrace();
        }
        return 0;
    }
}
