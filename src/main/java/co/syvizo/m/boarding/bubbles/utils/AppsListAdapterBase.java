/*
 * Shows a private copy of loading-screen app entries as RecyclerView rows. The subclass supplies
 * the view holder for each inflated item layout, and binding hands the entry at that position to
 * the holder's attach. The list is copied in the constructor and replaced whole by setApps, which
 * then tells the RecyclerView to redraw. getSelectedApps filters the same list by each entry's
 * enable mark.
 */
package co.syvizo.m.boarding.bubbles.utils;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.addons.impl.loading_screen.misc.LoadingScreenAppEntry;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.boarding.loading.views.AppListItemViewHolderBase;

import java.util.ArrayList;
import java.util.List;

public abstract class AppsListAdapterBase <ListItemViewHolder extends AppListItemViewHolderBase> extends RecyclerView.Adapter<ListItemViewHolder> {

    public AppsListAdapterBase(int itemLayoutId, List<LoadingScreenAppEntry> apps) {
        this.itemLayoutId = itemLayoutId;
        // Entries are copied into this adapter's own list, so later changes to the caller's list
        // don't reach the rows until setApps is called.
        this.apps.addAll(apps);
    }

    private final List<LoadingScreenAppEntry> apps = new ArrayList<>();
    private final int itemLayoutId;

    public abstract ListItemViewHolder createViewHolder(View itemView);

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the layout's params resolve against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        return this.createViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int position) {
        holder.attach(apps.get(position));
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    public List<LoadingScreenAppEntry> getApps() {
        // an empty list is unexpected here, report it but still return it
        if (apps.size() <= 0) {
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }

        return apps;
    }

    public List<LoadingScreenAppEntry> getSelectedApps() {
        // A new list is built on each call in adapter order; e.g. entries A, B, C with only B
        // marked enabled give [B].
        List<LoadingScreenAppEntry> selectedApps = new ArrayList<LoadingScreenAppEntry>();
        for (LoadingScreenAppEntry item : this.apps) {
            if (item.isMarkedEnable()) {
                selectedApps.add(item);
            }
        }

        return selectedApps;
    }

    public void setApps(List<LoadingScreenAppEntry> apps) {
        // Clearing first makes this a replace rather than an append.
        this.apps.clear();
        this.apps.addAll(apps);
        this.notifyDataSetChanged();
    }

    public boolean contains(LoadingScreenAppEntry loadingScreenAppEntry) {
        return this.apps.contains(loadingScreenAppEntry);
    }
}
