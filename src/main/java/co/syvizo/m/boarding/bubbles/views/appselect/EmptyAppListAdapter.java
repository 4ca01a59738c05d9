/*
 * Provides a RecyclerView adapter that always reports zero items. It is built only through the
 * factory method and passes an empty list to the base adapter. With a count of zero, RecyclerView
 * does not ask it to create or bind holders, so the holder methods return null and binding does
 * nothing.
 */
package co.syvizo.m.boarding.bubbles.views.appselect;

import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.boarding.bubbles.utils.AppsListAdapterBase;
import co.syvizo.m.boarding.loading.views.AppListItemViewHolderBase;

import java.util.ArrayList;

public class EmptyAppListAdapter extends AppsListAdapterBase<AppListItemViewHolderBase> {

    public static EmptyAppListAdapter create() {
        return new EmptyAppListAdapter();
    }

    private EmptyAppListAdapter() {
        super(0, new ArrayList<>());
    }

    @Override
    public AppListItemViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public AppListItemViewHolderBase createViewHolder(View itemView) {
        return null;
    }

    @Override
    public void onBindViewHolder(AppListItemViewHolderBase holder, int position) {}

    @Override
    public int getItemCount() {
        return 0;
    }
}
