// Plain stand-in for SafeDK's Logger (com.safedk.android.utils), which no registry serves. Written
// from this app's calls: it writes the message to the debug log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    private static final String TAG = "SafeDK";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
