/*
 * Contract for a component that drives boarding pages: jumping to a page or the next one, toggling
 * paging, and registering page-action and click listeners on the pager.
 */
package co.syvizo.m.boarding.loading.fragments;

import co.syvizo.m.addons.impl.loading_screen.ui.guide.UybCustomViewPager;

public interface BoardingPageSwitchable
{
    public void swipeTo(int page, boolean animated);
    public void setPagingEnabled(boolean enabled);
    public void registerBoardingPagerUpdateListener(UybCustomViewPager.OnSimplePageActionListener onSimplePageActionListener);
    public void setOnPagerClickListener(UybCustomViewPager.onPagerClickListener listener);
    public void swipeNext();
}
