/*
 * Loads the list of apps in the background and shows it in one of two modes: the selected apps in
 * the curated item layout, or all apps as checkbox rows. init sets a vertical layout manager and,
 * outside the layout editor, shows a blocking progress dialog and starts
 * LoadingScreenAppConfigsLoader on the thread pool. When the loader reports back, onLoadFinished
 * wraps each config as an entry in allApps and pre-selects the first five. It then sends a
 * load-done event with the elapsed time, closes the dialog, shows the selected list and calls the
 * init listener. showSelectedApps and showAppSelection swap adapters, and selectedApps carries the
 * choice between the two modes.
 */
package co.syvizo.m.boarding.bubbles.views.appselect;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;
import co.syvizo.m.addons.impl.loading_screen.misc.AppCategory;
import co.syvizo.m.addons.impl.loading_screen.misc.LoadingScreenAppEntry;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenAppConfigsLoader;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.events.AppSelectLoadCancelEvent;
import co.syvizo.m.boarding.bubbles.events.AppSelectLoadDoneEvent;
import co.syvizo.m.boarding.bubbles.utils.AppsListAdapterBase;
import co.syvizo.m.boarding.bubbles.views.BubblesCuratedAppListItemViewHolder;
import co.syvizo.m.boarding.loading.views.AppListItemViewHolderBase;
import co.syvizo.m.boarding.loading.views.SelectableAppListItemViewHolder;
import co.syvizo.m.ui.CheckBoxItemView;

import java.util.ArrayList;
import java.util.List;

public class BubblesRecyclerView extends RecyclerView implements LoadingScreenAppConfigsLoader.OnElementLoadFinishListener {

    private static final LLog LOG = LLogImpl.getLogger(BubblesRecyclerView.class, true);

    private BubblesSelectAppsView dataChangedListener;
    /**
     * Read when each selectable view holder is created, so it should be set before
     * showAppSelection builds rows.
     */
    private SelectableAppListItemViewHolder.OnItemEnabledStateChangedListener appStateChangeListener;

    private ProgressDialog progressDialog;
    private OnInitDoneListener initDoneListener;
    /**
     * Start time in milliseconds. The load-done and load-cancel events carry the time elapsed
     * since then, and initLists resets it.
     */
    private long loadingStartedAt;
    /**
     * Entries chosen so far: filled with the first five apps on load and replaced from the adapter
     * by getSelectedApps.
     */
    private List<LoadingScreenAppEntry> selectedApps = new ArrayList<LoadingScreenAppEntry>();
    /**
     * Every loaded app; saveLoadingScreenApps rebuilds it on each load.
     */
    private List<LoadingScreenAppEntry> allApps = new ArrayList<LoadingScreenAppEntry>();
    /**
     * The adapter setAdapter installed last. It is null until the first load finishes, so methods
     * that read it without a check need a finished load.
     */
    private AppsListAdapterBase<? extends AppListItemViewHolderBase> applicationsListAdapter;

    private LoadingScreenAppConfigsLoader loader;

    public BubblesRecyclerView(Context context) {
        super(context);
        loadingStartedAt = System.currentTimeMillis();
    }

    public BubblesRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingStartedAt = System.currentTimeMillis();
    }

    public BubblesRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadingStartedAt = System.currentTimeMillis();
    }

    /**
     * listener must be non-null, because onLoadFinished calls it without a check. In the layout
     * editor no load starts, so the listener is never called there.
     */
    public void init(OnInitDoneListener listener) {
        this.initDoneListener = listener;

        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        if (!isInEditMode()) {
            initLists();
        }
    }

    private void showProgressDialog() {
        // A new dialog is only created when none is showing, so repeated calls don't stack
        // dialogs. It is not cancelable, so it stays up until the load ends or the view is
        // detached.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getContext().getString(R.string.activity_loading_screen_apps_selection_menu_refreshBtn_pleaseWaitString));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    private void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            // Sent only when a showing dialog was actually closed. It carries the milliseconds
            // since loading started.
            new AppSelectLoadCancelEvent(System.currentTimeMillis() - loadingStartedAt).send();
        }
    }

    private void initLists() {
        showProgressDialog();
        // Resets the start time so the reported duration covers this load, not the time since
        // construction.
        loadingStartedAt = System.currentTimeMillis();

        loader = new LoadingScreenAppConfigsLoader(getContext(), this);
        // Running on THREAD_POOL_EXECUTOR lets this AsyncTask run alongside others instead of
        // waiting behind them on the default serial executor.
        loader.enableInitialization(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // onLoadFinished clears loader, so a finished task is not cancelled here. cancel(true) may
        // interrupt a task that is still running.
        if(loader != null) {
            loader.cancel(true);
        }

        this.cancelProgressDialog();
    }

    public List<LoadingScreenAppEntry> getApps() {
         // Throws NullPointerException if no adapter has been set yet.
         return this.applicationsListAdapter.getApps();
    }

    /**
     * Sets every listed entry of the category to activeState, then redraws all rows with
     * notifyDataSetChanged. It works on whichever adapter is current.
     */
    public void updateAppSelection(AppCategory category, boolean activeState) {

        List<LoadingScreenAppEntry> currentlyListed = applicationsListAdapter.getApps();
        for (LoadingScreenAppEntry displayable : currentlyListed) {
            if(displayable.getApp().getDeviceApp().getCategory().equals(category)) {
                displayable.setEnabled(activeState);
            }
        }

        applicationsListAdapter.notifyDataSetChanged();
    }

    public void showSelectedApps() {
        List<LoadingScreenAppEntry> apps = getSelectedApps();
        setAdapter(getSelectedListAdapter(apps));
    }

    /**
     * Without an adapter it returns the stored list. Otherwise it first replaces that list with
     * what the current adapter reports as selected.
     */
    public List<LoadingScreenAppEntry> getSelectedApps() {
        if (applicationsListAdapter != null) {
            this.selectedApps = applicationsListAdapter.getSelectedApps();
        }


        return selectedApps;
    }

    public void showAppSelection() {

        // Marks the earlier choices as enabled in allApps so the checkbox rows show them. allApps
        // is then shown as it is, without filtering.
        enableSelectedAppsInAllAppList();

        List<LoadingScreenAppEntry> filteredApps = allApps;

        setAdapter(getSelectableAppsListAdapter(filteredApps));
    }

    /**
     * Matching uses indexOf, so it relies on LoadingScreenAppEntry equality, and entries not found
     * are skipped. It only ever enables entries and never turns one off.
     */
    private void enableSelectedAppsInAllAppList() {
        for (LoadingScreenAppEntry displayable : selectedApps) {
            int index = this.allApps.indexOf(displayable);

            if(index >= 0) {
                this.allApps.get(index).setEnabled(true);
            }

        }
    }

    @NonNull
    private AppsListAdapterBase<BubblesCuratedAppListItemViewHolder> getSelectedListAdapter(List<LoadingScreenAppEntry> curatedAppList) {
        return new AppsListAdapterBase<BubblesCuratedAppListItemViewHolder>(R.layout.bubbles_curated_app_list_item, curatedAppList) {
            @Override
            public BubblesCuratedAppListItemViewHolder createViewHolder(View itemView) {
                return new BubblesCuratedAppListItemViewHolder(itemView);
            }
        };
    }

    @NonNull
    private AppsListAdapterBase<SelectableAppListItemViewHolder> getSelectableAppsListAdapter(List<LoadingScreenAppEntry> filteredApps) {
        return new AppsListAdapterBase<SelectableAppListItemViewHolder>(R.layout.check_box_item_small, filteredApps) {

            @Override
            public SelectableAppListItemViewHolder createViewHolder(View itemView) {
                // The item layout must inflate to a CheckBoxItemView root. Any other view fails
                // fast with IllegalStateException.
                if(!(itemView instanceof CheckBoxItemView)) { throw new IllegalStateException(this.getClass().getSimpleName() + " only supports " + CheckBoxItemView.class.getSimpleName()); }
                return new SelectableAppListItemViewHolder((CheckBoxItemView) itemView, BubblesRecyclerView.this.appStateChangeListener);
            }
        };
    }

    public void setAppStateChangeListener(SelectableAppListItemViewHolder.OnItemEnabledStateChangedListener statusChangeListener) {
        this.appStateChangeListener = statusChangeListener;
    }

    /**
     * This private overload takes an AppsListAdapterBase, so calls within this class resolve here
     * rather than to RecyclerView.setAdapter. It records the adapter so that later calls can read
     * its apps.
     */
    private void setAdapter(AppsListAdapterBase<? extends AppListItemViewHolderBase> adapter) {
        super.setAdapter(adapter);

        this.applicationsListAdapter = adapter;
        this.applicationsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFinished(List<LoadingScreenAppConfig> elements) {
        this.saveLoadingScreenApps(elements);

        // Pre-selects up to five entries in load order: with three apps all three, with twenty
        // only the first five.
        for (int i = 0; i < 5 && i < this.allApps.size(); i++) {
            LoadingScreenAppEntry displayable = allApps.get(i);
            displayable.setEnabled(true);
            selectedApps.add(displayable);
        }

        // No adapter exists on the first load, so this branch only refreshes an adapter left over
        // from an earlier load.
        if (this.applicationsListAdapter != null) {
            this.applicationsListAdapter.setApps(allApps);
            this.applicationsListAdapter.notifyDataSetChanged();
        }

        new AppSelectLoadDoneEvent(System.currentTimeMillis() - loadingStartedAt).send();
        this.cancelProgressDialog();
        // Cleared so that onDetachedFromWindow does not cancel a task that has already finished.
        this.loader = null;

        // The view ends in selected-apps mode, and the listener is told only after that adapter is
        // in place.
        this.showSelectedApps();
        initDoneListener.onRecyclerViewInitDone();
    }

    private void saveLoadingScreenApps(List<LoadingScreenAppConfig> apps) {
        // Clearing first keeps a repeated load from duplicating entries.
        allApps.clear();
        for (LoadingScreenAppConfig app : apps) {
            allApps.add(new LoadingScreenAppEntry(app));
        }
    }

    public interface OnInitDoneListener {
        void onRecyclerViewInitDone();
    }
}
