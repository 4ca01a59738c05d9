/*
 * Classifies the device's network connection through Android's ConnectivityManager. The static
 * checks answer whether a Wi-Fi or mobile network is connected, or whether the active network is
 * connected and available. getConnectionType maps the active network to NONE, WIFI or MOBILE, and
 * isOnline is false only for NONE. A null context gives false or NONE rather than an exception.
 */
package co.syvizo.m.application.io.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import co.syvizo.m.application.bugtracking.exceptions.ConnectivityManagerNullException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.io.network.exceptions.WeirdConnectionTypeException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum UybNetworkState {

    NONE,
    WIFI,
    MOBILE;

    private static final LLog LOG = LLogImpl.getLogger(UybNetworkState.class);

    public static boolean isWifiNetworkAvailable (Context context) {
        return isNetworkTypeAvailable("WIFI", context);
    }

    public static boolean isMobileNetworkAvailable (Context context) {
        return isNetworkTypeAvailable("MOBILE", context);
    }

    /**
     * Scans every network the system reports, not just the active one, matching type names without
     * regard to case. The loop keeps going after a match, so the result is true if any matching
     * entry is connected.
     */
    private static boolean isNetworkTypeAvailable(String type, Context context) {
        if (context == null) {
            LOG.e("Argument context == NULL, will return false to prevent NPE");
            return  false;
        }
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] allNetworkInfo = conMan.getAllNetworkInfo();
        boolean isAvailable = false;
        for (NetworkInfo info : allNetworkInfo) {
            String networkInfoTypeName = info.getTypeName();
            if (networkInfoTypeName.equalsIgnoreCase(type)) {
                if (info.isConnected()) {
                    isAvailable= true;
                }
            }
        }
        return isAvailable;
    }

    /**
     * Also true when the context is null, since the Wi-Fi check then returns false.
     */
    public static boolean isNotOnWifi (Context context) {
        return !isWifiNetworkAvailable(context);
    }

    public static boolean isAnyNetworkAvailable (Context context) {
        // Mobile is checked only when Wi-Fi is not connected. A connected network of any other
        // type, such as Ethernet, gives false here.
        return (isWifiNetworkAvailable(context) ? true : isMobileNetworkAvailable(context));
    }

    /**
     * Unlike the type-name checks, this looks only at the active network and needs it to be both
     * connected and available. Each failing step is logged and returns false.
     */
    public static boolean isConnected(Context context) {
        if (context == null) {
            LOG.e("You have to provide a context to check connectivity");
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null; that case is reported through ExceptionHandler instead
        // of being thrown.
        if (connectivityManager == null) {
            LOG.e("ConnectivityManager == NULL");
            ExceptionHandler.logAndSendException(new ConnectivityManagerNullException(null));
            return false;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            LOG.v("getActiveNetworkInfo() == NULL | returning FALSE");
            return false;
        }


        if (! networkInfo.isConnected()) {
            LOG.v("isConnected() == false | returning FALSE");
            return false;
        }

        if (! networkInfo.isAvailable()) {
            LOG.v("isAvailable() == false | returning FALSE");
            return false;
        }

        return true;
    }

    public static UybNetworkState getConnectionType(Context context) {

        if (context == null) {
            return UybNetworkState.NONE;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            ExceptionHandler.logAndSendException(new ConnectivityManagerNullException(null));
            return UybNetworkState.NONE;
        }

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo == null) {
            return NONE;
        }

        // Only TYPE_WIFI and TYPE_MOBILE are recognised. Any other type, such as TYPE_ETHERNET, is
        // reported and mapped to NONE, so isOnline() is false even though a network is active.
        int type = activeNetworkInfo.getType();

        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                return UybNetworkState.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return UybNetworkState.MOBILE;
            default:
                ExceptionHandler.logAndSendException(new WeirdConnectionTypeException(activeNetworkInfo));
                return UybNetworkState.NONE;
        }

    }

    public boolean isOnline() {
        if (this == NONE) {
            return false;
        } else {
            return true;
        }
    }
}
