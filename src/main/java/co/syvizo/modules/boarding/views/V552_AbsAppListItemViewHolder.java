package co.syvizo.modules.boarding.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.syvizo.modules.addons.impl.app.misc.SemperApplicationInfo;

/**
 * Abstract class to manage different mode views inside a RecyclerView
 */
public abstract class V552_AbsAppListItemViewHolder extends RecyclerView.ViewHolder {

    public V552_AbsAppListItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Fills this holder's views from the given app entry. Each view-mode subclass implements its
     * own version.
     */
    public abstract void attach(SemperApplicationInfo applicationInfo);
}
