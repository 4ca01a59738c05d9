/*
 * Runs a three-page boarding flow: onCreate loads the entries from BoardingDataEntry.getAll, feeds
 * them to a ViewPager through an inner FragmentStatePagerAdapter and sizes a PageIndicator to
 * match. currentPosition, updated in onPageSelected, is the shared state that drives the
 * indicator, the footer label, the analytics identifier and what a footer tap does. Tapping the
 * footer moves forward one page until the last page, and then starts the welcome screen intent.
 */
package co.syvizo.m.boarding.vocab.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.activities.UybActivity;
import co.syvizo.a.intents.simple.Show_A01_F01_Welcome;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.events.ViewAnalyticsEvent;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.boarding.loading.views.V551_BoardingSlideFragment;
import co.syvizo.m.boarding.shared.PageIndicator;
import co.syvizo.m.boarding.vocab.BoardingDataEntry;

import java.util.List;

/**
 * Shows three boarding slides
 */
public class A60_Boarding extends UybActivity implements ViewPager.OnPageChangeListener {

    @SuppressWarnings("unused")
    private static final LLog LOG = LLogImpl.getLogger(A60_Boarding.class);

    private ViewPager mPager;
    private PageIndicator mPagerIndicator;

    private PagerAdapter mPagerAdapter;

    private List<BoardingDataEntry> items;

    /**
     * Index of the selected page, 0 to 2. It starts at 0 because the pager opens on its first
     * page.
     */
    private int currentPosition = 0;
    private TextView continueText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a60_boarding);

        this.continueText = ViewGetterUtils.findView(this, R.id.a60_continue, TextView.class);

        mPager = ViewGetterUtils.findView(this, R.id.a60_boarding_pager, ViewPager.class);
        mPagerIndicator = ViewGetterUtils.findView(this, R.id.a60_boarding_indicator, PageIndicator.class);

        // Must be loaded before setAdapter, because the adapter reads items in getCount and
        // getItem.
        items = BoardingDataEntry.getAll();
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setOnPageChangeListener(this);

        mPagerIndicator.setItemCount(items.size());
        // Marks page 0 active at start. Later changes come only from onPageSelected.
        mPagerIndicator.setItemActive(currentPosition);

        // The whole footer layout takes the tap, not just the continue text inside it.
        View footer = ViewGetterUtils.findView(this, R.id.a60_boarding_footer, RelativeLayout.class);
        footer.setOnClickListener(getClickListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewAnalyticsEvent.get().trackViewStart(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ViewAnalyticsEvent.get().trackViewEnd(this);
    }

    /**
     * Maps currentPosition 0, 1 and 2 to OnboardingA1, OnboardingA2 and OnboardingA3. Any other
     * value falls back to forceCustomTracking.
     */
    @Override
    public ProductViewTrackingInfo getTrackingIdentifier() {
        ProductViewTrackingInfo info;
        if(currentPosition == 0) {
            info = new ProductViewTrackingInfo(ProductViewIdentifier.OnboardingA1);
        } else if(currentPosition == 1) {
            info = new ProductViewTrackingInfo(ProductViewIdentifier.OnboardingA2);
        } else if(currentPosition == 2) {
            info = new ProductViewTrackingInfo(ProductViewIdentifier.OnboardingA3);
        } else {
            // Should never happen, but lets put this info
            ProductViewIdentifier identifier = ProductViewIdentifier.OnboardingToS;
            info = ProductViewTrackingInfo.forceCustomTracking();
        }
        return info;
    }



    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Creates a fresh slide fragment for each request and hands it the entry at the same
         * index. For example, position 1 gets the page2 entry.
         */
        @Override
        public Fragment getItem(int position) {

            V551_BoardingSlideFragment standardSlide = new V551_BoardingSlideFragment();
            standardSlide.attachData(items.get(position));

            return standardSlide;
        }

        @Override
        public int getCount() {
            return items.size();
        }
    }


    private View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 2 is the last index of the three pages. On page 0 or 1 a tap scrolls to the next
                // page with animation, and on page 2 it starts the welcome intent.
                if(currentPosition < 2) {
                    LOG.d("Starting boarding step " + (currentPosition + 1));
                    mPager.setCurrentItem(currentPosition + 1, true);
                } else {

                    Intent startupIntent = new Show_A01_F01_Welcome(A60_Boarding.this);
                    LOG.i("Boarding finished");
                    startActivity(startupIntent);
                }

            }
        };
    }

    /**
     * Required by OnPageChangeListener. Scroll progress is not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        LOG.i("onPageSelected(" + position + ")");
        mPagerIndicator.setItemActive(position);

        // Ends tracking before currentPosition changes and restarts it afterwards, so
        // getTrackingIdentifier returns the old page's identifier before the switch and the new
        // page's identifier after it.
        ViewAnalyticsEvent.get().trackViewEnd(this);
        currentPosition = position;
        setContinueText(position);
        ViewAnalyticsEvent.get().trackViewStart(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pages 0 and 1 show the continue label and page 2 shows the getting-started label. It runs
     * only from onPageSelected, so the first page keeps the layout's own text until the page
     * changes.
     */
    public void setContinueText(int position){
        if(position < 2){
            continueText.setText(R.string.s544_button_continue);
        } else {
            continueText.setText(R.string.s456_getting_started);
        }
    }
}
