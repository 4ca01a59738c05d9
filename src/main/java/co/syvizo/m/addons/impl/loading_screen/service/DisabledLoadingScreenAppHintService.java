/*
 * Shows a bottom-anchored system-alert overlay snackbar telling the user that an app's loading
 * screen is disabled, with an action to re-enable it. The static show method starts the service
 * with the package name as an extra. onStartCommand attaches the overlay window, then fills in and
 * shows the snackbar, or stops at once if no package was passed. Clicking the action runs a
 * background task that looks up the app's config and enables it, then toasts the outcome and stops
 * the service; the snackbar's finish callback also stops it. onDestroy removes the overlay only
 * while windowAdded is set.
 */
package co.syvizo.m.addons.impl.loading_screen.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;
import co.syvizo.m.addons.impl.loading_screen.UybSnackbar;
import co.syvizo.m.addons.impl.loading_screen.events.fabric.SystemAlertNotAllowedEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.ToastCreator;

public class DisabledLoadingScreenAppHintService extends Service implements UybSnackbar.SnackBarListener {
    private static final LLog LOG = LLogImpl.getLogger(DisabledLoadingScreenAppHintService.class, true);

    private static final String PACKAGE_NAME_EXTRA = "PACKAGE_NAME_EXTRA";

    /**
     * Held so that removeWindow detaches the view from the same manager that added it.
     */
    private WindowManager activityWindowManager;
    /**
     * Guards removal in onDestroy; removeWindow resets it to false in its finally block, whatever
     * the outcome.
     */
    private boolean windowAdded;

    private String packageName;
    private UybSnackbar snackbar;

    public static void show(Context context, String packageName) {

        Intent intent = new Intent(context, DisabledLoadingScreenAppHintService.class);
        intent.putExtra(PACKAGE_NAME_EXTRA, packageName);
        context.startService(intent);
    }

    /**
     * The window is created before the extra is checked because initSnackbar and show use the
     * snackbar that onUybCreateWindow inflates; START_NOT_STICKY means the system does not restart
     * the service after killing it unless new start intents are pending.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onUybCreateWindow();

        if (intent.hasExtra(PACKAGE_NAME_EXTRA)) {

            this.packageName = intent.getStringExtra(PACKAGE_NAME_EXTRA);
            initSnackbar();
            snackbar.show();
        } else {
            stopSelf();
        }

        return START_NOT_STICKY;
    }

    private void initSnackbar() {
        // 5000 milliseconds, i.e. five seconds.
        snackbar.setDuration(5000L);
        snackbar.setContentText(getString(R.string.loadingscreen_item_disabled_hint_simple));
        snackbar.setActionText(getString(R.string.loadingscreen_item_disabled_hint_action));
        snackbar.setOnActionClickListener(this);
    }

    @Override
    public void onSnackFinished() {

        stopSelf();
    }

    @Override
    public void onActionClicked() {

        EnableAppTask enableAppTask = new EnableAppTask(packageName, getApplicationContext());
        enableAppTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * doInBackground runs the lookup and enable off the main thread. onPostExecute then runs on
     * the main thread, where the toast and stopSelf are called, and it reads the config that the
     * background step stored.
     */
    private class EnableAppTask extends AsyncTask<Void, Void, Boolean> {
        private final String packageName;
        private final Context context;
        private LoadingScreenAppConfig config;

        public EnableAppTask(String packageName, Context context) {
            this.packageName = packageName;
            this.context = context;
        }

        /**
         * Returns false when no config exists for the package, leaving config null so that
         * sendResultToast shows nothing.
         */
        private boolean enableApp() {
            DisabledLoadingScreenAppHintService.LOG.v("enableApp()");

            boolean result = false;
            config = LoadingScreenAppConfig.tryGetForPackage(packageName);
            if (config != null) {
                config.initStrategy(context);
                result = config.enableAsync();
            }
            return result;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return enableApp();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            sendResultToast(result);
            DisabledLoadingScreenAppHintService.this.stopSelf();
        }

        private void sendResultToast(boolean enabled) {
            LOG.v("sendResultToast()");

            // Null means tryGetForPackage found no config, so no app name is available and the
            // service stops without a toast.
            if (config == null) {
                return;
            }

            String appName = config.getDeviceApp().getName();
            String toast = "";


            if (enabled) {
                LOG.d("Send success toast for " + appName);
                toast = context.getString(R.string.loading_screen_app_enable_success, appName);
                ToastCreator.showShortToast(context, toast);
            } else {
                LOG.d("Send fail toast for " + appName);
                toast = context.getString(R.string.loading_screen_app_enable_failed, appName);
                ToastCreator.showShortToast(context, toast);
            }
        }
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Uses TYPE_SYSTEM_ALERT with FLAG_NOT_TOUCH_MODAL so that touches outside the bottom strip
     * pass to whatever is underneath; the view is inflated through a ContextThemeWrapper so the
     * layout resolves its attributes from the LoadingScreen style.
     */
    private ViewGroup onUybCreateWindow() {
        LOG.v("onUybCreateWindow()");

        activityWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);

        Context loadingContext = new ContextThemeWrapper(this, R.style.LoadingScreen);
        LayoutInflater uybInflater = LayoutInflater.from(this).cloneInContext(loadingContext);
        snackbar = (UybSnackbar) uybInflater.inflate(R.layout.uyb_snackbar_view, null, false);

        params.gravity = Gravity.BOTTOM;

        // If the overlay permission is denied, the SecurityException is logged and reported as an
        // event, and the service keeps running.
        try {
            activityWindowManager.addView(snackbar, params);
        } catch (SecurityException e) {
            ExceptionHandler.logException(e);
            new SystemAlertNotAllowedEvent().send();
        }

        windowAdded = true;
        return snackbar;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (windowAdded) {
            removeWindow();
        }
    }


    /**
     * A null manager or a null snackbar is reported as an IllegalStateException rather than
     * thrown; any exception from removeView is logged and reported.
     */
    private void removeWindow() {

        LOG.v("activityWindowManager.removeView(rootView)");

        try {
            if (activityWindowManager == null) {
                ExceptionHandler.logAndSendException(new IllegalStateException("Can not remove window. windowManager == null"));
                return;
            }

            if (snackbar != null) {
                activityWindowManager.removeView(snackbar);
                LOG.i("activityWindowManager.removeView(rootView) - DONE");
            } else {
                ExceptionHandler.logAndSendException(new IllegalStateException("Can not remove window. rootView == null"));
                return;
            }

        } catch (Exception e) {
            LOG.e("Exception during activityWindowManager.removeView(rootView)" + e);
            ExceptionHandler.logAndSendException(e);
        } finally {
            windowAdded = false;
        }
    }
}
