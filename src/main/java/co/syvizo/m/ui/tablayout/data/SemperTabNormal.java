/*
 * Binds a plain icon tab: bindTo fills the tab with the standard tab layout and hands this icon
 * and background data to that view.
 */
package co.syvizo.m.ui.tablayout.data;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.design.widget.TabLayout;

import co.syvizo.R;
import co.syvizo.m.ui.tablayout.SemperTabBase;
import co.syvizo.m.ui.tablayout.SemperTabView;

public class SemperTabNormal extends SemperTabBase {

    public SemperTabNormal(@DrawableRes int iconRes, @ColorRes int backgroundColorRes) {
        super(iconRes, backgroundColorRes);
    }

    @Override
    public void bindTo(TabLayout.Tab tab) {
        tab.setCustomView(R.layout.semper_tab_icon);
        // The cast requires the layout's root to be a SemperTabView, otherwise it throws
        // ClassCastException.
        SemperTabView semperTabView = (SemperTabView) tab.getCustomView();
        semperTabView.bind(this);
    }
}
