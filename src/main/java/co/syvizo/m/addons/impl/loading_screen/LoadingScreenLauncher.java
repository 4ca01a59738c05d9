package co.syvizo.m.addons.impl.loading_screen;

import android.content.ActivityNotFoundException;
import android.content.Context;

import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.loading_screen.misc.LaunchUtils;
import co.syvizo.m.addons.impl.loading_screen.service.DisabledLoadingScreenAppHintService;
import co.syvizo.m.addons.impl.loading_screen.service.MiluService;
import co.syvizo.m.addons.impl.loading_screen.ui.AppNotInstalledActivity;
import co.syvizo.m.alg.MiluPause;
import co.syvizo.m.analytics.events.LoadingScreenEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.lang.ref.WeakReference;

/**
 * Starts a third-party app by package name and, when every check passes, shows the loading screen
 * first. The package and config from the last execute call stay in fields for the helper methods.
 */
public class LoadingScreenLauncher
{
    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenLauncher.class, true);

    private final Context context;
    private final WeakReference<OnLaunchFailedListener> listenerWeakReference;
    private String packageName;
    private LoadingScreenAppConfig loadingScreenAppConfig;

    public interface OnLaunchFailedListener{
        public void onLaunchFailed();
    }
    /**
     * Constructor with listener
     * @param context
     * @param listener
     */
    public LoadingScreenLauncher(Context context, OnLaunchFailedListener listener)
    {
        // Keeps the application context so the launcher never holds on to the caller's context.
        this.context = context.getApplicationContext();
        // Held weakly, so the failure callback is silently skipped once the listener has been
        // collected.
        this.listenerWeakReference = new WeakReference<>(listener);
    }


    /**
     * Decides if the activity for the package can be resolved
     * @return true, if the activity can be resolved, false otherwise
     */
    private boolean canActivityBeResolved() {
        LOG.v("canAppBeResolved()");
        if (packageName == null) {
            return false;
        }
        boolean canAppBeResolved = LaunchUtils.canAppBeResolved(context, packageName);
        LOG.d(packageName + " is installed: " + canAppBeResolved);
        return canAppBeResolved;
    }

    /**
     * Returns true if addon is not installed
     *
     * @return true if addon is not installed
     */
    private boolean isAddonDisabled()
    {
        final boolean disabled = !(AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.LOAD).isInstalled());
        LOG.v("isAddonDisabled() == " + disabled);
        return disabled;
    }

    /**
     * True when there is no config or the config is disabled. The disabled case has side effects:
     * it shows the disabled-app hint and logs an analytics event.
     */
    private boolean isItemDisabled() {

        if (this.loadingScreenAppConfig == null)
        {
            return true;
        }

        boolean isConfigEnabled = loadingScreenAppConfig.isEnabled();

        if (isConfigEnabled == false) {
            LOG.w("Item should not be useable while state 'disabled'. Ok if shortcut without alias at > android 5");
            DisabledLoadingScreenAppHintService.show(context, loadingScreenAppConfig.getDeviceApp().getPackageName());

            LoadingScreenEvent.get().logDisabledItem(packageName, loadingScreenAppConfig.getDeviceApp().getName());
            return true;
        }

        return false;
    }



    /**
     * Returns true if the milu pause is active
     *
     * @return true if the milu pause is active
     */
    private boolean isMiluPauseEnabled()
    {
        LOG.v("isMiluPauseEnabled()");

        MiluPause miluPause = new MiluPause();
        return miluPause.isActive();
    }

    /**
     * Returns true if process monitoring used to show the loading screen
     *
     * @return true if process monitoring is used
     */
    private boolean isProcessMonitoringActive()
    {
        boolean processMonitoringEnabled = LoadingScreenVariant.PROCESS_MONITORING.isEnabled();
        LOG.v("isProcessMonitoringActive() == " + processMonitoringEnabled);
        return processMonitoringEnabled;
    }


    /**
     * Returns true if loading screen should be called
     *
     * @return true if loading screen should be called, false otherwise
     */
    private boolean shouldShowLoadingScreen() {
        LOG.v("shouldShowLoadingScreen()");

        if (isMiluPauseEnabled())
        {
            LOG.w("isMiluPauseEnabled == true, hide loadingscreen");
            return false;
        }

        if (isAddonDisabled())
        {
            LOG.w("isAddonDisabled == true, hide loadingscreen");
            return false;
        }

        // With the process monitoring variant, this launcher never shows the loading screen
        // itself.
        if (isProcessMonitoringActive())
        {
            LOG.w("isProcessMonitoringActive == true, hide loadingscreen");
            return false;
        }

        // Kept last so the hint and event from isItemDisabled only fire after every other reason
        // to hide has been ruled out.
        if (isItemDisabled())
        {
            LOG.w("isItemDisabled == true, hide loadingscreen");
            return false;
        }


        LOG.i("shouldShowLoadingScreen == true");
        return true;
    }

    /**
     * Shows the loading screen
     */
    private void showLoadingScreen() {
        LOG.d("showLoadingScreen");
        MiluService.showMilu(context);
    }



    /**
     * Starts the third-party app, logging if its activity can no longer be found
     */
    private void start3rdPartyApplication() {
        LOG.v("start3rdPartyApplication");

        // Only this exception is caught here, so the failure listener is not called; other
        // exceptions reach execute's catch.
        try {
            startApplication();
        } catch (ActivityNotFoundException ae) {
            LOG.e("The activity could not be found anymore and will be deleted now!");
            ExceptionHandler.logException(ae);
        }
    }

    /**
     * Starts the application
     */
    private void startApplication() {
        LOG.v("startApplication()");
        LaunchUtils.startApplicationImplicit(context, packageName);
    }



    public void callLaunchFailedListener() {

        OnLaunchFailedListener listener = listenerWeakReference.get();
        if (listener != null) {
            listener.onLaunchFailed();
        }
    }

    /**
     * Starts the app with the given package name
     * @param packageName
     */
    public void execute(String packageName) {

        // Stored before the null check, so a null call also clears the previous package.
        this.packageName = packageName;

        if (packageName == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Can't execute, packageName must not be null!"));
            callLaunchFailedListener();
            return;
        }

        try {

            /* Get AppConfig for Package. Are there configured apps for this package? */
            this.loadingScreenAppConfig = LoadingScreenAppConfig.tryGetForPackage(packageName, context);
            // A missing config is reported but not fatal: the app is still started, just without
            // the loading screen.
            if (this.loadingScreenAppConfig == null) {
                ExceptionHandler.logAndSendException(new IllegalStateException("LoadingScreenAppConfig not found for: " + packageName));
            }


            /* Can the Activity be resolved? */
            boolean canBeResolved = canActivityBeResolved();
            boolean shouldShowLoadingScreen = false;
            // shouldShowLoadingScreen runs only when both hold, so its hint and event side effects
            // never happen for an unresolvable app.
            if (canBeResolved && loadingScreenAppConfig != null) {
                shouldShowLoadingScreen = shouldShowLoadingScreen();
            }

            if (canBeResolved) {
                // The loading screen is requested before the app is started.
                if (shouldShowLoadingScreen) {
                    showLoadingScreen();
                }
                start3rdPartyApplication();
            } else {
                LOG.i("App could not be resolved. Show AppNotInstalledDialog.");
                AppNotInstalledActivity.show(context, packageName);
                this.callLaunchFailedListener();
            }

            // Usage is marked even when the app could not be resolved.
            if (this.loadingScreenAppConfig != null) {
                loadingScreenAppConfig.markUsage();
            }

        } catch (Exception e) {
            // Any failure above counts as a failed launch; usage may then not have been marked.
            ExceptionHandler.logAndSendException(e);
            this.callLaunchFailedListener();
        }
    }
}
