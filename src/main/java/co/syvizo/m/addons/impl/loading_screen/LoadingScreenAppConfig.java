/*
 * Persists per-app loading-screen settings as one ORMLite row per App: a usage count plus install
 * and uninstall attempt counters and timestamps, with Jackson names for syncing. Enabling,
 * disabling and the enabled check are delegated to a LoadingScreenStrategy made by
 * LoadingScreenStrategyFactory. That strategy is not persisted, so it must be attached through
 * init, initStrategy, setStrategy, the context overload of tryGetForPackage or loadAll before
 * isEnabled, enableAsync, disableAsync or needsCompanion. Without it, validateStrategy throws
 * IllegalStateException. The enabled state is cached after the first strategy query and updated by
 * successful enable or disable calls. Slow operations on the main thread are logged and reported
 * but still run.
 */
package co.syvizo.m.addons.impl.loading_screen;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;

import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.addons.impl.loading_screen.database.dao.AppDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class maps the {@link App} data from the device to the settings relevant for the associated app.
 * It also knows how to get, enable or disable this app.
 */
@DatabaseTable(tableName = "loading_screen_app_config")
public class LoadingScreenAppConfig extends SequentialModelParent implements Syncable {

    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenAppConfig.class, true);
    /**
     * Column names, shared by the field annotations and by queries; getForApp filters on APP.
     */
    public static final String UNINSTALL_ATTEMPT = "uninstallAttempt";
    public static final String INSTALL_ATTEMPT = "installAttempt";
    public static final String INSTALL_AT = "installAt";
    public static final String UNINSTALL_AT = "uninstallAt";
    public static final String APP = "app";
    public static final String USE_COUNT = "use_count";

    @JsonProperty("usageCount")
    @DatabaseField(columnName = USE_COUNT)
    private int useCount;

    @JsonProperty("installAttempts")
    @DatabaseField(columnName = INSTALL_ATTEMPT)
    private int installAttempt;

    @JsonProperty("installedAt")
    @DatabaseField(columnName = INSTALL_AT)
    private long installAt;

    @JsonProperty("uninstallAttempts")
    @DatabaseField(columnName = UNINSTALL_ATTEMPT)
    private int uninstallAttempt;

    @JsonProperty("uninstalledAt")
    @DatabaseField(columnName = UNINSTALL_AT)
    private long uninstallAt;

    @SuppressWarnings("FieldCanBeLocal")
    @DatabaseField(columnName = APP, uniqueCombo = false, canBeNull = false,
            foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, unique = true)
    private App app;
    
    /**
     * Set by init, after the strategy, label, icon and enabled state have been loaded.
     */
    private boolean isInitialized;
    /**
     * Null means the strategy has not been asked yet. Once set, isEnabled returns this cached
     * value without querying again.
     */
    private Boolean isEnabled;
    /**
     * Has no database column, so configs read from the database start without a strategy.
     */
    private LoadingScreenStrategy strategy;

    /**
     * Sort so that enabled apps come first, then by priority and finally by name.
     */
    private static class UiOrderComparator implements Comparator<LoadingScreenAppConfig> {

        @Override
        public int compare(LoadingScreenAppConfig lhs, LoadingScreenAppConfig rhs) {

            final Boolean lhsEnabled = lhs.isEnabled();
            final Boolean rhsEnabled = rhs.isEnabled();
            // Boolean orders false before true, so comparing rhs to lhs puts enabled apps first.
            // With lhs enabled and rhs disabled, false.compareTo(true) is -1, so lhs sorts first.
            // Calling isEnabled here requires every element to have a strategy.
            final int enabledResult = rhsEnabled.compareTo(lhsEnabled);
            if (enabledResult != 0) {
                return enabledResult;
            } else {

                int prioResult = 0;
                if (lhs.getDeviceApp() != null && rhs.getDeviceApp() != null) {
                    // Higher priority sorts first. With lhs priority 5 and rhs priority 2, the
                    // result is -3, so lhs comes first.
                    prioResult = rhs.getDeviceApp().getPriority() - lhs.getDeviceApp().getPriority();
                }

                if (prioResult != 0) {
                    return prioResult;
                } else {
                    // Equal priority, or a missing App on either side, falls back to a
                    // case-insensitive name order.
                    return lhs.getDeviceApp().getName().compareToIgnoreCase(rhs.getDeviceApp().getName());
                }
            }
        }
    }

    private void loadData(Context context) {
        LOG.v("loadData()");

        LOG.v("loading label...");
        this.app.loadLocalizedLabel(context);

        LOG.v("loading icon...");
        this.app.tryGetIcon(context);

        LOG.v("loading enabled state...");
        // Called only to fill the cached enabled state while still off the main thread.
        isEnabled();
    }

    /**
     * Will load all settings that are needed to determine if an app can be enabled/disabled and that keep track of its usage and installs/uninstalls.
     */
    public void init(Context context) {
        LOG.v("init()");
        ensureNotMainThread("init");
        // The strategy must come before loadData, because isEnabled fails without one.
        initStrategy(context);
        loadData(context);
        this.isInitialized = true;
    }

    public void initStrategy(Context context) {
        LOG.v("initStrategy()");
        ensureNotMainThread("initStrategy");
        // An existing strategy is kept, so repeated calls create no new one.
        if (this.strategy == null) {
            LOG.v("loading strategy...");
            this.strategy = new LoadingScreenStrategyFactory(context).createStrategy();
        }
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    public static LoadingScreenAppConfig tryGetForPackage(@NonNull String packageName, Context context) {
        final LoadingScreenAppConfig result = tryGetForPackage(packageName);
        // Unlike initStrategy, this always attaches a freshly created strategy.
        if (result != null) result.setStrategy(new LoadingScreenStrategyFactory(context).createStrategy());

        return result;
    }

    public static LoadingScreenAppConfig tryGetForPackage(@NonNull String packageName) {
        // This overload returns a config without a strategy. An unknown package is reported and
        // yields null.
        final App app = AppDao.tryFindByPackageName(packageName);
        if (app == null) {
            ExceptionHandler.logAndSendException(new Exception("Could not load LoadingScreenAppConfig from packageName: " + packageName));
            return null;
        } else {
            return LoadingScreenAppConfig.getForApp(app);
        }
    }

    @JsonGetter("appId")
    public int getAppId() {
        return this.app.getId();
    }

    public App getDeviceApp() {
        return this.app;
    }

    /**
     * Resolve an app config from an {@link App} and also attach the required database data to it.
     * Or rather get it from the db or create one if it does not exist (yet).
     */
    public static LoadingScreenAppConfig getForApp(@NonNull App app) {
        LOG.v("getForApp: " , app);

        final QueryBuilder<LoadingScreenAppConfig, Integer> queryBuilder = DaoManager.getLoadingScreenAppDao().queryBuilder();

        try {
            // Looks up the row whose foreign App matches. Because the key is unique, the first row
            // is the only one.
            queryBuilder.where().eq(APP, app);
            LoadingScreenAppConfig fromDb = queryBuilder.queryForFirst();

            // Create entry if it does not exists
            if (fromDb == null) {
                LOG.i("Could not get app from DB. Create entry for: ", app.getName());
                fromDb = (createForApp(app));
            }

            return fromDb;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            // On a database error, the exception is reported and null is returned. Callers such as
            // loadAll skip that app.
            return null;
        }
    }

    private static LoadingScreenAppConfig createForApp(@NonNull App app) {
        LOG.v("createForApp: ", app.getName());
        // A new row starts with all counters and timestamps at zero and no strategy.
        LoadingScreenAppConfig newApp = new LoadingScreenAppConfig();
        newApp.app = (app);

        DaoManager.getLoadingScreenAppDao().create(newApp);

        return newApp;
    }

    public void markUsage() {
        LOG.v("markUsage");
        this.useCount++;

        DaoManager.getLoadingScreenAppDao().update(this);
    }

    /**
     * Loads the configs of all active apps with launchers, sorted for the UI.
     */
    public static List<LoadingScreenAppConfig> loadAll(Context context) {
        LOG.v("loadAll");
        ensureNotMainThread("loadAll");

        // One strategy instance is shared by every config in the result.
        final LoadingScreenStrategy companionStrategy = new LoadingScreenStrategyFactory(context).createStrategy();

        List<LoadingScreenAppConfig> result = new ArrayList<>();
        List<App> activeAppsWithLauncher = AppDao.getActiveAppsWithLaunchers();
        for (App current : activeAppsWithLauncher) {
            LoadingScreenAppConfig currentEntry = getForApp(current);

            if (currentEntry != null) {
                currentEntry.setStrategy(companionStrategy);
                result.add(currentEntry);
            } else {
                LOG.w("Could not find entry for app, has to ignore " + current.getName());
            }
        }

        // Sorting calls isEnabled on each config, so strategies must already be set, which the
        // loop above does. This also fills each enabled-state cache.
        sort(result);

        return result;
    }

    private static void sort(List<LoadingScreenAppConfig> result) {
        LOG.v("sort");
        Collections.sort(result, new UiOrderComparator());
    }

    public boolean enableAsync() {
        LOG.v("enableAsync");
        ensureNotMainThread("enableAsync");
        validateStrategy();

        // The attempt counter rises before the strategy call, and update below persists it even
        // when enabling fails.
        this.installAttempt++;
        boolean result = this.strategy.enableAsync(this);

        if (result) {
            this.installAt = System.currentTimeMillis();
            // On failure, the cached state is left unchanged.
            this.isEnabled = true;
        }

        DaoManager.getLoadingScreenAppDao().update(this);

        LOG.d("enableAsync END for: " + this);
        return result;
    }

    public boolean disableAsync() {
        LOG.v("disableAsync");
        ensureNotMainThread("disableAsync");
        validateStrategy();

        // Mirrors enableAsync: the counter is persisted whatever the strategy returns, and only
        // success changes uninstallAt and the cache.
        this.uninstallAttempt++;
        boolean result = this.strategy.disableAsync(this);

        if (result) {
            this.uninstallAt = System.currentTimeMillis();
            this.isEnabled = false;
        }

        DaoManager.getLoadingScreenAppDao().update(this);

        LOG.d("disableAsync END: " + this);
        return result;
    }

    public boolean isEnabled() {
        validateStrategy();

        if (this.isEnabled == null) {
            // The main-thread check happens only when the strategy is actually queried, not on
            // cached reads.
            ensureNotMainThread("isEnabled");
            this.isEnabled = this.strategy.isEnabled(this);
        }

        return this.isEnabled;
    }

    public boolean needsCompanion() {
        validateStrategy();
        // Not cached: each call asks the strategy again.
        return this.strategy.needsCompanion(this);
    }

    public void setStrategy(LoadingScreenStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public String toString() {
        return "LoadingScreenAppConfig for: " + getDeviceApp().toString();
    }

    public void validateStrategy() {
        if (this.strategy == null) throw new IllegalStateException("No strategy initialized for app: " + this.app.getName());
    }

    public static List<LoadingScreenAppConfig> loadOnlyEnabled(Context context) {
        List<LoadingScreenAppConfig> apps = new ArrayList<>();

        for (LoadingScreenAppConfig current : loadAll(context)) {
            // Reads the enabled state already cached by the sort in loadAll, so no further
            // strategy query is made.
            if (current.isEnabled()) {
                apps.add(current);
            }
        }

        return apps;
    }

    @Override
    public void verifyObject() {
    }

    private static void ensureNotMainThread(String methodeName) {
        // Only logs and reports. The calling method still continues on the main thread.
        if (isOnMainThread()) {
            String errorMessage = methodeName + " performed on main thread and may cause performance issues.";
            LOG.e(errorMessage);
            ExceptionHandler.logAndSendException(new IllegalStateException("warn"));
        }
    }

    private static boolean isOnMainThread() {
        // On a thread without a Looper, myLooper returns null, so the thread counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
