/*
 * Reports whether the device has a usable network: from Android 6 on it checks whether the active
 * network has the internet capability, and on older devices whether the active network is
 * connected.
 */
package notes.notebook.android.mynotes.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkUtils {

    /**
     * True when the device has an active network that offers internet access.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            // getActiveNetwork and getNetworkCapabilities exist only from API 23, so older devices
            // take the NetworkInfo path below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = manager.getActiveNetwork();
                if (network == null) {
                    return false;
                }
                NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
                // The capability says the network is meant to reach the internet, not that a
                // request has got through.
                return capabilities != null
                        && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            // Any exception from the connectivity service counts as no connection, so callers only
            // ever get true or false.
            return false;
        }
    }
}
