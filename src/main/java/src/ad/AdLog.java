package src.ad;

import android.util.Log;

/**
 * Log of the ad module: debug lines only while AdConstants.DEBUG is on, errors always.
 */
public class AdLog {

    private static final String TAG = "AdLoader";

    public static void d(String message) {
        if (AdConstants.DEBUG) {
            Log.d(TAG, message);
        }
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
