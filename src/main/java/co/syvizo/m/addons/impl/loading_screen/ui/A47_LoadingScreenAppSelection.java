/*
 * Lists loading screen items for the user to change, loads them in the background, saves changes
 * when leaving, and on refresh saves and then runs the update service, reloading when that service
 * broadcasts its end. One state field keeps background work to one job at a time: only IDLE starts
 * a load, sync or save, onLoadFinished returns to IDLE, onSaveFinished either closes the screen
 * after a plain save or starts the update service during a sync, and the update-end broadcast
 * reloads only in SYNC or IDLE. A non-cancelable progress dialog covers each job.
 */
package co.syvizo.m.addons.impl.loading_screen.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.a.activities.UybActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.addons.impl.loading_screen.updates.LoadingScreenUpdateService;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;

import java.util.List;

public class A47_LoadingScreenAppSelection extends UybActivity implements UiElementLoader.OnElementLoadFinishListener, ItemSaveTask.OnSaveFinishListener
{
    private static final LLog LOG = LLogImpl.getLogger(A47_LoadingScreenAppSelection.class);

    /**
     * Created anew whenever none is showing; cancelled when loading finishes and in onPause.
     */
    private ProgressDialog progressDialog;
    private LoadingScreenListAdapter adapter;
    private OnUpdateFinishedReceiver receiver;

    /**
     * State of the single background job; onResume, refresh, save, back and the broadcast receiver
     * all check it before acting.
     */
    private BackgroundActivity activity = BackgroundActivity.IDLE;
    /**
     * Set only when the refresh item is tapped, so it stays null until then;
     * setStaticRefreshMenuItemImage checks for that.
     */
    private MenuItem syncMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a47_loadingscreen_addon_select_apps);

        initToolbar();
        initViews();

        // Paired with the unregister in onDestroy, so the end of a sync is not missed while the
        // screen is in the background.
        registerOnUpdateReceiver();
    }

    private void initToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.a47_actionbar);
        toolbar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(getResources().getString(R.string.s429_view_preapp_addon_custom_text_apps));
        ab.setDisplayHomeAsUpEnabled(true);
    }

    private void initViews()
    {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.a74_apps_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayout.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LoadingScreenListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // onResume also runs right after onCreate, so the first load starts here; while another
        // job runs, a new loader would overwrite its state, so the trigger is skipped.
        if(activity == BackgroundActivity.IDLE)
        {
            loadLoadingScreenUiElements();
        }
        else
        {
            LOG.i("Ignore load trigger, still in background!");
        }
    }

    private void registerOnUpdateReceiver()
    {
        receiver = new OnUpdateFinishedReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, receiver.getFilter());
    }

    private void loadLoadingScreenUiElements()
    {
        // LOAD is set before the loader starts, so a refresh tap during loading is ignored.
        activity = BackgroundActivity.LOAD;
        showProgressDialog();
        // The thread pool executor lets the loader run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        new UiElementLoader(getApplicationContext(), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onLoadFinished(List<LoadingScreenUiDisplayable> loadingScreenItems)
    {
        LOG.fCall("onLoadFinished");

        cancelProgressDialog();
        // A sync ends with this reload, so the spinning refresh icon is replaced by the static one
        // here.
        setStaticRefreshMenuItemImage();

        adapter.setApps(loadingScreenItems);
        // Back to IDLE only after the adapter holds the new items.
        activity = BackgroundActivity.IDLE;
    }

    /**
     * Refresh flow: the state becomes SYNC, saveItems starts the save without changing the state,
     * onSaveFinished starts the update service, its end broadcast triggers a reload, and
     * onLoadFinished returns to IDLE.
     */
    private void syncLoadingScreenItems()
    {
        if(activity == BackgroundActivity.IDLE)
        {
            activity = BackgroundActivity.SYNC;
            animateOptionItemRefresh();
            showProgressDialog();
            saveItems();
        }
        else
        {
            LOG.i("Ignore sync trigger, still in background!");
        }

    }

    private void animateOptionItemRefresh()
    {
        Drawable refreshDrawable = ContextCompat.getDrawable(this, R.drawable.a47_refresh_rotate);
        RotateDrawable refreshRotateDrawable = (RotateDrawable) refreshDrawable;
        syncMenuItem.setIcon(refreshRotateDrawable);

        // The level runs from 10000 to 0 every second and repeats without end; RotateDrawable maps
        // levels 0 to 10000 onto its angle range, so the icon turns continuously.
        ObjectAnimator animator = ObjectAnimator.ofInt(refreshRotateDrawable, "level", 10000, 0);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);

        animator.start();
    }

    private void setStaticRefreshMenuItemImage()
    {
        if(syncMenuItem != null)
        {
            Drawable refreshDrawable = ContextCompat.getDrawable(this, R.drawable.i066_sync_grey_48dp);
            syncMenuItem.setIcon(refreshDrawable);
        }
    }

    /**
     * Two callers: from IDLE (back press with changes) the state becomes SAVE and the screen
     * closes once saving ends; from SYNC the state is kept so onSaveFinished continues the sync.
     * The first branch sets SAVE, so the second check cannot also match in the same call.
     */
    private void saveItems()
    {
        if(activity == BackgroundActivity.IDLE)
        {
            activity = BackgroundActivity.SAVE;
            showProgressDialog();
            // Only the elements the adapter marks as changed are handed to the save task.
            new ItemSaveTask(getApplicationContext(), adapter.getElementsWithChanges(), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        if(activity == BackgroundActivity.SYNC)
        {
            new ItemSaveTask(getApplicationContext(), adapter.getElementsWithChanges(), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    @Override
    public void onSaveFinished()
    {
        if(activity == BackgroundActivity.SAVE)
        {
            // The state is not reset, since the screen is closing.
            finish();
        }

        if(activity == BackgroundActivity.SYNC)
        {
            // The state stays SYNC until the service's end broadcast arrives and the receiver
            // reloads.
            LoadingScreenUpdateService.update(this);
        }
    }

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.AddOnAppLaunchAppSelection);
    }

    @Override
    public void onBackPressed()
    {
        // With no changes, or while any job is running, back closes the screen directly without
        // saving.
        if(activity == BackgroundActivity.IDLE && adapter.hasChanges())
        {
            saveItems();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.a47_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;

        switch (item.getItemId())
        {
            case R.id.a47_menu_refresh:
                // The item is only obtained here, and animateOptionItemRefresh needs it to swap in
                // the rotating icon.
                syncMenuItem = item;
                syncLoadingScreenItems();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void showProgressDialog()
    {
        // The isShowing check keeps dialogs from stacking when a sync shows one and saveItems asks
        // again.
        if(progressDialog == null || (! progressDialog.isShowing()))
        {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.s1144_a93_please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    private void cancelProgressDialog()
    {
        if(progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.cancel();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // onResume does not show the dialog again while a job is still running.
        cancelProgressDialog();
    }

    @Override
    protected void onDestroy()
    {
        unregisterLocalReceiver();

        super.onDestroy();
    }

    private void unregisterLocalReceiver()
    {
        if(receiver != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }


    /**
     * IDLE means no job; LOAD means the loader is running; SYNC means save, then update service,
     * then reload; SAVE means save, then close.
     */
    private enum BackgroundActivity
    {
        IDLE,
        LOAD,
        SYNC,
        SAVE;
    }

    private class OnUpdateFinishedReceiver extends BroadcastReceiver
    {
        public IntentFilter getFilter()
        {
            return new IntentFilter(LoadingScreenUpdateService.ACTION_UPDATE_END);
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // In SYNC this broadcast marks the end of the update step and the reload completes the
            // sync; in IDLE an update from elsewhere refreshes the list. During LOAD or SAVE a
            // second loader would clash with the running job.
            if(activity == BackgroundActivity.SYNC || activity == BackgroundActivity.IDLE)
            {
                loadLoadingScreenUiElements();
            }
            else
            {
                LOG.d("Got loadingScreen items update, but currently doing background work. Ignore.");
            }
        }
    }

}
