package com.lanvelor.fnsdk.core;

import android.util.Log;

/**
 * Stand-in for the FN SDK's logger: writes to Android's log.
 */
public class LogUtil {
    public static void log(String msg) {
        Log.i("FNSDK", msg);
    }
}
