/*
 * Pager adapter over the creator fragments that shows only one page at first. Until
 * showNextPage(true), getCount is 1 and every position gives the first fragment and the first
 * PackCreatorFragment title. After that, the count equals the number of PackCreatorFragment
 * values, so the given list must hold at least that many fragments, in enum order.
 */
package co.syvizo.m.creator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.creator.activities.PackCreatorActivity;
import co.syvizo.m.creator.fragments.PackCreatorFragment;

import java.util.ArrayList;
import java.util.List;

public class PackCreationPagerAdapter extends FragmentPagerAdapter {

    private static final LLog LOG = LLogImpl.getLogger(PackCreationPagerAdapter.class);

    private final PackCreatorActivity creatorActivity;

    private List<Fragment> fragments = new ArrayList<>();
    private boolean show;

    public PackCreationPagerAdapter(PackCreatorActivity creatorActivity, List<Fragment> fragments) {
        super(creatorActivity.getSupportFragmentManager());
        this.creatorActivity = creatorActivity;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return show ? PackCreatorFragment.values().length : 1;
    }

    @Override
    public Fragment getItem(int position) {
        return show ? fragments.get(position) : fragments.get(0);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return show ? PackCreatorFragment.values()[position].getTitle(creatorActivity) : PackCreatorFragment.values()[0].getTitle(creatorActivity);
    }

    /**
     * This only stores the flag. A ViewPager reads the new count after notifyDataSetChanged.
     */
    public void showNextPage(boolean show) {
        this.show = show;
    }

}
