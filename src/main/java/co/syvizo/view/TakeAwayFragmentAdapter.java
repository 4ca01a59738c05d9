/*
 * Supplies one TakeAwayFragment page per Notification in the given list. The page count is the
 * list size, so an empty list yields no pages.
 */
package co.syvizo.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import co.syvizo.notification.Notification;

import java.util.List;

public class TakeAwayFragmentAdapter extends IconFragmentPagerAdapter {

    private List<Notification> takeAways;

    public TakeAwayFragmentAdapter(FragmentManager fm, List<Notification> takeAways) {
        super(fm);
        this.takeAways = takeAways;
    }

    @Override
    public int getCount() {
        return takeAways.size();
    }

    @Override
    public Fragment getItem(int position) {
        // For any position below getCount() the modulo leaves the index unchanged.
        return TakeAwayFragment.newInstance(takeAways.get(position % takeAways.size()));
    }
}
