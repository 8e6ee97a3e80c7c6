package src.ad;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;

import notes.notebook.android.mynotes.utils.ConnectionManager;
import src.ad.adapters.AdLoader;

/**
 * The checks AdLoader makes before loading: a working network, and no test run (monkey, an
 * Espresso test, Firebase Test Lab) whose taps would count as invalid ad traffic.
 */
public class AdUtils {

    public static boolean isMonkeyRunning() {
        return ActivityManager.isUserAMonkey();
    }

    /** An instrumented UI test brings Espresso with it. */
    public static boolean isTestRunning() {
        try {
            Class.forName("androidx.test.espresso.Espresso");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Firebase Test Lab devices set the system setting "firebase.test.lab" to "true". */
    public static boolean isFirebaseTestRunning() {
        Context context = AdLoader.getContext();
        if (context == null) {
            return false;
        }
        return "true".equals(Settings.System.getString(context.getContentResolver(), "firebase.test.lab"));
    }

    public static boolean hasConnectedNetwork(Context context) {
        return ConnectionManager.internetAvailable(context);
    }
}
