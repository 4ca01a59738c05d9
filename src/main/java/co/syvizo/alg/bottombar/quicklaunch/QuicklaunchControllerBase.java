/*
 * Fills a QuicklaunchOverlay with one quicklaunch per known position, and lets subclasses decide
 * what a selection does. Registering an overlay makes it visible, sets this controller as its
 * selection listener, passes on any advice text view stored earlier, then loads each position from
 * QuicklaunchDao. Stored entries whose app is no longer installed are deleted and replaced by the
 * subclass's default. Subclasses also get a hook that runs after registration.
 */
package co.syvizo.alg.bottombar.quicklaunch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.bottombar.view.QuicklaunchOverlay;
import co.syvizo.alg.misc.IDimmerListener;
import co.syvizo.alg.views.AdviceTextView;
import co.syvizo.m.addons.impl.lsext.data.Quicklaunch;
import co.syvizo.m.addons.impl.lsext.data.QuicklaunchDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for managing quicklaunch view actions
 *
 */
public abstract class QuicklaunchControllerBase implements IQuicklaunchSelectListener
{
    private final static LLog LOG = LLogImpl.getLogger(QuicklaunchControllerBase.class);

    private final Context mContext;
    private final PackageManager mPackageManager;

    private QuicklaunchOverlay quicklaunchOverlay;
    private AdviceTextView adviceTextView;

    protected QuicklaunchControllerBase (final Context context)
    {
        mContext = context;
        mPackageManager = context.getPackageManager();
    }

    /**
     * A null overlay is logged and ignored, and any overlay registered before is kept.
     */
    public final void registerQuicklaunchOverlay(QuicklaunchOverlay quicklaunchOverlay)
    {
        if(quicklaunchOverlay == null)
        {
            LOG.e("registerQuicklaunchOverlay(QuicklaunchOverlay NULL)");
        }
        else
        {
            LOG.i("registerQuicklaunchOverlay(" + quicklaunchOverlay + ")");
            this.quicklaunchOverlay = quicklaunchOverlay;
            this.quicklaunchOverlay.setVisibility(View.VISIBLE);
            this.quicklaunchOverlay.setQuicklaunchSelectListener(this);

            // Covers the case where registerAdviceTextView ran before any overlay existed.
            if(this.adviceTextView != null)
            {
                this.quicklaunchOverlay.setAdviceTextView(this.adviceTextView);
            }

            // Quicklaunches are attached before the subclass hook runs.
            addQuicklaunchesToOverlay();
            onRegisterQuicklaunchOverlay(quicklaunchOverlay);
        }
    }

	protected void onRegisterQuicklaunchOverlay(QuicklaunchOverlay quicklaunchOverlay) {
	}

    /**
     * Entries that are not valid are skipped, so a default that is not valid leaves its slot
     * without an attached quicklaunch.
     */
    protected void addQuicklaunchesToOverlay()
    {
        if(quicklaunchOverlay == null)
        {
            LOG.e("Can't add quicklaunchers! QuicklauncherOverlay is null!");
        }
        else
        {
            LOG.i("addQuicklaunchesToOverlay");
            List<Quicklaunch> quicklaunchUiDataList = createQuicklaunchUiDataList();
            for(Quicklaunch uiData : quicklaunchUiDataList)
            {
                if(uiData.isValid())
                {
                    LOG.i("quicklaunchOverlay.attachQuicklaunch( " + uiData + " )");
                    quicklaunchOverlay.attachQuicklaunch(uiData);
                }
                else
                {
                    LOG.v("NOT calling quicklaunchOverlay.attachQuicklaunch - uiData.isNotValid() : " + uiData);
                }
            }
        }
    }

    /**
     * Builds one entry for each enum position except UNKNOWN, in declaration order: LEFT_CENTER,
     * then RIGHT_CENTER.
     */
    private List<Quicklaunch> createQuicklaunchUiDataList()
    {
        List<Quicklaunch> quicklaunchUiDataList = new ArrayList<Quicklaunch>();

        for(QuicklaunchPosition position : QuicklaunchPosition.values())
        {
            if(position != QuicklaunchPosition.UNKNOWN)
            {
                Quicklaunch uiData = loadQuicklaunchForPosition(position);
                quicklaunchUiDataList.add(uiData);
            }
        }
        return quicklaunchUiDataList;
    }

    /**
     * A stored entry that is not valid counts as no mapping and yields the default; a valid one
     * still has to pass the installed-app check.
     */
    private Quicklaunch loadQuicklaunchForPosition(QuicklaunchPosition position)
    {
        Quicklaunch quicklaunch = QuicklaunchDao.loadBy(position);
        if(quicklaunch.isNotValid())
        {
            // Mapping not found
            LOG.v("No quicklaunch found for position: " + position);
            return getDefaultQuicklauncher(position);
        }
        else
        {
            return createQuicklaunchForInstalledApp(quicklaunch);
        }
    }

    /**
     * Subclasses might optionally override this method to provide a
     * default Quicklaunch for the given QuicklaunchPosition.
     *
     * @param quicklaunchPosition
     *      QuicklaunchPosition for which a default Quicklaunch is needed
     * @return
     *      Default Quicklaunch for QuicklaunchPosition
     */
    protected Quicklaunch getDefaultQuicklauncher(QuicklaunchPosition quicklaunchPosition)
    {
        return createEmptyDefaultQuicklauncherPosition();
    }

    /**
     * Creates a {@link Quicklaunch} for {@link QuicklaunchPosition#UNKNOWN}
     */
    protected Quicklaunch createEmptyDefaultQuicklauncherPosition() {
        return new Quicklaunch(QuicklaunchPosition.UNKNOWN);
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed; the
     * exception is logged and info stays null.
     */
    private Quicklaunch createQuicklaunchForInstalledApp(Quicklaunch quicklaunch)
    {
        ApplicationInfo info = null;
        try
        {
            info = mPackageManager.getApplicationInfo(quicklaunch.getIntentPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            ExceptionHandler.logException(e);
        }

        // The stale row is deleted, and the default is looked up by the deleted entry's position.
        if(info == null)
        {
            LOG.w("Application " + quicklaunch.getName() + " seems to be uninstalled, remove quicklaunch from database.");
            QuicklaunchDao.delete(quicklaunch);
            quicklaunch = getDefaultQuicklauncher(quicklaunch.getPosition());
        }
        else
        {
            // Icons are loaded only for apps that were found installed.
            quicklaunch.loadIcon(mPackageManager);
        }

        return quicklaunch;
    }

    /**
     * Requires a registered overlay, since the listener is handed straight to it.
     */
    public final void registerDimmerListener(IDimmerListener dimmerView)
    {
        this.quicklaunchOverlay.setDimmerListener(dimmerView);
    }

    /**
     * Stored so that an overlay registered later also receives it, and passed on at once if an
     * overlay already exists.
     */
    public final void registerAdviceTextView(AdviceTextView adviceTextView)
    {
        this.adviceTextView = adviceTextView;
        if(this.quicklaunchOverlay != null)
        {
            this.quicklaunchOverlay.setAdviceTextView(adviceTextView);
        }
    }


    protected Context getContext()
    {
        return mContext;
    }

}
