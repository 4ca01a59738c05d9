// Stand-in for Fabric, which no package registry serves: with() keeps the kits it is given in
// memory and starts nothing; no data leaves the device.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private static final String TAG = "Fabric";

    private static Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = Collections.unmodifiableList(kits);
    }

    /**
     * Like the real Fabric, the first call wins: later calls return the instance made then and
     * their kits are not kept.
     */
    public static Fabric with(Context context, Kit... kits) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        synchronized (Fabric.class) {
            if (singleton == null) {
                List<Kit> kept = new ArrayList<>();
                if (kits != null) {
                    for (Kit kit : kits) {
                        if (kit != null) {
                            kept.add(kit);
                        }
                    }
                }
                singleton = new Fabric(kept);
                Log.d(TAG, "Initialized with " + kept.size() + " kit(s) (stand-in, nothing is sent)");
            }
            return singleton;
        }
    }
}
