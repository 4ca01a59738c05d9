/*
 * Binds one app entry to a checkbox row that shows the app's icon, name and enabled state. A tap
 * logs the choice to boarding analytics, writes it into the entry and reports it to the listener
 * given by whoever creates the holder.
 */
package co.syvizo.m.attic.loading.views;

import android.view.View;

import co.syvizo.m.addons.impl.loading_screen.misc.LoadingScreenAppEntry;
import co.syvizo.m.boarding.BoardingAnalyticsEvent;
import co.syvizo.m.ui.CheckBoxItemView;
import co.syvizo.m.ui.UybMaterialCheckboxView;

public class SelectableAppListItemViewHolder extends AppListItemViewHolderBase {

    /**
     * Reassigned on every bind because a recycled holder serves different entries; the click
     * callback reads this field rather than the attach argument, so it acts on the entry bound
     * last.
     */
    private LoadingScreenAppEntry appEntry;
    private CheckBoxItemView itemView;
    private final OnItemEnabledStateChangedListener stateChangedListener;

    public SelectableAppListItemViewHolder(CheckBoxItemView itemView, OnItemEnabledStateChangedListener stateChangedListener) {
        super(itemView);
        this.itemView = itemView;
        this.stateChangedListener = stateChangedListener;
    }

    private void updateInfo(boolean checked) {
        appEntry.setEnabled(checked);
        stateChangedListener.onItemEnabledStateChanged(appEntry, checked);
    }

    @Override
    public void attach(LoadingScreenAppEntry loadingScreenAppEntry) {
        this.appEntry = loadingScreenAppEntry;

        itemView.setIcon(loadingScreenAppEntry.getApp().getDeviceApp().tryGetIcon(itemView.getContext()));
        itemView.setChecked(loadingScreenAppEntry.isMarkedEnable());
        itemView.setTitleText(loadingScreenAppEntry.getApp().getDeviceApp().getName());

        // A fresh listener is set on every bind and replaces the one left from the previous entry.
        itemView.setOnCheckBoxClickedListener(new UybMaterialCheckboxView.OnCheckBoxClickedListener() {
            @Override
            public void onCheckBoxClicked(View box, boolean isChecked) {
                BoardingAnalyticsEvent.get().appSelect(appEntry.getApp().getDeviceApp().getName(), isChecked);
                updateInfo(isChecked);
            }
        });
    }

    /**
     * Called after the entry's enabled flag has been set, with the same value.
     */
    public interface OnItemEnabledStateChangedListener {
        void onItemEnabledStateChanged(LoadingScreenAppEntry loadingScreenAppEntry, boolean enabled);
    }
}
