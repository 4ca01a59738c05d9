/*
 * Shows a toolbar over a tab bar and a pager of three plain colored pages, all driven by the
 * DummyFrags entries. The adapter reads the page count, each page's fragment and each tab's data
 * from DummyFrags by position, and the tab layout is bound to the pager. This activity is
 * registered as the page listener and sets the toolbar title to the name of the selected entry.
 * The title for the first page is set directly in onCreate.
 */
package co.syvizo.m.application.test.design;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.ui.tablayout.SemperTabLayout;
import co.syvizo.m.ui.tablayout.data.SemperTabNormal;

public class DevDesignPreviewTabLayoutActivity extends AppCompatActivity
        implements ViewPager.OnPageChangeListener
{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_design_preview_actionbar_tabbar);

        // setSupportActionBar must run before the getSupportActionBar calls below, which otherwise
        // return null.
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_dev_design_preview_actionbar_tabbar_actionbar);
        setSupportActionBar(toolbar);

        ViewPager viewPager = (ViewPager) findViewById(R.id.activity_dev_design_preview_actionbar_tabbar_viewpager);

        // The adapter also implements the tab layout's TabProvider, so the same object supplies
        // both the pages and the tab data.
        FragmentPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        SemperTabLayout tabLayout = (SemperTabLayout) findViewById(R.id.activity_dev_design_preview_actionbar_tabbar_tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        // Gives the starting page its title directly, matching the title onPageSelected sets for
        // FRAGMENT_1.
        getSupportActionBar().setTitle(DummyFrags.FRAGMENT_1.name);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Uses the position as an index into DummyFrags.values(), so pages must keep the enum's
        // declaration order; for example, position 2 gives "FRAG_3".
        String title = DummyFrags.values()[position].name;
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * One entry per page: its title, a background color resource, and tab data made of a drawable
     * and a color resource. Adding an entry adds both a page and a tab, because the count and
     * every lookup use values().
     */
    enum DummyFrags
    {
        FRAGMENT_1("FRAG_1", R.color.teal_light_v4, new SemperTabNormal(R.drawable.semper_logo_24dp, R.color.teal_v4)),
        FRAGMENT_2("FRAG_2", R.color.pink_light_v4, new SemperTabNormal(R.drawable.tts_icon_24dp, R.color.facebook_color_v4)),
        FRAGMENT_3("FRAG_3", R.color.yellow_dark_v4, new SemperTabNormal(R.drawable.lockscreen_apps_24dp, R.color.yellow_v4));


        public final String name;
        public final int color;
        public final SemperTabNormal semperTab;

        DummyFrags(String name, int color, SemperTabNormal semperTab)
        {
            this.name = name;
            this.color = color;
            this.semperTab = semperTab;
        }

        /**
         * Returns a new fragment on each call, with the entry's color resource stored through a
         * setter. FragmentPagerAdapter calls getItem only when it has no fragment yet for that
         * position.
         */
        public Fragment getFragment()
        {
            DummyFragment frag = new DummyFragment();
            frag.setBgColor(this.color);
            return frag;
        }
    }

    class ViewPagerAdapter extends FragmentPagerAdapter implements SemperTabLayout.TabProvider
    {

        public ViewPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount() {
            // Count follows the enum, which keeps getItem, getTab and onPageSelected within the
            // bounds of values().
            return DummyFrags.values().length;
        }

        @Override
        public Fragment getItem(int position)
        {
            return DummyFrags.values()[position].getFragment();
        }

        @Override
        public SemperTabNormal getTab(int position) {
            return DummyFrags.values()[position].semperTab;
        }
    }


    public static class DummyFragment extends Fragment
    {

        /**
         * Holds a color resource id, not a color value, and is resolved in onCreateView; it stays
         * light grey unless setBgColor is called first.
         */
        private int bgColor = R.color.grey_light_v4;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Builds the page in code instead of inflating a layout: a single full-size
            // FrameLayout painted with bgColor.
            FrameLayout layout = new FrameLayout(container.getContext());
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layout.setBackgroundColor(container.getResources().getColor(bgColor));

            return layout;
        }

        public void setBgColor(int bgColor) {
            this.bgColor = bgColor;
        }
    }
}
