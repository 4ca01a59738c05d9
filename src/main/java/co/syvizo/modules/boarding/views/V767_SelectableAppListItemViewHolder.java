/*
 * Binds one selectable app row built on a checkbox item view: it shows the app's icon, name and
 * activated state, and reports each checkbox click. A click records an app-select analytics event,
 * stores the new state on the bound SemperApplicationInfo, and then notifies the
 * IPreAppStateChangedListener given at construction. Because the state is stored first, the
 * listener sees the info already updated.
 */
package co.syvizo.modules.boarding.views;

import android.view.View;

import co.syvizo.modules.addons.impl.app.misc.SemperApplicationInfo;
import co.syvizo.modules.analytics.events.OnBoardingCEvent;
import co.syvizo.modules.home.views.preferences.V644_UybMaterialCheckbox;
import co.syvizo.modules.home.views.preferences.items.V645_CheckboxItemView;

public class V767_SelectableAppListItemViewHolder extends V552_AbsAppListItemViewHolder
{
    private final IPreAppStateChangedListener stateChangedListener;

    private V645_CheckboxItemView itemView;
    /**
     * Replaced on every attach. The click listener reads this field rather than its captured
     * parameter, so it acts on the most recently bound app.
     */
    private SemperApplicationInfo preAppInfo;

    public V767_SelectableAppListItemViewHolder(V645_CheckboxItemView itemView, IPreAppStateChangedListener stateChangedListener)
    {
        super(itemView);
        this.itemView = itemView;
        this.stateChangedListener = stateChangedListener;
    }

    @Override
    public void attach(final SemperApplicationInfo info)
    {
        this.preAppInfo = info;
        this.itemView.setIcon(info.getAppIcon());
        this.itemView.setChecked(info.isActivated());
        this.itemView.setTitleText(info.getAppName());

        itemView.setOnCheckBoxClickedListener(new V644_UybMaterialCheckbox.OnCheckBoxClickedListener()
        {
            @Override
            public void onCheckBoxClicked(View v, boolean checked)
            {
                new OnBoardingCEvent().appSelect(V767_SelectableAppListItemViewHolder.this.preAppInfo.getAppName(), checked);
                updateInfo(checked);
            }
        });

    }

    private void updateInfo(boolean activated)
    {
        this.preAppInfo.setPreAppActive(activated);
        this.stateChangedListener.onPreAppStateChanged(preAppInfo, activated);
    }


    public interface IPreAppStateChangedListener
    {
        void onPreAppStateChanged(SemperApplicationInfo info, boolean currentState);
    }

}
