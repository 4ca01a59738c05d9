/*
 * Loads a quicklaunch for each known screen position, attaches the valid ones to a
 * QuicklaunchOverlay, and acts as that overlay's selection listener. registerQuicklaunchOverlay
 * binds the overlay only when the config is Enabled, passes on any hint view, fills the overlay
 * and then calls the subclass hook onRegisterQuicklaunchOverlay. Each position's entry comes from
 * QuicklaunchDao. Entries whose package is no longer installed are deleted and replaced by
 * getDefaultQuicklauncher, which subclasses may override. The hint view may be registered before
 * or after the overlay, since both paths hand it over.
 */
package co.syvizo.modules.puzzle.bottombar.quicklaunch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

import co.syvizo.database.dao.QuicklaunchDao;
import co.syvizo.database.model.Quicklaunch;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.lockscreen.misc.IDimmerListener;
import co.syvizo.modules.lockscreen.views.HintTextView;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.puzzle.bottombar.view.QuicklaunchOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * The baseclass for an quicklaunch controller
 */
public abstract class QuicklaunchControllerBase implements IQuicklaunchSelectListener {

    private static final LLog LOG = LLog.getLogger(QuicklaunchControllerBase.class);

    /**
     * Null until registerQuicklaunchOverlay succeeds with an Enabled config. While it is null,
     * addQuicklaunchesToOverlay only logs an error.
     */
    private QuicklaunchOverlay quicklaunchOverlay;
    private HintTextView hintTextView;
    private IDimmerListener dimmerListener;

    private final Context mContext;
    private final PackageManager mPackageManager;
    private final QuicklaunchConfig quicklaunchConfig;


    protected QuicklaunchControllerBase(Context context, QuicklaunchConfig quicklaunchConfig) {
        this.mContext = context;
        this.mPackageManager = context.getPackageManager();
        this.quicklaunchConfig = quicklaunchConfig;

    }

    /**
     * The base version returns the UNKNOWN-position entry from
     * createEmptyDefaultQuicklauncherPosition. QuicklaunchControllerLsAddOn overrides it with a
     * placeholder at the requested position.
     */
    protected Quicklaunch getDefaultQuicklauncher(QuicklaunchPosition quicklaunchPosition) {
        return createEmptyDefaultQuicklauncherPosition();
    }


    protected abstract void onRegisterQuicklaunchOverlay(QuicklaunchOverlay quicklaunchOverlay);

    /**
     * The full set of setting up the quicklaunchs
     */
    public final void registerQuicklaunchOverlay(QuicklaunchOverlay overlay) {

        // A null overlay is only logged, and no state changes. With the Disabled config the overlay
        // stays hidden and nothing is attached.
        if(overlay == null) {
            LOG.e("registerQuicklaunchOverlay(QuicklaunchOverlay NULL)");
        } else if(quicklaunchConfig == QuicklaunchConfig.Enabled) {
            this.quicklaunchOverlay = overlay;
            this.quicklaunchOverlay.setVisibility(View.VISIBLE);
            this.quicklaunchOverlay.setQuicklaunchSelectListener(this);

            if(this.hintTextView != null) {
                quicklaunchOverlay.setHintTextView(this.hintTextView);
            }

            // The overlay, its listener and the hint view are set before filling, and the subclass
            // hook runs last, after the entries are attached.
            addQuicklaunchesToOverlay();
            onRegisterQuicklaunchOverlay(overlay);

        }
    }

    public final void registerDimmerListener(IDimmerListener dimmerListener) {
        this.dimmerListener = dimmerListener;
    }

    public final void registerHintTextView(HintTextView hintTextView){
        this.hintTextView = hintTextView;

        // An overlay that is already bound gets the new hint view now. Otherwise
        // registerQuicklaunchOverlay passes it on later.
        if(this.quicklaunchOverlay != null){
            this.quicklaunchOverlay.setHintTextView(this.hintTextView);
        }
    }

    /**
     * Base setup of adding the quicklaunchers.
     */
    protected void addQuicklaunchesToOverlay() {
        if(quicklaunchOverlay == null) {
            LOG.e("Can't add quicklaunchers! QuicklauncherOverlay is null!");
            return;
        }

        // The list holds one entry per position other than UNKNOWN. Entries that fail isValid are
        // skipped instead of attached.
        final List<Quicklaunch> quicklaunchUiDataList = createQuicklaunchUiDataList();
        for (Quicklaunch quicklaunchUiData : quicklaunchUiDataList) {

            if(quicklaunchUiData.isValid()){
                quicklaunchOverlay.attachQuicklaunch(quicklaunchUiData);
            }
        }
    }

    /**
     * Loads one {@link Quicklaunch} out of the Database for the given position.
     *
     * If no valid quicklaunch is stored for it, we
     * call getDefaultQuicklauncher
     */
    private Quicklaunch loadQuicklaunchForPosition (final QuicklaunchPosition quicklaunchPosition) {

        Quicklaunch quicklaunch = QuicklaunchDao.loadQuicklaunchByPosition(quicklaunchPosition);

        // A stored entry that is not valid falls back to the default. A valid one is first checked
        // against the installed packages.
        if(!quicklaunch.isValid()) {
            LOG.v("No quicklaunch found for position: " + quicklaunchPosition);
            quicklaunch = getDefaultQuicklauncher(quicklaunchPosition);
        } else {
            quicklaunch = createQuicklaunchForInstalledApp(quicklaunch);
        }

        return quicklaunch;
    }

    private Quicklaunch createQuicklaunchForInstalledApp(Quicklaunch quicklaunch) {

        ApplicationInfo appInfo = null;
        try {
            // getApplicationInfo throws NameNotFoundException for a missing package. The exception
            // is logged and appInfo stays null.
            appInfo = mPackageManager.getApplicationInfo(quicklaunch.getIntentPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionHandler.logException(e);
        }

        if(appInfo == null) {
            //App seems to be uninstalled
            LOG.w("Application " + quicklaunch.getName() + " seems to be uninstalled, remove quicklaunch from database.");
            // The stale database row is removed, and the default is built for the deleted entry's
            // position.
            QuicklaunchDao.delete(quicklaunch);
            quicklaunch = getDefaultQuicklauncher(quicklaunch.getPosition());
        } else {
            // Only entries for installed apps get their icon loaded from the package manager.
            quicklaunch.loadIcon(mPackageManager);
        }

        return quicklaunch;

    }

    /**
     * It will load all possible quicklaunch positions
     */
    private List<Quicklaunch> createQuicklaunchUiDataList() {

        List<Quicklaunch> quicklaunchList = new ArrayList<>();

        // Iterates in enum order, so the list follows declaration order: LEFT_CENTER, then
        // RIGHT_CENTER.
        for (QuicklaunchPosition quicklaunchPosition : QuicklaunchPosition.values()) {
            if (quicklaunchPosition != QuicklaunchPosition.UNKNOWN) {
                quicklaunchList.add(loadQuicklaunchForPosition(quicklaunchPosition));
            }
        }

        return quicklaunchList;

    }

    protected Quicklaunch createEmptyDefaultQuicklauncherPosition() {
        // The entry is placed at UNKNOWN, which getByIdentifier also returns for unmatched
        // identifiers.
        return new Quicklaunch(QuicklaunchPosition.UNKNOWN);
    }

    protected Context getContext() {
        return mContext;
    }
}
