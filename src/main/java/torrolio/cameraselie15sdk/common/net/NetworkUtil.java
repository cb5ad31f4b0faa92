/*
 * Both checks read the active network from ConnectivityManager. Having no active network counts as
 * unavailable and as not mobile.
 */
package torrolio.cameraselie15sdk.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks of the active network.
 */
public final class NetworkUtil {

    public static boolean isNetworkUnavailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network that exists but is not connected also counts as unavailable.
        return info == null || !info.isConnected();
    }

    /**
     * True when the connection in use is mobile data, so a download would cost the user data.
     */
    public static boolean isOnlyMobileNetwork(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Wi-Fi or any other non-mobile type returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
