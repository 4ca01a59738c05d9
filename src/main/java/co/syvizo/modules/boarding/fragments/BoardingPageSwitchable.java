package co.syvizo.modules.boarding.fragments;

import co.syvizo.modules.boarding.views.UybCustomViewPager;

/**
 * Some of our boarding fragments need boardingPage navigation.
 * This is a interface, which reveals some navication interface.
 */
public interface BoardingPageSwitchable
{
    /**
     * Listener gets the pager's page actions; the other methods let a boarding fragment page,
     * swipe and handle clicks.
     */
    void registerBoardingPagerUpdateListener(UybCustomViewPager.OnSimplePageActionListener listener);
    void setPagingEnabled(boolean enable);
    void swipeTo(int pageIndex, boolean smoothScroll);
    void swipeNext();
    void setOnPagerClickListener(UybCustomViewPager.onPagerClickListener onPagerClickListener);
}
