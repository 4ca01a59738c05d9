/*
 * Handles a broadcast by asking the strategy factory for the current loading-screen variant and,
 * only when it is process monitoring, switching that mode off: the add-on's activation flag is
 * cleared, then the stored variant, then every enabled process record is marked disabled and
 * written back.
 */
package co.syvizo.m.addons.impl.loading_screen.receiver;

import android.content.Context;
import android.content.Intent;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.data.AddOnPropertyDao;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenStrategyFactory;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenVariant;
import co.syvizo.m.addons.impl.loading_screen.database.Process;
import co.syvizo.m.addons.impl.loading_screen.database.dao.ProcessDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class LoadingScreenStartReceiver extends UybBroadcastReceiver {
    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenStartReceiver.class, true);

    public LoadingScreenStartReceiver() {
        super(LoadingScreenStartReceiver.class.getSimpleName());
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent) {

        LOG.v("onReceiveUyb()");

        checkLoadingScreenAddon(context);

    }



    /**
     * A fresh factory is built from the context on each call, so the variant reflects what is
     * current when the broadcast arrives; any other variant leaves all state untouched.
     */
    private void checkLoadingScreenAddon(Context context) {
        LOG.v("checkLoadingScreenAddon()");

        LoadingScreenVariant variant = new LoadingScreenStrategyFactory(context).createStrategy().getVariant();
        if (variant.equals(LoadingScreenVariant.PROCESS_MONITORING)) {
            disableProcessMonitoring();
        }
    }

    private void disableProcessMonitoring() {
        LOG.i("disableProcessMonitoring");

        disableLoadingScreenAddOn();

        clearLoadingScreenVariant();

        disableProcessItems();
    }


    private void clearLoadingScreenVariant() {
        LOG.i("clearLoadingScreenVariant()");
        LoadingScreenVariant.clearCurrentVariant();
    }

    private void disableLoadingScreenAddOn() {
        LOG.i("disableLoadingScreenAddOn()");
        AddOnPropertyDao.ActivationProperty.setAddonActive(AddOnIdentifier.LOAD, false);
    }

    /**
     * Each enabled process is flipped to disabled and updated one row at a time; with no enabled
     * processes the loop does nothing.
     */
    private void disableProcessItems() {
        LOG.i("disableProcessItems()");

        for (Process process : ProcessDao.getEnabledProcesses()) {
            process.setIsEnabled(false);
            ProcessDao.base().update(process);
        }
    }
}
