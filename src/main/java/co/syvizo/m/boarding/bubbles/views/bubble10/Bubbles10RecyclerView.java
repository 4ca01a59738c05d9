/*
 * Vertical list that shows either the preselected apps or every app of the active loading-screen
 * variant with checkboxes. init preselects up to five apps and shows them. showAppSelection and
 * showSelectedApps swap adapters, and every swap goes through the private setAdapter, so
 * applicationsListAdapter always names the adapter on screen. Selection is read back from that
 * adapter, so edits made in the checkbox list carry over when the preselected list is shown again.
 */
package co.syvizo.m.boarding.bubbles.views.bubble10;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.misc.AppCategory;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenUiDisplayable;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariantFactory;
import co.syvizo.m.boarding.bubbles.utils.AppsListAdapterBase;
import co.syvizo.m.boarding.bubbles.views.BubblesCuratedAppListItemViewHolder;
import co.syvizo.m.boarding.loading.views.V552_AbsAppListItemViewHolder;
import co.syvizo.m.boarding.loading.views.V767_SelectableAppListItemViewHolder;
import co.syvizo.m.home.views.preferences.items.V645_CheckboxItemView;

import java.util.ArrayList;
import java.util.List;

public class Bubbles10RecyclerView extends RecyclerView {

    private V767_SelectableAppListItemViewHolder.OnItemEnabledStateChangedListener appStateChangeListener;
    private List<LoadingScreenUiDisplayable> selectedApps = new ArrayList<>();
    private AppsListAdapterBase<? extends V552_AbsAppListItemViewHolder> applicationsListAdapter;
    private List<LoadingScreenUiDisplayable> allApps = new ArrayList<>();

    /**
     * This constructor does not call init, so the adapter stays null until init or a show method
     * runs.
     */
    public Bubbles10RecyclerView(Context context) {
        super(context);
    }

    public Bubbles10RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Bubbles10RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        initLists();
        showSelectedApps();
    }

    private void initLists() {
        allApps = LoadingScreenVariantFactory.getInstance(getContext()).getActiveVariant().getElementsForUi();
        // Enables and preselects the first five elements in variant order: with three elements all
        // three are taken, and with eight only the first five.
        for (int i = 0; i < 5; i++) {
            if (i < allApps.size()) {
                LoadingScreenUiDisplayable displayable = allApps.get(i);
                displayable.setEnabled(true);
                selectedApps.add(displayable);
            }
        }
    }

    public List<LoadingScreenUiDisplayable> getApps() {
        // Needs an adapter, so init or a show method must run first.
        return applicationsListAdapter.getApps();
    }

    public void updateAppSelection(AppCategory category, boolean active) {
        List<LoadingScreenUiDisplayable> currentlyListed = applicationsListAdapter.getApps();
        // Matches on category equality across every row of the current adapter, then redraws the
        // whole list once.
        for (LoadingScreenUiDisplayable displayable : currentlyListed) {
            if (displayable.getCategory().equals(category)) {
                displayable.setEnabled(active);
            }
        }
        applicationsListAdapter.notifyDataSetChanged();
    }

    public void showSelectedApps() {
        setAdapter(getSelectedListAdapter(getSelectedApps()));
    }

    public List<LoadingScreenUiDisplayable> getSelectedApps() {
        // Once an adapter exists, its selection replaces the cached list, so a selection made in
        // the checkbox list becomes the one shown next. Before that, the list built by initLists
        // is returned.
        if (applicationsListAdapter != null) {
            selectedApps = applicationsListAdapter.getSelectedApps();
        }
        return selectedApps;
    }

    public void showAppSelection() {
        enableSelectedAppsInAllAppList();
        setAdapter(getSelectableAppsListAdapter(allApps));
    }

    private void enableSelectedAppsInAllAppList() {
        // The lookup uses equals via indexOf, and selected apps not found in allApps (index -1)
        // are skipped.
        for (LoadingScreenUiDisplayable displayable : selectedApps) {
            int index = allApps.indexOf(displayable);
            if (index >= 0) {
                allApps.get(index).setEnabled(true);
            }
        }
    }

    @NonNull
    private AppsListAdapterBase<BubblesCuratedAppListItemViewHolder> getSelectedListAdapter(List<LoadingScreenUiDisplayable> curatedAppList) {
        return new AppsListAdapterBase<BubblesCuratedAppListItemViewHolder>(R.layout.v768_curated_onboarding_app_list_item, curatedAppList) {
            @Override
            public BubblesCuratedAppListItemViewHolder createViewHolder(View itemView) {
                return new BubblesCuratedAppListItemViewHolder(itemView);
            }
        };
    }

    @NonNull
    private AppsListAdapterBase<V767_SelectableAppListItemViewHolder> getSelectableAppsListAdapter(List<LoadingScreenUiDisplayable> filteredApps) {
        return new AppsListAdapterBase<V767_SelectableAppListItemViewHolder>(
                R.layout.v645_checkbox_item_small,
                filteredApps) {

            @Override
            public V767_SelectableAppListItemViewHolder createViewHolder(View itemView) {
                // The checkbox layout must inflate to a V645_CheckboxItemView; any other root
                // fails fast here.
                if (!(itemView instanceof V645_CheckboxItemView)) {
                    throw new IllegalStateException("V767_SelectableAppListItemViewHolder only supports " +
                            "V645_CheckboxItemView items!");
                }

                // The listener is captured when each holder is created, so it must be set before
                // the selectable list is shown. Holders built earlier keep the previous value.
                return new V767_SelectableAppListItemViewHolder((V645_CheckboxItemView) itemView, appStateChangeListener);
            }
        };
    }

    public void setAppStateChangeListener(V767_SelectableAppListItemViewHolder.OnItemEnabledStateChangedListener appStateChangeListener) {
        this.appStateChangeListener = appStateChangeListener;
    }

    /**
     * Overloads RecyclerView.setAdapter for this adapter type so the field and the displayed
     * adapter cannot drift apart.
     */
    private void setAdapter(AppsListAdapterBase<? extends V552_AbsAppListItemViewHolder> adapter) {
        super.setAdapter(adapter);
        this.applicationsListAdapter = adapter;
    }
}
