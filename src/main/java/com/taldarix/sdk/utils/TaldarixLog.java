/*
 * Writes SDK messages to the platform log at info level.
 */
package com.taldarix.sdk.utils;

import android.util.Log;

public class TaldarixLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
