/*
 * Supplies an app list adapter that always reports zero items and can be obtained only through
 * create, since the constructor is private.
 */
package co.syvizo.m.boarding.bubbles.views.bubble10;

import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.boarding.bubbles.utils.AppsListAdapterBase;
import co.syvizo.m.boarding.loading.views.V552_AbsAppListItemViewHolder;

import java.util.ArrayList;

/**
 * Empty adapter without any items.
 */

public class EmptyAppListAdapter extends AppsListAdapterBase<V552_AbsAppListItemViewHolder> {

    public static EmptyAppListAdapter create() {
        EmptyAppListAdapter emptyAppListAdapter = new EmptyAppListAdapter();
        return emptyAppListAdapter;
    }

    private EmptyAppListAdapter() {
        super(0, new ArrayList<>());
    }

    @Override
    public V552_AbsAppListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null instead of a holder. A caller that respects getItemCount, which is always
        // 0, has no position to create or bind, so it never needs one.
        return null;
    }

    @Override
    public V552_AbsAppListItemViewHolder createViewHolder(View row) {
        return null;
    }

    @Override
    public void onBindViewHolder(V552_AbsAppListItemViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
