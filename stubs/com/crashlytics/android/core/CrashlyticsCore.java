// Stand-in for Fabric's CrashlyticsCore, which no package registry serves: logException only
// writes the exception to the device log; no report leaves the device.
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {

    private static final String TAG = "CrashlyticsCore";

    public void logException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "logException: throwable must not be null, ignored");
            return;
        }
        Log.e(TAG, "Non-fatal exception (stand-in, not reported)", throwable);
    }
}
