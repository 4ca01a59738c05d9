/*
 * Supplies the home screen's swipeable pages and their tab icons from a private enum, where each
 * constant's declaration order is its page position. getItem creates a fresh fragment by
 * reflection from the constant's class. The two icon methods give the tab strip an icon drawable
 * and a colour resource for each position.
 */
package co.syvizo.modules.home.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.home.fragments.F01_WelcomeFragment;
import co.syvizo.m.home.fragments.F03_StatisticsFragment;
import co.syvizo.m.home.fragments.F04_AddOnsFragment;

import com.astuetz.PagerSlidingTabStrip;

public class HomeScreenPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

    public HomeScreenPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getPageIconResId(int position) {
        // The position indexes straight into values(), so it must be below getCount; for example,
        // position 1 gives STATISTIC.
        return FragmentList.values()[position].getIconResId();
    }

    @Override
    public int getPageIconColorResId(int position) {
        return FragmentList.values()[position].getIconColorResId();
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

        try {
            // If reflection fails, the error is reported and null is returned as the page.
            fragment = FragmentList.values()[position].getFragment();
        } catch (IllegalAccessException e) {
            ExceptionHandler.logAndSendException(e);
        } catch (InstantiationException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Three pages, one for each enum constant.
        return FragmentList.values().length;
    }

    private enum FragmentList {
        /**
         * HOME passes 0 as its colour, which is not a valid resource id.
         */
        HOME("sections", F01_WelcomeFragment.class, R.drawable.i264_logo_semper_24dp, 0),
        STATISTIC("statistics", F03_StatisticsFragment.class, R.drawable.i030_learning_success_24dp, R.color.pink_v4),
        ADD_ON("add_ons", F04_AddOnsFragment.class, R.drawable.i033_extension_24dp, R.color.yellow_v4);

        private String tag;
        private Class<? extends Fragment> fragment;
        private int iconResId;
        private int iconColorResId;

        private FragmentList(String tag, Class<? extends Fragment> fragment, int iconResId, int iconColor) {
            this.tag = tag;
            this.fragment = fragment;
            this.iconResId = iconResId;
            this.iconColorResId = iconColor;
        }

        public String getTag() {
            return tag;
        }

        public Fragment getFragment() throws IllegalAccessException, InstantiationException {
            // newInstance needs an accessible no-argument constructor on the fragment class and
            // throws one of the declared exceptions otherwise.
            return fragment.newInstance();
        }

        public int getIconResId() {
            return iconResId;
        }

        public int getIconColorResId() {
            return iconColorResId;
        }
    }
}
