/*
 * Called from AppStartManager after initialization. It stores and tracks the screen size, lets a
 * helper guess the lock screen orientation, and stores the current location only if none is stored
 * yet.
 */
package co.syvizo.m.application.init;

import android.content.Context;

import co.syvizo.m.addons.impl.lock.LockscreenOrientationGuessHelper;
import co.syvizo.m.application.environment.StoreAndTrackScreenSizeUtil;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.misc.location.LocationManager;

public class AppInstallation
{
    private static final LLog LOG = LLogImpl.getLogger(AppInstallation.class, false);

    public static void install(Context context)
    {
        LOG.d("install()");
        StoreAndTrackScreenSizeUtil.storeAndTrackScreenSize(context);

        //Lockscreen stuff
        LockscreenOrientationGuessHelper.guessOrientation(context);

        LocationManager.storeCurrentLocationIfNotStored(context);
    }
}
