/*
 * Binds an app entry to a checkbox row and sends the user's check state back into the entry and on
 * to a listener. attach fills the icon, title and checked state from the entry and installs a
 * checkbox click listener. Each click logs an analytics event with the app name, then updateInfo
 * writes the new state into the entry before notifying the listener.
 */
package co.syvizo.m.boarding.loading.views;

import android.view.View;

import co.syvizo.m.addons.impl.loading_screen.misc.LoadingScreenAppEntry;
import co.syvizo.m.boarding.BoardingAnalyticsEvent;
import co.syvizo.m.ui.CheckBoxItemView;
import co.syvizo.m.ui.UybMaterialCheckboxView;

public class SelectableAppListItemViewHolder extends AppListItemViewHolderBase {

    private final OnItemEnabledStateChangedListener stateChangedListener;
    private LoadingScreenAppEntry appEntry;
    private CheckBoxItemView itemView;
    public SelectableAppListItemViewHolder(CheckBoxItemView itemView, OnItemEnabledStateChangedListener stateChangedListener) {
        super(itemView);
        this.itemView = itemView;
        this.stateChangedListener = stateChangedListener;
    }

    @Override
    public void attach(LoadingScreenAppEntry info) {
        // Kept in a field because the click listener reads it later; after a rebind, clicks report
        // for the entry passed most recently.
        this.appEntry = info;
        itemView.setIcon(info.getApp().getDeviceApp().tryGetIcon(itemView.getContext()));
        itemView.setChecked(info.isMarkedEnable());
        itemView.setTitleText(info.getApp().getDeviceApp().getName());
        itemView.setOnCheckBoxClickedListener(new UybMaterialCheckboxView.OnCheckBoxClickedListener() {
            @Override
            public void onCheckBoxClicked(View v, boolean isChecked) {
                BoardingAnalyticsEvent.get().appSelect(appEntry.getApp().getDeviceApp().getName(), isChecked);
                updateInfo(isChecked);
            }
        });
    }

    private void updateInfo(boolean isChecked) {
        // The entry is updated before the listener runs, so the listener already sees the new
        // enabled state on the entry.
        appEntry.setEnabled(isChecked);
        stateChangedListener.onItemEnabledStateChanged(appEntry, isChecked);
    }

    public interface OnItemEnabledStateChangedListener {
        void onItemEnabledStateChanged(LoadingScreenAppEntry entry, boolean isActive);
    }
}
