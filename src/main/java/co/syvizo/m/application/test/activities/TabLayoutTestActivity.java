/*
 * Hosts a three-page ViewPager whose pages, tab icons, indicator colours and toolbar titles all
 * come from the DummyFrags enum. The adapter and the page listener both index DummyFrags.values()
 * by page position, so the enum's declaration order is the page order. onCreate builds the pager,
 * links it to the SemperTabLayout and sets the first title. After that, onPageSelected keeps the
 * toolbar title in step with the current page.
 */
package co.syvizo.m.application.test.activities;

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
import co.syvizo.m.alg.view_helper.UiDrawableResId;
import co.syvizo.m.ui.SemperTabLayout;

public class TabLayoutTestActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabbar_test);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tabbar_test_actionbar);
        setSupportActionBar(toolbar);

        ViewPager viewPager = (ViewPager) findViewById(R.id.tabbar_test_viewpager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        SemperTabLayout tabLayout = (SemperTabLayout ) findViewById(R.id.tabbar_test_tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        // The title for page 0 is set by hand here, because the listener is added only on the next
        // line and so fires only on later page changes.
        getSupportActionBar().setTitle(DummyFrags.FRAGMENT_1.name);
        viewPager.addOnPageChangeListener(this);

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // The position is used directly as an enum ordinal, which works only while getCount
        // returns the number of DummyFrags values.
        getSupportActionBar().setTitle(DummyFrags.values()[position].name);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }




    /**
     * Each constant describes one page: its title text, its indicator colour resource, and an icon
     * resource with the colour resource used to tint that icon.
     */
    enum DummyFrags
    {
        FRAGMENT_1 ("FRAG_1", R.color.teal_light_v4, R.drawable.location_67dp, R.color.indigo_v4 ),
        FRAGMENT_2("FRAG_2", R.color.pink_light_v4, R.drawable.work_24dp, R.color.facebook_color_v4),
        FRAGMENT_3("FRAG_3", R.color.yellow_light_v4, R.drawable.lockscreen_apps_24dp, R.color.yellow_v4);

        /**
         * This field holds the display title, such as "FRAG_1", and is separate from Enum.name(),
         * which would return "FRAGMENT_1".
         */
        public final String name;
        public final int color;
        private final int icon;
        private final int iconColor;


        DummyFrags (String name, int color, int icon, int iconColor) {
            this.name = name;
            this.color = color;
            this.icon = icon;
            this.iconColor = iconColor;
        }

        /**
         * Every constant returns a new, identical DummyFragment, so the pages differ only in
         * title, icon and colour.
         */
        public Fragment getFragment ()
        {
            return new DummyFragment();
        }

        /**
         * Pairs the icon resource with iconColor, so the tab icon is tinted with a different
         * colour from the indicator colour.
         */
        public UiDrawableResId getDrawable()
        {
            return UiDrawableResId.createFor(this.icon).withColor(this.iconColor);
        }
    }


    public static class DummyFragment extends Fragment
    {
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            // The empty FrameLayout fills the page and is shown in a single grey colour from
            // resources.
            FrameLayout fr = new FrameLayout(container.getContext());
            fr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fr.setBackgroundColor(container.getResources().getColor(R.color.grey_medium_light_v4));

            return fr;
        }
    }


    /**
     * Declared as a non-static inner class of the activity, with every method answering from the
     * DummyFrags entry at the given position.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter implements SemperTabLayout.IconTabProvider
    {

        public ViewPagerAdapter(final FragmentManager manager)
        {
            super(manager);
        }

        @Override
        public Fragment getItem(int position)
        {
            return DummyFrags.values()[position].getFragment();
        }

        @Override
        public int getCount()
        {
            // The page count is the number of enum constants, three here, so valid positions run
            // from 0 to 2.
            return DummyFrags.values().length ;
        }

        @Override
        public UiDrawableResId getPageIconResId(int position)
        {
            return DummyFrags.values()[position].getDrawable();
        }

        @Override
        public int getIndicatorColorResId(int position)
        {
            // Returns a colour resource id, not a resolved colour value.
            return DummyFrags.values()[position].color;
        }
    }


}
