/*
 * Binds the add-on tab of a tab layout to its own custom view and keeps a persisted flag recording
 * that the user has opened it. bindTo fills the tab with the add-on layout, onSelected sets the
 * flag, and hasSeen reads it back.
 */
package co.syvizo.m.ui.tablayout.data;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.design.widget.TabLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.ui.tablayout.SemperTabAddonView;
import co.syvizo.m.ui.tablayout.SemperTabBase;

public class SemperTabAddon extends SemperTabBase {

    private static final LLog LOG = LLogImpl.getLogger(SemperTabAddon.class);

    public SemperTabAddon(@DrawableRes int iconRes, @ColorRes int backgroundColorRes) {
        super(iconRes, backgroundColorRes);
    }

    @Override
    public void bindTo(TabLayout.Tab tab) {
        tab.setCustomView(R.layout.semper_tab_icon_addon);
        // The cast assumes the layout's root is a SemperTabAddonView; any other root throws
        // ClassCastException.
        SemperTabAddonView semperTabView = (SemperTabAddonView) tab.getCustomView();
        semperTabView.bind(this);
    }

    public boolean hasSeen() {
        // The false default means the tab reads as unseen until it is first selected.
        return ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.FRAGMENT_TAB_ADDON_INDICATOR_SEEN, false);
    }

    @Override
    public void onSelected(TabLayout.Tab tab) {
        // Only a tab whose custom view is the add-on view sets the flag, so a tab bound to another
        // layout leaves it unchanged.
        if (tab.getCustomView() instanceof SemperTabAddonView) {
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.FRAGMENT_TAB_ADDON_INDICATOR_SEEN, true);
            ((SemperTabAddonView)tab.getCustomView()).shrinkNumberField();
        }
    }
}
