/*
 * Shows app entries in a RecyclerView, inflating each row from a layout id and leaving holder
 * creation to subclasses through createViewHolder. Binding hands the entry at each position to the
 * holder's attach, and getSelectedApps collects the entries whose isMarkedEnable flag is set.
 */
package co.syvizo.m.boarding.attic.bubbles.views;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.addons.impl.loading_screen.misc.LoadingScreenAppEntry;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.attic.loading.views.AppListItemViewHolderBase;

import java.util.ArrayList;
import java.util.List;

public abstract class AppsListAdapterBase<ListItemViewHolder extends AppListItemViewHolderBase> extends RecyclerView.Adapter<ListItemViewHolder> {

    /**
     * The adapter's own copy, so later changes to a list passed to the constructor or setApps do
     * not affect it.
     */
    private final List<LoadingScreenAppEntry> apps = new ArrayList<>();
    private final int itemLayoutId;

    public AppsListAdapterBase(int itemLayoutId, List<LoadingScreenAppEntry> apps) {
        this.itemLayoutId = itemLayoutId;
        this.apps.addAll(apps);

    }

    public boolean contains(LoadingScreenAppEntry deviceApp) {
        return apps.contains(deviceApp);
    }

    public abstract ListItemViewHolder createViewHolder(View rowView);

    /**
     * Returns the internal list itself, not a copy; an empty list is reported as an
     * IllegalStateException but still returned.
     */
    public List<LoadingScreenAppEntry> getApps() {
        if (apps.size() == 0) {
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }

        return apps;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public List<LoadingScreenAppEntry> getSelectedApps() {
        List<LoadingScreenAppEntry> appsSelected = new ArrayList<LoadingScreenAppEntry>();
        for (LoadingScreenAppEntry loadingScreenAppEntry : apps) {
            if (loadingScreenAppEntry.isMarkedEnable()) {
                appsSelected.add(loadingScreenAppEntry);
            }
        }
        return appsSelected;
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int position) {
        holder.attach(apps.get(position));
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the row itself; the parent only
        // supplies layout parameters.
        final View rowView = inflater.inflate(itemLayoutId, parent, false);
        return createViewHolder(rowView);
    }

    /**
     * Passing the list from getApps leaves the adapter empty, since clear empties that same list
     * before addAll.
     */
    public void setApps(List<LoadingScreenAppEntry> apps) {
        this.apps.clear();
        this.apps.addAll(apps);
        notifyDataSetChanged();
    }
}
