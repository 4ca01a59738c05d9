/*
 * Fragment pager adapter that also serves a page indicator, giving every page the same selector
 * drawable as its icon; subclasses still supply the fragments and the page count.
 */
package co.syvizo.view;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import co.syvizo.R;

import com.viewpagerindicator.IconPagerAdapter;

public abstract class IconFragmentPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {


    public IconFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getIconResId(int index) {
        return R.drawable.selector_pager_indicator;
    }

}
