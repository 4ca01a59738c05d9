/*
 * Shows the onboarding slides in a ViewPager, with a page indicator and a footer that either
 * advances a page or finishes onboarding. Pages come from BoardingDataEntry.getAll(), and
 * currentPosition, updated in onPageSelected, drives the footer text, the click behaviour and the
 * tracking identifier. View tracking is ended and restarted around each page change so each slide
 * is tracked separately.
 */
package co.syvizo.modules.boarding.activities;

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
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.boarding.data.BoardingDataEntry;
import co.syvizo.modules.boarding.views.PageIndicator;
import co.syvizo.modules.boarding.views.V551_BoardingSlideFragment;
import co.syvizo.modules.ccc.intents.simple.Show_A01_F01_Welcome;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.modules.support.ui.ViewGetterUtils;

import java.util.List;

public class A60_Boarding extends UybActivity implements ViewPager.OnPageChangeListener {

    private static final LLog LOG = LLog.getLogger(A60_Boarding.class);

    /**
     * Slide data; its size sets both the pager's page count and the indicator's item count.
     */
    private List<BoardingDataEntry> items;

    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private PageIndicator mPagerIndicator;
    /**
     * Index of the selected page, read by the click listener, setContinueText and
     * getTrackingIdentifier.
     */
    private int currentPosition = 0;
    private TextView continueText;

    // //////////////////////////////////////////////////////////////////////////////
    // Override UybActivity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // items must be loaded before the adapter is set, because the adapter's getCount and
        // getItem read it. The whole footer, not only the text, receives the click listener.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.a60_boarding);

        continueText = ViewGetterUtils.findView(this, R.id.a60_continue, TextView.class);
        mPager = ViewGetterUtils.findView(this, R.id.a60_boarding_pager, ViewPager.class);
        mPagerIndicator = ViewGetterUtils.findView(this, R.id.a60_boarding_indicator, PageIndicator.class);
        items = BoardingDataEntry.getAll();

        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setOnPageChangeListener(this);

        mPagerIndicator.setItemCount(items.size());
        mPagerIndicator.setItemActive(currentPosition);

        View footer = ViewGetterUtils.findView(this, R.id.a60_boarding_footer, RelativeLayout.class);
        footer.setOnClickListener(this.getClickListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewEvent.trackViewStart(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ViewEvent.trackViewEnd(this);
    }

    // //////////////////////////////////////////////////////////////////////////////
    // Private

    private View.OnClickListener getClickListener() {
        // Positions 0 and 1 scroll to the next page, so position 2 is treated as the last slide
        // whatever items.size() is. On it, the onboarding-finished preference is set to true
        // before the welcome screen starts.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPosition < 2) {
                    LOG.d("Starting boarding step " + currentPosition + "1");
                    // Smooth scrolling to the next page makes the pager call onPageSelected, which
                    // updates currentPosition and the footer text.
                    mPager.setCurrentItem(currentPosition + 1, true);
                } else {
                    Intent startupIntent = new Show_A01_F01_Welcome(A60_Boarding.this);
                    LOG.i("Boarding finished");
                    ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_ONBOARDING_FINISHED, true);
                    A60_Boarding.this.startActivity(startupIntent);
                }
            }
        };
    }

    // //////////////////////////////////////////////////////////////////////////////
    // Pager methods

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * currentPosition changes between trackViewEnd and trackViewStart, so getTrackingIdentifier
     * answers for the old page before the update and the new page after; moving from 1 to 2 it
     * returns OnboardingA2, then OnboardingA3.
     */
    @Override
    public void onPageSelected(int position) {
        LOG.i("onPageSelected(" + position + ")");
        mPagerIndicator.setItemActive(position);
        ViewEvent.trackViewEnd(this);
        this.currentPosition = position;
        setContinueText(position);
        ViewEvent.trackViewStart(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Maps positions 0, 1 and 2 to their onboarding identifiers; any other position returns NONE.
     */
    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        if (currentPosition == 0) {
            return ProductViewIdentifier.OnboardingA1;
        } else if (currentPosition == 1) {
            return ProductViewIdentifier.OnboardingA2;
        } else if (currentPosition == 2) {
            return ProductViewIdentifier.OnboardingA3;
        } else {
            ProductViewIdentifier notUsedAtm = ProductViewIdentifier.OnboardingToS;
            return ProductViewIdentifier.NONE;
        }
    }

    /**
     * Reports true to UybActivity; this class sends view start and end events itself in onResume,
     * onPause and onPageSelected.
     */
    @Override
    protected boolean hasCustomTracking() {
        return true;
    }

    /*
    * Continue or finish
     */
    public void setContinueText(int position) {
        // Positions 0 and 1 show the continue label and position 2 on shows the getting-started
        // label, matching the click listener's threshold.
        if (position < 2) {
            continueText.setText(R.string.s544_button_continue);
        }
        else {
            continueText.setText(R.string.s456_getting_started);
        }
    }

    // //////////////////////////////////////////////////////////////////////////////
    // Inner Classes

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh fragment is built on each call and given the entry at the same index in
            // items.
            V551_BoardingSlideFragment standardSlide = new V551_BoardingSlideFragment();
            standardSlide.attachData(items.get(position));
            return standardSlide;
        }

        @Override
        public int getCount() {
            return items.size();
        }
    }
}
