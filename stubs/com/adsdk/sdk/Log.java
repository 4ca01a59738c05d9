// Stand-in for the AdSdk ad library's com.adsdk.sdk.Log (SDK not served): writes to Android's log.
package com.adsdk.sdk;

public final class Log {

    private static final String TAG = "AdSdk";

    private Log() {
    }

    public static void e(String message) {
        android.util.Log.e(TAG, String.valueOf(message));
    }
}
