/*
 * Pages through a list of notifications, creating one BadgeFragment per entry and counting pages
 * by the list size.
 */
package co.syvizo.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import co.syvizo.notification.Notification;

import java.util.List;

public class BadgeFragmentAdapter extends IconFragmentPagerAdapter {
    private List<Notification> badges;

    public BadgeFragmentAdapter(FragmentManager fm, List<Notification> badges) {
        super(fm);
        this.badges = badges;

    }

    @Override
    public int getCount() {
        return badges.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Since getCount is the list size, pager positions stay below it and the modulo leaves the
        // index unchanged.
        return BadgeFragment.newInstance(badges.get(position % badges.size()));
    }
}
