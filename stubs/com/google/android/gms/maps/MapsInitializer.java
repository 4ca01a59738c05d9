// Stand-in for Play services maps' MapsInitializer (not served here): nothing to load for the
// plain map of this stand-in, so it always reports success (0).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return 0;
    }
}
