package src.retrofit;

import android.content.Context;

/**
 * Keeps the application context for the ad module's network helpers.
 */
public class Utils {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
