/*
 * Base RecyclerView view holder for app-list rows: each subclass binds one LoadingScreenAppEntry
 * to its row view through attach.
 */
package co.syvizo.m.boarding.loading.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.syvizo.m.addons.impl.loading_screen.misc.LoadingScreenAppEntry;

public abstract class AppListItemViewHolderBase extends RecyclerView.ViewHolder {

    public AppListItemViewHolderBase(View itemView) {
        super(itemView);
    }

    public abstract void attach(LoadingScreenAppEntry info);
}
