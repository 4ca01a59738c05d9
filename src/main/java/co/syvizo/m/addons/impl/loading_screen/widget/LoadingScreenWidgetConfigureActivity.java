/*
 * Lets the user pick an app from a background-loaded list and returns a shortcut intent for that
 * app's launcher entry as the activity result. onCreate builds the toolbar and list, shows a
 * progress dialog and starts the loader, which reports back through onLoadFinished. onLoadFinished
 * closes the dialog and fills the adapter. A tap in the adapter reaches onItemClicked, which
 * resolves a launcher and shortcut, sets RESULT_OK or RESULT_CANCELED and finishes. The adapter
 * and dialog fields are shared by these callbacks, so initViews must run before the loader can
 * finish.
 */
package co.syvizo.m.addons.impl.loading_screen.widget;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;
import co.syvizo.m.addons.impl.loading_screen.database.Launcher;
import co.syvizo.m.addons.impl.loading_screen.database.Shortcut;
import co.syvizo.m.addons.impl.loading_screen.database.dao.LauncherDao;
import co.syvizo.m.addons.impl.loading_screen.database.dao.ShortcutDao;
import co.syvizo.m.addons.impl.loading_screen.shortcuts.SemperShortcut;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenAppConfigsLoader;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenListAdapter;
import co.syvizo.m.analytics.events.LoadingScreenEvent;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.List;

@Deprecated
public class LoadingScreenWidgetConfigureActivity extends UybAppCompatActivity implements LoadingScreenAppConfigsLoader.OnElementLoadFinishListener, LoadingScreenListAdapter.OnItemClickedListener {
    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenWidgetConfigureActivity.class, true);

    /**
     * Null until showProgressDialog first runs; each later call that finds no visible dialog
     * replaces it with a new one.
     */
    private ProgressDialog progressDialog;
    private LoadingScreenListAdapter adapter;

    public LoadingScreenWidgetConfigureActivity() {
        super(LoadingScreenWidgetConfigureActivity.class.getSimpleName(), ActivityIdentifier.LOADING_SCREEN_WIDGET_CONFIGURATION);
    }

    /**
     * Acts only on a dialog that exists and is visible, so calling it before any dialog was shown,
     * or twice, does nothing.
     */
    private void cancelProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.loading_screen_widget_actionbar);
        // The listener covers the whole toolbar, so a tap anywhere on it, not just the up arrow,
        // goes back.
        toolbar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LoadingScreenWidgetConfigureActivity.this.onBackPressed();
            }
        });
        this.setSupportActionBar(toolbar);

        // setSupportActionBar must come first so that this ActionBar wraps the toolbar found
        // above.
        final ActionBar ab = getSupportActionBar();

        ab.setTitle(getResources().getString(R.string.activity_loading_screen_apps_selection_actionBarTitle));
        ab.setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {
        RecyclerView list = (RecyclerView) this.findViewById(R.id.loading_screen_widget_apps_list);
        list.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        // The adapter must exist before the loader starts, because onLoadFinished writes into it.
        this.adapter = new LoadingScreenListAdapter(false);
        list.setAdapter(this.adapter);
        // Routes list taps back to onItemClicked in this activity.
        this.adapter.setItemClickedListener(this);
    }

    private void showProgressDialog() {
        // Returns early when a dialog is already visible, so repeated calls never stack dialogs.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            return;
        }
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(this.getString(R.string.activity_loading_screen_apps_selection_menu_refreshBtn_pleaseWaitString));
        // Not cancelable, so the back key cannot close it; it stays until onLoadFinished cancels
        // it.
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.loading_screen_widget_configuration);

        this.initToolbar();
        this.initViews();
        this.showProgressDialog();

        LoadingScreenAppConfigsLoader loader = new LoadingScreenAppConfigsLoader(this.getApplicationContext(), this);
        // The thread-pool executor runs the loader in parallel with other AsyncTasks instead of
        // queueing it on the default serial executor.
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onItemClicked(LoadingScreenAppConfig config) {
        LOG.d("user selected " + config);
        Intent resultIntent = new Intent();

        // A null launcher leaves shortcut null and leads to the RESULT_CANCELED branch.
        Launcher launcher = LauncherDao.tryFindBestLauncherBy(config.getDeviceApp().getPackageName());

        Shortcut shortcut = null;
        if (launcher != null) {
            shortcut = ShortcutDao.findOrCreateBy(launcher);
        }

        if (shortcut != null) {
            // Marking, saving and logging happen only on the first selection; picking an already
            // installed shortcut again skips them but still returns the add intent.
            if (!shortcut.isInstalled()) {
                shortcut.markInstall();

                ShortcutDao.base().update(shortcut);
                LoadingScreenEvent.get().logInstallShortcut(shortcut);
            }

            this.setResult(RESULT_OK, SemperShortcut.getAddIntent(this, shortcut));
        }
        else {
            // On this branch the result carries an empty intent.
            this.setResult(RESULT_CANCELED, resultIntent);
        }

        // Finishes in both branches, so every tap ends the activity.
        this.finish();
    }

    @Override
    public void onLoadFinished(List<LoadingScreenAppConfig> appConfigs) {
        // Closes the dialog before handing the loaded list to the adapter.
        this.cancelProgressDialog();
        this.adapter.setApps(appConfigs);
    }
}
