/*
 * A TabLayout that works with a ViewPager whose adapter implements IconTabProvider. For such a
 * pager it puts tinted icons on the tabs and recolours the selection indicator for each selected
 * page. setupWithViewPager stores the adapter as provider and applies the indicator colour for
 * page 0. It then installs a listener that keeps the pager in step and updates the colour, and
 * finally fills in the icons. While no provider is stored, tabs keep their default content and
 * each selection only logs an error.
 */
package co.syvizo.m.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import co.syvizo.R;
import co.syvizo.m.alg.view_helper.UiDrawableResId;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class SemperTabLayout extends TabLayout
{
    private static final LLog LOG = LLogImpl.getLogger(SemperTabLayout.class);
    private IconTabProvider iconTabProvider;

    public SemperTabLayout(Context context)
    {
        this(context, null);
    }

    public SemperTabLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SemperTabLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.iconTabProvider = null;
        // The indicator height comes from a dimension resource, converted to whole pixels.
        setSelectedTabIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.v4_4dp));
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager)
    {
        super.setupWithViewPager(viewPager);

        if (viewPager.getAdapter() instanceof IconTabProvider)
        {
            this.iconTabProvider = (IconTabProvider) viewPager.getAdapter();
            // Colours the indicator for position 0 straight away; later changes arrive only
            // through the selection listener below.
            setSelectedTabIndicatorColor(getResources().getColor(iconTabProvider.getIndicatorColorResId(0)));
        }
        // Replaces any earlier tab-selected listener; the subclass still calls the base handler
        // that moves the pager.
        setOnTabSelectedListener(new TabColorSelectorListener(viewPager));

        if (iconTabProvider != null)
        {
            setTabIcons(viewPager);
        }
    }

    private void setTabIcons(ViewPager viewPager) {

        // The IconTabProvider only gives the resource ids of the tab icons and their optional tint colors.

        Resources res = getResources();

        // Pairs adapter page i with tab i; when a drawable or tab is null, that index is skipped
        // and its tab is left as it was.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            final UiDrawableResId uiDrawableResId = iconTabProvider.getPageIconResId(i);

            final Drawable drawable = res.getDrawable(uiDrawableResId.drawableResId);

            if (drawable != null) {
                final TabLayout.Tab tabAt = getTabAt(i);

                if (tabAt != null) {
                    // The tab content switches to the semper_tab_icon layout before the icon is
                    // set on it.
                    tabAt.setCustomView(R.layout.semper_tab_icon);

                    if (uiDrawableResId.hasColor()) {
                        final int color = res.getColor(uiDrawableResId.getColorResId());
                        // mutate() gives this drawable its own state, so the tint does not spread
                        // to other users of the same resource. SRC_ATOP paints the colour over the
                        // icon's opaque pixels only.
                        drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    }

                    tabAt.setIcon(drawable);
                }
            }
        }
    }


    private class TabColorSelectorListener extends ViewPagerOnTabSelectedListener
    {
        public TabColorSelectorListener(ViewPager viewPager) {
            super(viewPager);
        }

        @Override
        public void onTabSelected(Tab tab) {
            super.onTabSelected(tab);
            // Runs after the base handler has moved the pager to this tab.
            updateIndicatorColor(tab);
        }

        private void updateIndicatorColor(Tab tab) {
            if (null != SemperTabLayout.this.iconTabProvider) {
                SemperTabLayout.this.setSelectedTabIndicatorColor(SemperTabLayout.this.getResources().getColor(
                        SemperTabLayout.this.iconTabProvider.getIndicatorColorResId(tab.getPosition())));
            }
            else {
                LOG.e("No TabIconProvider set!");
            }
        }

        @Override
        public void onTabReselected(Tab tab)
        {
            super.onTabReselected(tab);
            // A reselection applies the colour again, using the same lookup as a selection.
            updateIndicatorColor(tab);
        }

    }

    /**
     * Both methods take a page position. getIndicatorColorResId returns a colour resource id, not
     * a colour value.
     */
    public interface IconTabProvider
    {
        UiDrawableResId getPageIconResId(int position);
        int getIndicatorColorResId(int position);
    }

}
