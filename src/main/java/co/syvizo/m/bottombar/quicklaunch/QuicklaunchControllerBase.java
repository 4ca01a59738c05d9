/*
 * Builds the shortcut entries shown in a QuicklaunchOverlay and receives the overlay's selections
 * through the subclass's onQuicklaunchSelection. registerQuicklaunchOverlay stores the overlay,
 * makes this controller its select listener, then fills it. Each non-UNKNOWN position is loaded
 * from QuicklaunchDao. An empty slot or an uninstalled app falls back to getDefaultQuicklauncher,
 * and only valid entries are attached. Subclasses change the fallback entry and add their own
 * setup in onRegisterQuicklaunchOverlay.
 */
package co.syvizo.m.bottombar.quicklaunch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import co.syvizo.m.addons.impl.lock.data.Quicklaunch;
import co.syvizo.m.addons.impl.lock.data.QuicklaunchDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.bottombar.view.QuicklaunchOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * QuicklaunchController initializes the Puzzle-App Shortcuts
 */
public abstract class QuicklaunchControllerBase implements IQuicklaunchSelectListener
{
    private static final LLog LOG = LLogImpl.getLogger(QuicklaunchControllerBase.class, true);


    private final Context mContext;
    private final PackageManager mPackageManager;


    /**
     * Null until registerQuicklaunchOverlay receives a non-null overlay. Before that,
     * addQuicklaunchesToOverlay only logs an error.
     */
    private QuicklaunchOverlay quicklaunchOverlay;

    //////////////////////////////////////////////////////////////////////////////////////////
    // Life cycle

    protected QuicklaunchControllerBase(Context context)
    {
        mContext = context;
        mPackageManager = mContext.getPackageManager();

    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // Utils


    private Quicklaunch createQuicklaunchForInstalledApp(Quicklaunch inputData)
    {
        // A missing package is reported and leaves appInfo null, which leads to the removal branch
        // below.
        ApplicationInfo appInfo = null;
        try
        {
            appInfo = mPackageManager.getApplicationInfo(inputData.getIntentPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            ExceptionHandler.logAndSendException(e);
        }

        // The stale record is deleted so later loads of this position find the slot empty. This
        // call already returns the fallback for the same position.
        if (appInfo == null)
        {
            LOG.w("Application " + inputData.getName() + " seems to be uninstalled, remove quicklaunch from database.");
            ExceptionHandler.logAndSendException(new WarnException());
            QuicklaunchDao.delete(inputData);
            return getDefaultQuicklauncher(inputData.getPosition());
        }

        // Returns the same object, with its icon loaded through the package manager.
        inputData.loadIcon(mPackageManager);
        return inputData;
    }

    
    /**
     * Yields exactly one entry per QuicklaunchPosition except UNKNOWN, either stored or fallback,
     * in enum declaration order.
     */
    private List<Quicklaunch> createQuicklaunchUiDataList()
    {
        List<Quicklaunch> uiElementsList = new ArrayList<Quicklaunch>();

        for (QuicklaunchPosition position : QuicklaunchPosition.values())
        {
            if (position != QuicklaunchPosition.UNKNOWN)
            {
                uiElementsList.add(loadQuicklaunchForPosition(position));
            }
        }

        return uiElementsList;
    }

    
    protected Context getContext()
    {
        return mContext;
    }

    private Quicklaunch loadQuicklaunchForPosition(QuicklaunchPosition position)
    {

        // The result is used without a null check. An empty slot is expected as an object whose
        // isNotValid is true.
        Quicklaunch data = QuicklaunchDao.loadBy(position);

        LOG.v("Loaded : " + data);

        if (data.isNotValid())
        {
            LOG.v("No quicklaunch found for position: " + position);
            return getDefaultQuicklauncher(position);
        }
        else
        {
            return createQuicklaunchForInstalledApp(data);
        }
    }

    
    /**
     * The base fallback ignores the position and returns an UNKNOWN-position entry. Subclasses
     * override this to keep the slot's position.
     */
    protected Quicklaunch getDefaultQuicklauncher(QuicklaunchPosition position)
    {

        Quicklaunch defaultQuicklaunch =
                createEmptyDefaultQuicklauncherPosition();

        return defaultQuicklaunch;
    }

    protected Quicklaunch createEmptyDefaultQuicklauncherPosition()
    {
        return new Quicklaunch(QuicklaunchPosition.UNKNOWN);
    }


    //////////////////////////////////////////////////////////////////////////////////////////
    // register overlay

    public final void registerQuicklaunchOverlay(QuicklaunchOverlay quicklaunchOverlay)
    {
        // A null overlay is logged and ignored, leaving any earlier registered overlay in place.
        if (quicklaunchOverlay == null)
        {
            LOG.e("registerQuicklaunchOverlay(QuicklaunchOverlay NULL)");
            return;
        }

        LOG.i("registerQuicklaunchOverlay(" + quicklaunchOverlay + ")");

        this.quicklaunchOverlay = quicklaunchOverlay;
        // The listener is set before the entries are attached, and the subclass hook runs last,
        // after the overlay is filled.
        this.quicklaunchOverlay.setQuicklaunchSelectListener(this);

        addQuicklaunchesToOverlay();
        
        onRegisterQuicklaunchOverlay(quicklaunchOverlay);
    }

    protected void onRegisterQuicklaunchOverlay(QuicklaunchOverlay quicklaunchOverlay)
    {
        // Sub Classes can do their own stuff here
    }


    /**
     * Reads every position from the database again on each call, then attaches only entries whose
     * isValid is true.
     */
    protected void addQuicklaunchesToOverlay()
    {
        if (this.quicklaunchOverlay == null)
        {
            LOG.e("Can't add quicklaunchers! QuicklauncherOverlay is null!");
            return;
        }

        LOG.i("addQuicklaunchesToOverlay");
        List<Quicklaunch> uiDataList = createQuicklaunchUiDataList();

        for (Quicklaunch qlUiData : uiDataList)
        {
            if (qlUiData.isValid())
            {
                LOG.i("quicklaunchOverlay.attachQuicklaunch( " + qlUiData + " )");
                this.quicklaunchOverlay.attachQuicklaunch(qlUiData);
            }
            else
            {
                LOG.v("NOT calling quicklaunchOverlay.attachQuicklaunch - uiData.isNotValid() : " + qlUiData);
            }
        }
    }


}
