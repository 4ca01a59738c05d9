/*
 * Binds one selectable entry of a loading-screen app list to a checkbox row and reports each
 * checkbox toggle. attach copies the icon, name and enabled flag of a LoadingScreenUiDisplayable
 * into the row and installs a click listener. On each click, an analytics event is sent first,
 * then updateInfo writes the new state into the bound element and forwards it to the listener
 * given at construction.
 */
package co.syvizo.m.boarding.loading.views;

import android.view.View;

import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenUiDisplayable;
import co.syvizo.m.analytics.events.OnBoardingCAnalyticsEvent;
import co.syvizo.m.home.views.preferences.V644_UybMaterialCheckbox;
import co.syvizo.m.home.views.preferences.items.V645_CheckboxItemView;

public class V767_SelectableAppListItemViewHolder extends V552_AbsAppListItemViewHolder {

    /**
     * Typed reference to the same row passed to super, kept so the checkbox-specific setters can
     * be called.
     */
    private V645_CheckboxItemView itemView;
    /**
     * Element currently bound to the row; it stays null until attach runs, so clicks are only
     * wired once an element is bound.
     */
    private LoadingScreenUiDisplayable loadingScreenUiElement;
    /**
     * Required: updateInfo calls it without a null check on every toggle.
     */
    private final OnItemEnabledStateChangedListener stateChangedListener;

    public interface OnItemEnabledStateChangedListener {
        void onItemEnabledStateChanged(LoadingScreenUiDisplayable element, boolean enabled);
    }


    public V767_SelectableAppListItemViewHolder(V645_CheckboxItemView itemView, OnItemEnabledStateChangedListener stateChangedListener) {
        super(itemView);
        this.itemView = itemView;
        this.stateChangedListener = stateChangedListener;
    }

    @Override
    public void attach(LoadingScreenUiDisplayable info) {
        this.loadingScreenUiElement = info;
        itemView.setIcon(info.getIcon(itemView.getContext()));
        itemView.setChecked(loadingScreenUiElement.isEnabled());
        itemView.setTitleText(info.getName());

        // The listener reads the field rather than the info parameter, so after the holder is
        // rebound a click acts on the latest bound element.
        itemView.setOnCheckBoxClickedListener(new V644_UybMaterialCheckbox.OnCheckBoxClickedListener() {
            @Override
            public void onCheckBoxClicked(View v, boolean checkBoxIsChecked) {
                OnBoardingCAnalyticsEvent.create().appSelect(loadingScreenUiElement.getName(), checkBoxIsChecked);
                updateInfo(checkBoxIsChecked);
            }
        });

    }

    private void updateInfo(boolean checkBoxIsChecked) {
        // The element is updated before the listener is notified, so the listener already sees the
        // new enabled state when it reads the element.
        loadingScreenUiElement.setEnabled(checkBoxIsChecked);
        stateChangedListener.onItemEnabledStateChanged(loadingScreenUiElement, checkBoxIsChecked);
    }


}
