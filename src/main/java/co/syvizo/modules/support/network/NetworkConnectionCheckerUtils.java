/*
 * Answers connectivity questions for a given Context from the system ConnectivityManager.
 * getConnectionType classifies the active network, and isConnected tests that the active network
 * is both connected and available. The Wi-Fi and mobile availability checks scan every network the
 * manager lists, matching by type name. A null context never throws; it gives NONE or false. A
 * missing ConnectivityManager or an unexpected network type is reported through ExceptionHandler
 * rather than thrown.
 */
package co.syvizo.modules.support.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import co.syvizo.exceptions.ConnectivityManagerNullException;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.network.exceptions.WeirdConnectionTypeException;

public final class NetworkConnectionCheckerUtils {

    private static final LLog LOG = LLog.getLogger(NetworkConnectionCheckerUtils.class);

    private NetworkConnectionCheckerUtils() {
    }

    /**
     * Result of getConnectionType; NONE covers a missing context, a missing manager and no active
     * network alike.
     */
    public static enum Network
    {
        NONE,
        WIFI,
        MOBILE
    }

    public static Network getConnectionType(Context context) {

        if (context == null) {
            return Network.NONE;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            // The missing manager is reported, yet the caller still gets NONE instead of an
            // exception.
            ExceptionHandler.logAndSendException(new ConnectivityManagerNullException(null));
            return Network.NONE;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // A null active network means no default network is up at the moment.
        if(networkInfo == null) {
            return Network.NONE;
        } else {
            switch(networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI :
                    return Network.WIFI;

                case ConnectivityManager.TYPE_MOBILE :
                    return Network.MOBILE;

                // Any other type is reported as an unexpected connection type but treated as
                // MOBILE, so callers still see a connection.
                default :
                    ExceptionHandler.logAndSendException(new WeirdConnectionTypeException(networkInfo));
                    return Network.MOBILE;
            }
        }

    }

    public static boolean isAnyNetworkAvailable(Context context) {
        // Short-circuits: the mobile scan runs only when no Wi-Fi entry is connected.
        return isWifiNetworkAvailable(context) || isMobileNetworkAvailable(context);
    }

    public static boolean isWifiNetworkAvailable(Context context) {
        return isNetworkTypeAvailable("WIFI", context);
    }

    public static boolean isMobileNetworkAvailable(Context context) {
        return isNetworkTypeAvailable("MOBILE", context);
    }

    /**
     * Compares each entry's type name with "WIFI" or "MOBILE" case-insensitively and returns true
     * if any matching entry is connected. The loop does not stop at the first hit, so the order of
     * entries does not change the result.
     */
    private static boolean isNetworkTypeAvailable(String typeName, Context context) {

        boolean result = false;

        if (context == null) {
            LOG.e("Argument context == NULL, will return false to prevent NPE");
        } else {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();

            for (NetworkInfo ni : netInfo) {
                if (ni.getTypeName().equalsIgnoreCase(typeName)) {
                    if (ni.isConnected()) {
                        result = true;
                    }
                }
            }

        }

        return result;
    }

    /***
     * Checks whether the user can use the internet.
     * Will return true, if the user should be able to use the internet.
     * Will return false, if the user should definitely not be able to use the internet.
     * @return boolean
     */
    public static boolean isConnected(Context context) {

        boolean isConnected = false;

        if (context == null) {
            LOG.e("You have to provide a context to check connectivity");
        } else {

            ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

            if (connectivityManager == null) {
                LOG.e("ConnectivityManager == NULL");
                ExceptionHandler.logAndSendException(new ConnectivityManagerNullException(null));
            } else {

                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

                if (activeNetworkInfo == null) {
                    LOG.v("getActiveNetworkInfo() == NULL | returning FALSE");
                } else {

                    // All three conditions must hold: an active network exists, it is connected,
                    // and it is available. Each failing step only logs and leaves the result
                    // false.
                    if (activeNetworkInfo.isConnected() == false) {
                        LOG.v("isConnected() == false | returning FALSE");
                    } else {
                        if (activeNetworkInfo.isAvailable() == false) {
                            LOG.v("isAvailable() == false | returning FALSE");
                        } else {
                            isConnected = true;
                        }
                    }

                }

            }

        }

        return isConnected;
    }

}
