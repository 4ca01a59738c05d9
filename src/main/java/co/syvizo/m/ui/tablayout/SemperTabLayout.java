/*
 * A TabLayout whose tabs are described by the pager's adapter when that adapter implements
 * TabProvider. Setting it up with a pager builds the tabs, binds each tab's look from its
 * SemperTabBase and colors the indicator from the first tab; afterwards every select or reselect
 * recolors the indicator to that tab and calls its onSelected.
 */
package co.syvizo.m.ui.tablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class SemperTabLayout extends TabLayout
{
    private static final LLog LOG = LLogImpl.getLogger(SemperTabLayout.class);

    private TabProvider tabProvider = null;

    public SemperTabLayout(Context context)
    {
        this(context, null, 0);
    }

    public SemperTabLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SemperTabLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // The indicator height comes from a dimension resource and is applied for every
        // constructor, since the others delegate here.
        this.setSelectedTabIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.v4_4dp));
    }


    private void setTabIcons(ViewPager viewPager)
    {
        // Tabs are looked up by the adapter's page count; a missing tab at an index is skipped.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++)
        {
            TabLayout.Tab tab = this.getTabAt(i);
            if (tab != null)
            {
                tabProvider.getTab(i).bindTo(tab);
            }
        }
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager)
    {
        // The superclass call must come first, since it creates the tabs that setTabIcons then
        // binds.
        super.setupWithViewPager(viewPager);
        if (viewPager.getAdapter() instanceof TabProvider)
        {
            this.tabProvider =  (TabProvider) viewPager.getAdapter();
            // Reads tab 0, so a provider adapter needs at least one page here.
            setSelectedTabIndicatorColor(getResources().getColor(tabProvider.getTab(0).getIndicatorColor()));
        }

        // Replaces the selection listener; extending the pager listener keeps tab selection moving
        // the pager.
        setOnTabSelectedListener(new TabColorSelectorListener(viewPager));

        if (tabProvider != null)
        {
            setTabIcons(viewPager);
        }
    }

    public interface TabProvider
    {
        SemperTabBase getTab(int position);
    }

    private class TabColorSelectorListener extends ViewPagerOnTabSelectedListener
    {
        public TabColorSelectorListener(ViewPager viewPager)
        {
            super(viewPager);
        }

        private void updateIndicatorColor(Tab tab)
        {
            if (SemperTabLayout.this.tabProvider != null)
            {
                SemperTabBase tabProxy = SemperTabLayout.this.tabProvider.getTab(tab.getPosition());
                SemperTabLayout.this.setSelectedTabIndicatorColor(getResources().getColor(tabProxy.getIndicatorColor()));
                tabProxy.onSelected(tab);
            }
            else
            {
                LOG.e("No TabIconProvider set!");
            }
        }

        @Override
        public void onTabReselected(Tab tab)
        {
            super.onTabReselected(tab);
            this.updateIndicatorColor(tab);
        }

        @Override
        public void onTabSelected(Tab tab)
        {
            super.onTabSelected(tab);
            this.updateIndicatorColor(tab);
        }
    }
}
