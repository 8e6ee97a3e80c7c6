/*
 * Reports whether the device's active network is connected, and returns false when there is no
 * active network.
 */
package notes.notebook.android.mynotes.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class ConnectionManager {

    /**
     * Private constructor: only the static check is meant to be called.
     */
    private ConnectionManager(){}

    public static boolean internetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager.getActiveNetworkInfo() != null) {
           return  connectivityManager.getActiveNetworkInfo().isConnected();
        }
        return false;
    }
}
