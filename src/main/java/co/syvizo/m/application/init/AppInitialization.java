/*
 * Runs the per-start setup of app subsystems in a fixed order, all with the same Context. It
 * checks the REST client key first, then sets up analytics, speech, UI language, device data, lock
 * screen service, analytics bus registration and hints. Last it fires the post-create application
 * event.
 */
package co.syvizo.m.application.init;

import android.content.Context;

import co.syvizo.m.addons.impl.tts.TtsAddOn;
import co.syvizo.m.alg.lss.service.LockScreenService;
import co.syvizo.m.analytics.helper.AnalyticsBusHelper;
import co.syvizo.m.analytics.impl.google.ProductAnalytics;
import co.syvizo.m.analytics.tags.UybTagManager;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.events.ApplicationEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.misc.RestClientKeyDao;
import co.syvizo.m.home.hints.HintManager;
import co.syvizo.m.languages.UiLanguageController;
import co.syvizo.m.tts.TtsSystemWrapper;

class AppInitialization
{
    private static final LLog LOG = LLogImpl.getLogger(AppInitialization.class, false);

    /**
     * Called by AppStartManager on a normal start once the DB is ready and no migration is needed,
     * and also by the Android test start.
     */
    public static void initialize(Context context)
    {
        LOG.d("initialize()");

        RestClientKeyDao.verifyIntegrity(context);

        // Do most inits here
        UybTagManager.init(context);
        ProductAnalytics.init(context);

        TtsAddOn.init(context);

        UiLanguageController.init(context);

        DeviceController.initIfRequired(context);
        DeviceController.initCache(context);

        LockScreenService.updateOrStart(context);

        AnalyticsBusHelper.registerIfRequired();


        HintManager.init();

        // --- post system init
        ApplicationEvent.get().afterOnCreate(context);
        // The returned wrapper instance is not kept here.
        TtsSystemWrapper.getInstance(context);
    }

}
