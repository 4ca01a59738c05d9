/*
 * Moves activated loading screen items from the pre-app item table onto App records driven by the
 * current loading screen strategy. Active, undeleted items are mapped by package name to enabled,
 * undeleted apps. Each of those apps whose config needs no companion gets one shared strategy and
 * is enabled. The LOADING_SCREEN_T_SC_DONE timestamp is written after every run that completes. A
 * batch sync is scheduled only when a transfer was attempted.
 */
package co.syvizo.m.application.requests;

import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenStrategy;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenStrategyFactory;
import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenItem;
import co.syvizo.m.addons.impl.loading_screen.database.dao.AppDao;
import co.syvizo.m.application.async.AsyncRequest;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;
import co.syvizo.m.sync.spice.requests.BatchSyncRequest;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LoadingScreenTransferRequest extends AsyncRequest<LoadingScreenTransferResponse> {

    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenTransferRequest.class, true);

    //region Constructor
    public LoadingScreenTransferRequest() {
        super(LoadingScreenTransferResponse.class, TrackAsyncTimingDetails.ON);
    }
    //endregion

    //region Query
    private List<LoadingScreenItem> queryForOldActiveLoadingScreenItems() throws SQLException {

        // Items come from the DAO returned by getPreAppItemDao, keyed by Integer id.
        QueryBuilder<LoadingScreenItem,Integer> queryBuilder = DaoManager.getPreAppItemDao().queryBuilder();

        // Only rows that are both activated and not deleted are returned, or an empty list if none
        // match.
        queryBuilder
                .where()
                .eq("isActivated", true)
                .and().eq("isDeleted", false);

        return queryBuilder.query();
    }
    //endregion

    //region Transfer

    private void transferItems () throws SQLException {

        // One strategy is created up front and shared by every transferred app.
        LoadingScreenStrategyFactory factory = new LoadingScreenStrategyFactory(getContext());
        LoadingScreenStrategy strategy = factory.createStrategy();

        List<App> apps = this.tryFindAppsToTransfer();
        for (App app : apps) {

            // Apps without a LoadingScreenAppConfig (null) are skipped silently.
            LoadingScreenAppConfig appConfig = LoadingScreenAppConfig.getForApp(app);
            if (appConfig != null) {

                // Apps that need a companion are only logged and left untouched.
                if (appConfig.needsCompanion()) {
                    LOG.i("Can't transfer item, needs companion: " + app);
                } else {
                    appConfig.setStrategy(strategy);
                    // The strategy is assigned before enableAsync, so it is already in place when
                    // enabling starts.
                    appConfig.enableAsync();
                }

            }
        }
    }

    /**
     * @return the enabled, not deleted apps matching the old active loading screen items
     * @throws SQLException
     */
    private List<App> tryFindAppsToTransfer() throws SQLException {
        List<LoadingScreenItem> oldLoadingScreenItems = this.queryForOldActiveLoadingScreenItems();

        List<App> returnList = new ArrayList<App>();
        for (LoadingScreenItem oldLoadingScreenItem : oldLoadingScreenItems) {
            // Null items and items without a package name are skipped, since the lookup is by
            // package name.
            if (oldLoadingScreenItem != null && oldLoadingScreenItem.getPackageName() != null) {
                App maybeAnApp = AppDao.tryFindByPackageName(oldLoadingScreenItem.getPackageName());

                // Only apps that are found, enabled and not deleted qualify; an unknown package
                // simply drops out.
                if (maybeAnApp != null && maybeAnApp.isEnabled() && !maybeAnApp.isDeleted()) {
                    returnList.add(maybeAnApp);
                }
            }
        }

        return returnList;
    }
    //endregion

    @Override
    protected LoadingScreenTransferResponse executeRequest() throws Exception {

        // Stays true unless the preference disables the run; it decides the response and whether a
        // sync is scheduled.
        boolean haveBeenWorking = true;
        // The mere presence of LOADING_SCREEN_T_SC_DONE disables the transfer, whatever its value.
        boolean shouldBeWorking = !ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.LOADING_SCREEN_T_SC_DONE);

        if (shouldBeWorking) {
            // An SQLException from here leaves executeRequest before the preference below is
            // written.
            this.transferItems();
        } else {
            LOG.w("No transfer, disabled by preference!");
            haveBeenWorking = false;
        }

        // We just mark that we have executed this now, no matter what
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.LOADING_SCREEN_T_SC_DONE, System.currentTimeMillis());

        // A sync is scheduled only after an actual transfer attempt; a disabled run returns
        // NotRequired without one.
        if (haveBeenWorking) {
            // make sync
            UybSpiceManager.scheduleIfRegistered(new BatchSyncRequest());
            return LoadingScreenTransferResponse.forSuccess();
        } else {
            return LoadingScreenTransferResponse.forNotRequired();
        }
    }

    @Override
    public long getExpectedDuration() {
        // Expected duration handed to the async base class, lower than the 10000 reported by
        // AuthorContentKindFixRequest.
        return 3000L;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

}
