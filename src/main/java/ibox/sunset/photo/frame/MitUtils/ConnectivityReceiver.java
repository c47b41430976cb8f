/*
 * Reports whether a network is connected right now by asking the system ConnectivityManager
 * through the application instance. It therefore needs MyApplication.onCreate to have run first.
 */
package ibox.sunset.photo.frame.MitUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ibox.sunset.photo.frame.MyApplication;

public class ConnectivityReceiver {

    /** Whether the device has a connected network now. */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network at all, which counts as not connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
