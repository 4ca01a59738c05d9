/*
 * Shows a cancelable dialog for the app of one package and closes itself when the dialog is
 * closed. The dialog's button disables that app's loading screen config in the background. show
 * passes the package name in an intent extra, and onCreate reads it back to look up the
 * LoadingScreenAppConfig. The activity registers itself as the dialog's dismiss listener, so every
 * path that closes the dialog ends in finish. The disable work runs on an AsyncTask that keeps
 * only the application context, so it can outlive the finished activity.
 */
package co.syvizo.m.addons.impl.loading_screen.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.enums.ActivityIdentifier;

/**
 * Activity which shows a dialog for an app from the given package that is not installed,
 * and finishes as soon as that dialog is dismissed.
 */
public class AppNotInstalledActivity extends UybAppCompatActivity implements DialogInterface.OnDismissListener {

    /**
     * Extra key that show writes and getPackageNameFromIntent reads; both must use this same
     * constant.
     */
    private static final String EXTRA_PACKAGE = "EXTRA_PACKAGE";

    public AppNotInstalledActivity() {
        super(AppNotInstalledActivity.class.getSimpleName(), ActivityIdentifier.ItemNotInstalledDialogActivity);
    }

    public static void show(Context context, String forPackage) {
        Intent intent = new Intent(context, AppNotInstalledActivity.class);
        // Android requires NEW_TASK when an activity is started from a Context that is not an
        // Activity, such as a service or the application, so any caller's Context works here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_PACKAGE, forPackage);
        context.startActivity(intent);
    }

    public String getPackageNameFromIntent() {
        Intent localeIntent = getIntent();
        // Only the key's presence is checked, so an extra that was put as null passes this test
        // and null is returned.
        if (!localeIntent.hasExtra(EXTRA_PACKAGE)) {
            throw new IllegalArgumentException("Can't show Item not installed dialog, without missing packageName!");
        }

        return localeIntent.getStringExtra(EXTRA_PACKAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws before any dialog exists if the activity was started without the package extra,
        // for example directly rather than through show.
        LoadingScreenAppConfig appConfig = LoadingScreenAppConfig.tryGetForPackage(getPackageNameFromIntent());
        AppNotInstalledDialog itemDialog = new AppNotInstalledDialog(this, appConfig);
        // The listener is set before show, so even an immediate cancel reaches onDismiss and
        // finishes the activity instead of leaving it empty on screen.
        itemDialog.setOnDismissListener(this);
        itemDialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }

    /**
     * {@link DialogBase} for an app that is not installed; its button disables the app's loading screen.
     */
    private class AppNotInstalledDialog extends DialogBase {

        protected AppNotInstalledDialog(final Context context, final LoadingScreenAppConfig app) {
            super(context, R.layout.dialog_item_not_installed);
            // The same name becomes the dialog title and fills the placeholder of the content
            // string in applyContent.
            final String name = app.getDeviceApp().getName();
            this.setTitle(name);
            this.setCancelable(true);

            applyContent(name);
            setRightButton(R.string.loading_screen_not_active_and_item_not_installed_dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // THREAD_POOL_EXECUTOR lets the disable run in parallel rather than waiting
                    // behind other AsyncTasks in the default serial queue.
                    new DisableTask(app, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    // Cancelling closes the dialog, which calls onDismiss and finishes the
                    // activity while the task may still be running.
                    cancel();
                }
            });
        }

        private void applyContent(String name) {
            // The lookup depends on the layout passed to the super constructor containing this id,
            // so content can only be applied after that constructor has run.
            TextView contentTextView = (TextView) findViewById(R.id.item_not_installed_dialog_content);
            if (contentTextView == null) {
                throw new IllegalArgumentException("Can't set content for " + AppNotInstalledDialog.class);
            }

            contentTextView.setText(getString(R.string.loading_screen_not_active_and_item_not_installed_dialog, name));
        }

        private class DisableTask extends AsyncTask<Void, Void, Void> {

            private final LoadingScreenAppConfig toDisable;
            private final Context context;

            public DisableTask(LoadingScreenAppConfig loadingScreenAppConfig, Context context) {
                this.toDisable = loadingScreenAppConfig;
                // Keeps the application context rather than the activity, because the activity
                // finishes right after the task starts.
                this.context = context.getApplicationContext();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // The config is initialised with that context first, on the background thread, and
                // only then asked to disable.
                toDisable.init(context);
                toDisable.disableAsync();
                return null;
            }
        }
    }
}
