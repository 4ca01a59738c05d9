/*
 * Starts the background request managers and then queues the start-up requests. init starts all
 * managers between the start and finish of one trace, then scheduleAll queues offline requests,
 * one online request and a pack check inside a second trace. makePackFix either schedules a fill
 * request or records once that no fix was needed.
 */
package co.syvizo.m.application.init;

import android.content.Context;

import co.syvizo.m.addons.impl.loading_screen.companion.CompanionInstallsCheckRequest;
import co.syvizo.m.addons.impl.loading_screen.misc.LoadingScreenAppFillRequest;
import co.syvizo.m.addons.impl.loading_screen.misc.LoadingScreenFillRequest;
import co.syvizo.m.addons.impl.loading_screen.misc.ManifestActivityAliasFillRequest;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.monitor.trace.SimpleTrace;
import co.syvizo.m.application.requests.AuthorContentKindFixRequest;
import co.syvizo.m.application.requests.PackUpdatedAtFillRequest;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.install.SectionCleanupRequest;
import co.syvizo.m.practice.scope.ScopeInitRequest;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

class AppSpiceScheduler
{

    private static final LLog LOG = LLogImpl.getLogger(AppSpiceScheduler.class);

    public static void init(final Context context)
    {
        LOG.d("init()");

        SimpleTrace.START_ROBOSPICE.start();
        UybSpiceManager.startAll(context);
        // Closes the timing begun by start above, so the two calls stay paired around startAll.
        SimpleTrace.START_ROBOSPICE.finishWithUniqueCheck();

        // Requests are queued only after the managers were started above.
        scheduleAll();
    }

    private static void makePackFix()
    {
        // While any pack lacks an updated-at value, the fill request is scheduled again on every
        // start, and the done preference is not written in this branch.
        if (PackDao.anyPackWithoutUpdatedAt())
        {
            LOG.w("PackDao.anyPackWithoutUpdatedAt() == true, schedule "
                    + PackUpdatedAtFillRequest.class.getName());
            UybSpiceManager.schedule(new PackUpdatedAtFillRequest());
        }
        else
        {
            // The done preference keeps the time of the first start that found no pack lacking the
            // value. It is written once and afterwards only logged.
            if (ProxyPreferences.hasPreferenceNotPresent(APP_PREFERENCE.PACK_UPDATED_AT_FIX_DONE))
            {
                ProxyPreferences.setPreferenceLong(APP_PREFERENCE.PACK_UPDATED_AT_FIX_DONE, System.currentTimeMillis());
                LOG.w("PackDao.anyPackWithoutUpdatedAt() == false, pref not set, setting pref now " + APP_PREFERENCE.PACK_UPDATED_AT_FIX_DONE);
            }
            else
            {
                LOG.v("PackDao.anyPackWithoutUpdatedAt() == false, and pref set, nothing to do. Check was done at "
                        + ProxyPreferences.getValueAsString(APP_PREFERENCE.PACK_UPDATED_AT_FIX_DONE));
            }
        }
    }

    private static void scheduleAll()
    {
        SimpleTrace.SCHEDULE_ROBOSPICE.start();

        UybSpiceManager.scheduleOffline(new ManifestActivityAliasFillRequest());
        UybSpiceManager.scheduleOffline(new LoadingScreenFillRequest());
        UybSpiceManager.scheduleOffline(new LoadingScreenAppFillRequest());
        UybSpiceManager.scheduleOffline(new CompanionInstallsCheckRequest());
        UybSpiceManager.scheduleOffline(new SectionCleanupRequest());
        UybSpiceManager.scheduleOffline(new ScopeInitRequest());
        // Unlike the requests above, this one and the pack fill request use schedule rather than
        // scheduleOffline.
        UybSpiceManager.schedule(new AuthorContentKindFixRequest());
        makePackFix();

        SimpleTrace.SCHEDULE_ROBOSPICE.finishWithUniqueCheck();
    }


}
