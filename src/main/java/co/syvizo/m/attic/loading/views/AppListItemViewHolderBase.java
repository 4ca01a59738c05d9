/*
 * Base for RecyclerView row holders whose subclasses bind one LoadingScreenAppEntry in attach,
 * called by AppsListAdapterBase for each bound position.
 */
package co.syvizo.m.attic.loading.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.syvizo.m.addons.impl.loading_screen.misc.LoadingScreenAppEntry;

public abstract class AppListItemViewHolderBase extends RecyclerView.ViewHolder {

    public AppListItemViewHolderBase(View itemView) {
        super(itemView);
    }

    public abstract void attach(LoadingScreenAppEntry loadingScreenAppEntry);

}
