/*
 * Routes package install, update, change and removal broadcasts to the part of the app that must
 * react to them. onReceiveUyb ignores intents with no data, defers work until the application is
 * ready, and skips the removal half of a package replacement. It then tries the companion handler,
 * then the checks for our own package, and treats everything else as a third-party change. The
 * packageName field is refreshed from the context on every receive before isSemperChange and
 * isSemperUpdate read it, so those helpers must only run after that assignment.
 */
package co.syvizo.m.application.updates.receiver;

import android.content.Context;
import android.content.Intent;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.addons.impl.loading_screen.companion.CompanionChangedHandler;
import co.syvizo.m.addons.impl.loading_screen.database.dao.LoadingScreenDao;
import co.syvizo.m.addons.impl.loading_screen.receiver.LoadingScreenStartReceiver;
import co.syvizo.m.addons.impl.loading_screen.updates.LoadingScreenUpdateService;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.misc.Installation;

public class OnApplicationChangeReceiver extends UybBroadcastReceiver
{
    private static final LLog LOG = LLogImpl.getLogger(OnApplicationChangeReceiver.class, true);
    private String packageName;

    public OnApplicationChangeReceiver()
    {
        super(OnApplicationChangeReceiver.class.getSimpleName());
    }

    @Override
    public String getName()
    {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent)
    {
        if(intent == null || intent.getDataString() == null)
        {
            return;
        }

        // A deferred intent returns before packageName is set or anything is logged, so nothing
        // below runs for it until it is rescheduled.
        if (!isApplicationReady())
        {
            reschedule(intent);
            return;
        }

        packageName = context.getPackageName();

        CompanionChangedHandler companionChangedHandler = new CompanionChangedHandler(context);

        LOG.v("Receive, action: " + intent.getAction());

        if ( isPackageReplacedFollowUpBroadcast(intent) )
        {
            // A removal that is part of a replacement is not handled separately
            return;
        }

        // The companion check runs first, so a change it claims is never routed to the own-package
        // or third-party branches.
        if (companionChangedHandler.isCompanionChange(intent))
        {
            companionChangedHandler.handleChange(intent);
        }
        else if ( isSemperChange(intent) )
        {
            // Changes of our own components are ignored
            LOG.i("Semper has changed something (component i.e.)");
        }
        else if (isSemperUpdate(intent) && !isPackageReplacedFollowUpBroadcast(intent))
        {
            // isSemperUpdate looks only at the data string, so any action on our own package
            // except PACKAGE_CHANGED ends up here, including a plain removal.
            handleSemperUpdate(context);
        }
        else
        {
            handleApplicationChange(context);
        }

    }

    private void handleApplicationChange(Context context)
    {
        LOG.d("Third party application got installed, updated or removed!");

        // A third-party change starts a loading screen update only when the dao reports at least
        // one loading screen present; otherwise the change is only logged.
        if (LoadingScreenDao.isAnyPresent())
        {
            LoadingScreenUpdateService.update(context);
        }
    }

    private void handleSemperUpdate(Context context)
    {
        LOG.d("Our own application got updated. Restart LoadingScreens!");
        Installation installation = new Installation();
        // The update count is incremented before the explicit broadcast to
        // LoadingScreenStartReceiver, so the counter already includes this update when the screens
        // restart.
        installation.incrementUpdateCount();
        context.sendBroadcast(new Intent(context, LoadingScreenStartReceiver.class));

    }


    /**
     * During an update Android sends PACKAGE_REMOVED with EXTRA_REPLACING before the add and
     * replace broadcasts, so only that removal returns true; every other action returns false.
     */
    private boolean isPackageReplacedFollowUpBroadcast(Intent intent)
    {
        String action = intent.getAction();

        return action.equals(Intent.ACTION_PACKAGE_REMOVED) ?
                intent.hasExtra(Intent.EXTRA_REPLACING) : false;
    }

    /**
     * True only when the action is ACTION_PACKAGE_CHANGED and the data string, of the form
     * "package:<name>", contains our package name.
     */
    private boolean isSemperChange(Intent intent)
    {
        String dataString = intent.getDataString();
        return dataString.contains(packageName) ?
                (intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED)
                        ) : false;
    }


    /**
     * Example with package name "a.b": "package:a.b" gives true, "package:a.b.addon" gives false
     * because it contains "a.b.", and "package:x.y" gives false.
     */
    private boolean isSemperUpdate(Intent intent)
    {
        String dataString = intent.getDataString();

        boolean isUpdate = false;

        if(dataString.contains(packageName))
        {
            // Packages that only start with our package name followed by '.' are excluded
            isUpdate = !(dataString.contains(packageName + "."));
        }

        LOG.i("isSemperUpdate: " + isUpdate + " dataString: " + dataString);
        return isUpdate;
    }




}
