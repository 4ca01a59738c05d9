/*
 * An abstract RecyclerView row for the onboarding app list; subclasses fill their views from one
 * LoadingScreenUiDisplayable in attach.
 */
package co.syvizo.m.boarding.loading.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenUiDisplayable;

public abstract class V552_AbsAppListItemViewHolder extends RecyclerView.ViewHolder {
    public V552_AbsAppListItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void attach(LoadingScreenUiDisplayable info);
}
