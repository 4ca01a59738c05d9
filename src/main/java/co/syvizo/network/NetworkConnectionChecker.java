package co.syvizo.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import co.syvizo.UYBApplication;

/**
 * Checks if a specific network type is available.
 */
public final class NetworkConnectionChecker {

    private static final String MOBILE_KEYWORD = "MOBILE";
    private static final String WIFI_KEYWORD = "WIFI";

    // Do not initialize utility class
    private NetworkConnectionChecker() {
    }

    /**
     * @return true if any network is available (Mobile or Wifi), false if not
     */
    public static boolean isAnyNetworkAvailable() {
        return isWifiNetworkAvailable() || isMobileNetworkAvailable();
    }

    /**
     * @return true if no network is available at all (Neither Mobile nor Wifi), false if
     * there is any network available.
     */
    public static boolean isNoNetworkAvailable() {
        return !isAnyNetworkAvailable();
    }

    /**
     * @return true if there is any Wifi network available, false if not.
     */
    public static boolean isWifiNetworkAvailable() {
        return isNetworkTypeAvailable(NetworkConnectionChecker.WIFI_KEYWORD);
    }

    /**
     * @return true if there is any mobile network available, false if not.
     */
    public static boolean isMobileNetworkAvailable() {
        return isNetworkTypeAvailable(NetworkConnectionChecker.MOBILE_KEYWORD);
    }

    /**
     *
     * @return true if Mobile network is available but no Wifi network is available, false if
     * not.
     */
    public static boolean isMobileNetworkAvailableButNotWifiNetwork() {
        return isMobileNetworkAvailable() && !isWifiNetworkAvailable();
    }

    private static boolean isNetworkTypeAvailable(String keyword) {
        boolean networkAvailable = false;

        ConnectivityManager cm = (ConnectivityManager) UYBApplication.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase(keyword)) {
                if (ni.isConnected()) {
                    networkAvailable = true;
                }
            }
        }

        return networkAvailable;
    }
}
