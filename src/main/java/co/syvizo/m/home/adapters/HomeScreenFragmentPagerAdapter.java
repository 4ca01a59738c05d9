/*
 * Supplies the home screen pager with one page per WelcomeFragments constant, in declaration
 * order, and gives the tab layout the tab data for each position. Pages and tabs are both looked
 * up by index into WelcomeFragments.values(), so page i and tab i always come from the same
 * constant.
 */
package co.syvizo.m.home.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.ui.tablayout.SemperTabBase;
import co.syvizo.m.ui.tablayout.SemperTabLayout;

public class HomeScreenFragmentPagerAdapter extends FragmentPagerAdapter implements SemperTabLayout.TabProvider {

    public HomeScreenFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return WelcomeFragments.values().length;
    }

    @Override
    public Fragment getItem(int i) {
        // If creating the fragment fails, the exception is reported and null is returned for that
        // position.
        Fragment fragment = null;
        try {
            fragment = WelcomeFragments.values()[i].getFragment();
        } catch (IllegalAccessException e) {
            ExceptionHandler.logAndSendException(e);
        } catch (InstantiationException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return fragment;
    }


    @Override
    public SemperTabBase getTab(int tabIndex) {
        return WelcomeFragments.values()[tabIndex].semperTab;
    }

}
