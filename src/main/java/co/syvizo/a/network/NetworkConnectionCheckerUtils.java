/*
 * Static helpers that ask Android's ConnectivityManager whether the device has a network, and of
 * which kind. getConnectionType and isConnected look only at the active network.
 * isWifiNetworkAvailable and isMobileNetworkAvailable instead scan every network the manager
 * reports and match each one by type name. A null Context never throws here; each method answers
 * NONE or false instead. A missing manager or an unexpected connection type is reported through
 * ExceptionHandler rather than thrown.
 */
package co.syvizo.a.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import co.syvizo.m.application.bugtracking.exceptions.ConnectivityManagerNullException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.io.network.exceptions.WeirdConnectionTypeException;

public final class NetworkConnectionCheckerUtils {

    private static final LLog LOG = LLogImpl.getLogger(NetworkConnectionCheckerUtils.class);

    /**
     * Private constructor so the class, which holds only static methods, cannot be instantiated.
     */
    private NetworkConnectionCheckerUtils() { }

    public enum Network {
        NONE,
        WIFI,
        MOBILE
    }

    /**
     * Maps the active network to a Network value; no context, no manager or no active network all
     * give NONE. Any other type, such as ethernet or bluetooth, is reported and then treated as
     * MOBILE, so an existing active network never yields NONE.
     */
    public static Network getConnectionType(Context context) {
        if (context == null) {
            return Network.NONE;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            ExceptionHandler.logAndSendException(new ConnectivityManagerNullException(null));
            return Network.NONE;
        }

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return Network.NONE;
        }

        switch (activeNetworkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return Network.WIFI;

            case ConnectivityManager.TYPE_MOBILE:
                return Network.MOBILE;

            default:
                ExceptionHandler.logAndSendException(new WeirdConnectionTypeException(activeNetworkInfo));
                return Network.MOBILE;
        }
    }

    /**
     * Wifi is checked first, so the mobile scan only runs when no wifi network is connected.
     */
    public static boolean isAnyNetworkAvailable(Context context)
    {
        return isWifiNetworkAvailable(context) || isMobileNetworkAvailable(context);
    }

    /**
     * Check if there is any connectivity to wifi network
     */
    public static boolean isWifiNetworkAvailable(Context context)
    {
        return NetworkConnectionCheckerUtils.isNetworkTypeAvailable("WIFI", context);
    }


    /**
     * Returns true if at least one network from getAllNetworkInfo has a type name equal to
     * networkType, ignoring case, and is connected. The loop keeps going after a match, so two
     * connected wifi entries give the same true as one.
     */
    private static boolean isNetworkTypeAvailable(String networkType, Context context)
    {
        // no Context, return false
        if (context == null)
        {
            LOG.e("Argument context == NULL, will return false to prevent NPE");
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
        boolean networkAvailable = false;
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase(networkType))
                if (ni.isConnected())
                    networkAvailable = true;
        }
        return networkAvailable;
    }

    /**
     * Check if there is any connectivity to  mobile network
     */
    public static boolean isMobileNetworkAvailable(Context context)
    {
        return NetworkConnectionCheckerUtils.isNetworkTypeAvailable("MOBILE", context);
    }

    /**
     * Returns if some form of network connectivity is available
     *
     * @return true if network is available, false if not
     *
     */
    public static boolean isConnected(Context context) {
        if (context == null) {
            LOG.e("You have to provide a context to check connectivity");
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            LOG.e("ConnectivityManager == NULL");
            ExceptionHandler.logAndSendException(new ConnectivityManagerNullException(null));
            return false;

        } else {
            // Unlike getConnectionType, the active network must be both connected and available.
            // Each failed check is logged at verbose level and gives false.
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                LOG.v("getActiveNetworkInfo() == NULL | returning FALSE");
                return false;

            } else if (!activeNetworkInfo.isConnected()) {
                LOG.v("isConnected() == false | returning FALSE");
                return false;

            } else if (!activeNetworkInfo.isAvailable()) {
                LOG.v("isAvailable() == false | returning FALSE");
                return false;
            }
        }

        return true;
    }

}
