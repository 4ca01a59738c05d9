/*
 * Supplies the four statistics pages to a pager in order: start, usage, math and achievements,
 * each with its title. Titles and fragments sit in parallel lists, so a page index selects both.
 * The fragments are created once in the constructor, and the same instances are returned every
 * time.
 */
package co.syvizo.view.math.statistics;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import co.syvizo.R;
import co.syvizo.view.CustomViewPager;

import java.util.ArrayList;

public class StatisticsPageAdapter extends FragmentPagerAdapter {

	private ArrayList<String> fragmentTitleList = new ArrayList<String>();
	private ArrayList<Fragment> fragmentList;

	public StatisticsPageAdapter(FragmentManager fm, CustomViewPager parentPager, Context context) {
		super(fm);
		fragmentTitleList.add(context.getString(R.string.welcome));
		fragmentTitleList.add(context.getString(R.string.usage));
		fragmentTitleList.add(context.getString(R.string.math));
		fragmentTitleList.add(context.getString(R.string.achievements));
		
		fragmentList = new ArrayList<Fragment>();
		// The first three pages receive the parent pager; the achievements page takes none.
		fragmentList.add(new StatisticsStartPageFragment(parentPager));
		fragmentList.add(new StatisticsUsagePageFragment(parentPager));
		fragmentList.add(new StatisticsMathPageFragment(parentPager));
		fragmentList.add(new StatisticsAchievementsPageFragment());

	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}

	@Override
	public Fragment getItem(int page) {
		return fragmentList.get(page);
	}

	/**
	 * The titles must stay in step with fragmentList, which sets the page count.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return fragmentTitleList.get(position);
	}
}
