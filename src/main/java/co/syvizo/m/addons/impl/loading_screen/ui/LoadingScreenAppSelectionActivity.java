/*
 * Lets the user pick which apps get a loading screen by ticking them in a checkbox list. The
 * activity field acts as a small state machine that lets only one piece of background work run at
 * a time. On resume, a loader task fetches the configs. Each uninitialized config is then
 * initialized by its own task, one after another, and added to the adapter when its callback
 * arrives. The refresh button saves pending changes, starts the update service and reloads when
 * that service's end broadcast arrives; pressing back with unsaved changes saves first and
 * finishes only when the save returns.
 */
package co.syvizo.m.addons.impl.loading_screen.ui;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenVariant;
import co.syvizo.m.addons.impl.loading_screen.updates.LoadingScreenUpdateService;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.load.LoadingScreenTutorialControl;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.tutorial.activities.FeatureLsAppSelectionActivity;

import java.util.Iterator;
import java.util.List;

public class LoadingScreenAppSelectionActivity extends UybAppCompatActivity
                                               implements ItemSaveTask.OnSaveFinishListener,
                                                          LoadingScreenAppConfigInitializer.OnSingleElementLoadFinishListener,
                                                          LoadingScreenAppConfigsLoader.OnElementLoadFinishListener {

    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenAppSelectionActivity.class, true);

    /**
     * Gates every background step: loads, syncs and saves start only from IDLE, and callbacks
     * check it to decide whether their result still applies. Trace of a refresh: IDLE becomes
     * SYNC, the update broadcast turns SYNC into LOAD, and onLoadFinished returns it to IDLE.
     */
    protected BackgroundActivity activity = BackgroundActivity.IDLE;

    private OnUpdateFinishedReceiver receiver;

    private SearchView searchView;
    private SearchView.OnQueryTextListener queryTextListener;
    private SearchView.OnCloseListener closeListener;

    /**
     * Set only by onLoadFinished; the init chain and onSaveFinished iterate it, so both depend on
     * a load having returned first.
     */
    private List<LoadingScreenAppConfig> elements;
    /**
     * Cursor of the one-at-a-time init chain; set to null on every reload so the next chain
     * restarts at the head of the new list.
     */
    private Iterator<LoadingScreenAppConfig> initIterator;
    /**
     * Set when the init chain runs out or stops on a non-IDLE state; search queries are ignored
     * until then.
     */
    private boolean initFinished = false;

    protected LoadingScreenListAdapter adapter;

    private ProgressDialog progressDialog;
    /**
     * Captured the first time refresh is tapped and null until then, which is why the static-icon
     * reset checks it.
     */
    private MenuItem syncMenuItem;

    public enum BackgroundActivity {
        IDLE, LOAD, SYNC, SAVE
    }

    private class OnUpdateFinishedReceiver extends BroadcastReceiver {

        public IntentFilter getFilter() {
            return new IntentFilter(LoadingScreenUpdateService.ACTION_UPDATE_END);
        }

        /**
         * Reloads only from SYNC or IDLE; during LOAD or SAVE the broadcast is dropped, so a
         * running load is not cleared and restarted and a save that ends in finish is not
         * interrupted.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (activity == BackgroundActivity.SYNC || activity == BackgroundActivity.IDLE) {
                loadLoadingScreenUiElements();
            } else {
                LOG.d("Got loadingScreen items update, but currently doing background work. Ignore.");
            }
        }
    }

    public LoadingScreenAppSelectionActivity() {
        super(LoadingScreenAppSelectionActivity.class.getSimpleName(), ActivityIdentifier.LoadingScreenAppSelection);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loading_screen_apps_selection);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_loading_screen_apps_selection_actionBar, R.string.activity_loading_screen_apps_selection_actionBarTitle);

        initViews();
        registerOnUpdateReceiver();
    }

    private void initViews() {
        //initRecyclerView
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_loading_screen_apps_selection_appList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Passing true makes every row show its checkbox and wires the row's click handlers.
        adapter = new LoadingScreenListAdapter(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A load, sync or save already in flight delivers its own result, so returning to the
        // screen starts a fresh load only when nothing is running.
        if (activity == BackgroundActivity.IDLE) {
            loadLoadingScreenUiElements();
        } else {
            LOG.i("Ignore load trigger, still in background!");
        }
    }

    /**
     * Clears the cursor, enters LOAD and empties the adapter before the loader starts, so rows
     * from an earlier load never mix with new ones. Initialization is disabled in the loader
     * because initializeElements does it afterwards, one element per task.
     */
    private void loadLoadingScreenUiElements() {
        initIterator = null;
        activity = BackgroundActivity.LOAD;
        showProgressDialog();
        adapter.clearApps();

        LoadingScreenAppConfigsLoader runner = new LoadingScreenAppConfigsLoader(this, this).enableInitialization(false);
        // THREAD_POOL_EXECUTOR runs the task in parallel instead of queueing it behind other
        // AsyncTasks on the default serial executor.
        runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public void onLoadFinished(List<LoadingScreenAppConfig> loadedElements) {
        this.elements = loadedElements;

        cancelProgressDialog();
        // Stops the spinning refresh icon, since a sync always ends with this reload.
        setStaticRefreshMenuItemImage();

        // Must precede initializeElements: that method and onAppInitFinish only continue the chain
        // while the state is IDLE.
        activity = BackgroundActivity.IDLE;
        initializeElements();
    }

    @NonNull
    public static Intent createIntent(Context context) {
        return new Intent(context, LoadingScreenAppSelectionActivity.class);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only the dialog is dismissed; running tasks keep going and their callbacks still fire.
        cancelProgressDialog();
    }

    @Override
    protected void onDestroy() {
        unregisterLocalReceiver();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();

        // The refresh button, and so the sync path, exists only outside the companion variant; the
        // companion variant gets the search menu instead.
        if(LoadingScreenVariant.COMPANION.isEnabled() == false) {
            initRefreshMenu(menu, menuInflater);
        } else {
            initSearchMenu(menu, menuInflater);
        }

        return true;
    }

    private void initRefreshMenu(Menu menu, MenuInflater menuInflater) {
        LOG.v("initRefreshMenu()");

        menuInflater.inflate(R.menu.activity_loading_screen_apps_selection_menu, menu);
    }


    private void initSearchMenu(Menu menu, MenuInflater menuInflater) {
        LOG.v("initSearchMenu()");

        menuInflater.inflate(R.menu.activity_loading_screen_apps_selection_search, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.activity_loading_screen_apps_selection_menu_searchBtn);
        SearchManager searchManager = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);

        if(searchMenuItem != null) {
            searchView = (SearchView) searchMenuItem.getActionView();
        }

        queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                LOG.v("onQueryTextChange()");
                // Routing every keystroke through the submit handler filters the list live.
                return onQueryTextSubmit(newText);
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                LOG.v("onQueryTextSubmit() " + query);

                if (initFinished) {
                    adapter.filter(query);
                }

                return true;
            }
        };

        closeListener = new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                LOG.v("onClose()");
                // Ends filtering so the adapter shows its full list again.
                adapter.filteringEnds();
                return false; //Allow the SearchView to be closed
            }
        };

        if(searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

            searchView.setOnQueryTextListener(queryTextListener);
            searchView.setOnCloseListener(closeListener);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.activity_loading_screen_apps_selection_menu_refreshBtn:
                this.syncMenuItem = item;
                syncLoadingScreenItems();
                return true;
            case R.id.activity_loading_screen_apps_selection_menu_searchBtn:
                // Returning false lets the SearchView action view expand itself.
                return false; // Perform default action
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Accepts a refresh only from IDLE. Setting SYNC before saveItems sends it down its sync
     * branch and makes onSaveFinished start the update service instead of finishing.
     */
    private void syncLoadingScreenItems() {
        if (activity == BackgroundActivity.IDLE) {
            activity = BackgroundActivity.SYNC;
            animateOptionItemRefresh();
            showProgressDialog();
            saveItems();
        } else {
            LOG.i("Ignore sync trigger, still in background!");
        }
    }

    /**
     * Builds a new dialog only when none is showing, so a sync followed by its reload shares one
     * dialog instead of stacking two. It is non-cancelable, so the user cannot dismiss it while
     * work runs.
     */
    private void showProgressDialog() {
        if (progressDialog == null || progressDialog.isShowing() == false) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.activity_loading_screen_apps_selection_menu_refreshBtn_pleaseWaitString));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    private void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    private void registerOnUpdateReceiver() {
        // One receiver for the screen's lifetime, paired with the unregister in onDestroy.
        receiver = new OnUpdateFinishedReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, receiver.getFilter());
    }

    private void unregisterLocalReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onAppInitFinish(LoadingScreenAppConfig result) {
        // While IDLE, each finished element is appended and the next one is requested; in any
        // other state the result is dropped and the chain stops there.
        if (activity == BackgroundActivity.IDLE) {
            adapter.addApp(result);
            initializeElements();
        }
    }

    /**
     * Example: with three configs where the second is already initialized, the first goes to an
     * initializer. Its callback calls back in, the iterator skips the second and returns the
     * third, and the call after that finds none and sets initFinished.
     */
    public void initializeElements() {
        LoadingScreenAppConfig element = tryGetNextUninitializedElement();
        if (element != null && activity == BackgroundActivity.IDLE) {
            LoadingScreenAppConfigInitializer runner = new LoadingScreenAppConfigInitializer(this, element, this);
            runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            initFinished = true;
        }
    }

    /**
     * Requires elements to be set. Advances the shared iterator past initialized configs and
     * returns the next uninitialized one, or null when the list is exhausted.
     */
    private LoadingScreenAppConfig tryGetNextUninitializedElement() {
        if (initIterator == null) {
            this.initIterator = elements.iterator();
        }

        while (initIterator.hasNext()) {
            LoadingScreenAppConfig candidate = initIterator.next();
            if (candidate.isInitialized() == false) {
                return candidate;
            }
        }

        return null;
    }

    @Override
    public void onBackPressed() {
        // Unsaved changes while IDLE are saved first; saveItems switches to SAVE and
        // onSaveFinished then finishes the screen. With no changes, or while busy, back leaves at
        // once.
        if (activity == BackgroundActivity.IDLE && adapter.hasChanges()) {
            saveItems();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onSaveFinished() {
        // A save started by back ends the screen here.
        if (activity == BackgroundActivity.SAVE) {
            finish();
        }

        if (activity == BackgroundActivity.SYNC) {
            // A sync continues with the update service, whose end broadcast triggers the reload
            // that returns the state to IDLE.
            LoadingScreenUpdateService.update(this);
        }

        // start the tutorial only if at least one app is enabled
        for (LoadingScreenAppConfig element : elements) {
            if (element.isEnabled()) {
                LoadingScreenTutorialControl.conditionalStartOnAddOnInstall(this);
                break;
            }
        }
    }

    /**
     * Has two entry paths. From IDLE (back press) it enters SAVE and shows the dialog. From SYNC
     * the dialog is already up and the state stays SYNC. In LOAD or SAVE it does nothing. Only
     * entries that differ from their stored state are passed to the task.
     */
    private void saveItems() {
        if (activity == BackgroundActivity.IDLE) {
            activity = BackgroundActivity.SAVE;
            showProgressDialog();
            ItemSaveTask runner = new ItemSaveTask(adapter.getElementsWithChanges(), this);
            runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        if (activity == BackgroundActivity.SYNC) {
            ItemSaveTask runner = new ItemSaveTask(adapter.getElementsWithChanges(), this);
            runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    private void animateOptionItemRefresh() {
        // The cast requires the resource to be a rotate drawable. Animating its level from 10000
        // down to 0 every 1000 ms, repeated forever, spins the icon until
        // setStaticRefreshMenuItemImage swaps in the static drawable.
        RotateDrawable d = (RotateDrawable) ContextCompat.getDrawable(this, R.drawable.sync_grey_rotate);
        syncMenuItem.setIcon(d);

        ObjectAnimator animator = ObjectAnimator.ofInt(d, "level", 10000, 0);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(1000);
        animator.start();
    }

    private void setStaticRefreshMenuItemImage() {
        if (syncMenuItem != null) {
            Drawable d = ContextCompat.getDrawable(this, R.drawable.sync_grey_48dp);
            syncMenuItem.setIcon(d);
        }
    }

    private static void startNormal(Context context) {
        context.startActivity(createIntent(context));
    }

    public static void startTutorialDepended(Context context) {
        // The default of false means the tutorial screen opens instead until this preference is
        // true.
        if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_LOADINGSCREEN_APP_SELECT_TUTORIAL_SEEN, false)) {
            startNormal(context);
        } else {
            FeatureLsAppSelectionActivity.start(context);
        }
    }
}
