package co.syvizo.modules.boarding.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.boarding.fragments.BoardingPageSwitchable;
import co.syvizo.modules.boarding.fragments.F05_OnboardingSelectAppsFragment;
import co.syvizo.modules.boarding.fragments.F06_OnboardingEntryFragment;
import co.syvizo.modules.boarding.fragments.F07_OnBoardingLoadingScreenIntro;
import co.syvizo.modules.boarding.views.PageIndicator;
import co.syvizo.modules.boarding.views.UybCustomViewPager;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.modules.support.ui.ViewGetterUtils;

import java.lang.ref.WeakReference;

/**
 * Onboarding host with a title pager on top, a swapped fragment below, a page indicator and a
 * continue footer. Pager positions are the pagerPosition values of OnBoardingStep. The indicator
 * moves while a page is changing, but the fragment is only replaced once the pager confirms the
 * change.
 */
public class A95_NewBoarding extends UybActivity implements BoardingPageSwitchable, UybCustomViewPager.onPagerClickListener, UybCustomViewPager.OnSimplePageActionListener {

    // --------------------------------------------------
    // Class properties
    // --------------------------------------------------
    private static final LLog LOG = LLog.getLogger(A95_NewBoarding.class);

    /**
     * Seven steps share these four indicator points; setIndicatorTo holds the mapping, and every
     * index it uses must stay below this count.
     */
    private static final int SLIDE_INDICATOR_COUNT = 4;
    public static final String START_STEP = A95_NewBoarding.class.getName() + "_START_STEP";

    // --------------------------------------------------
    // Class properties - Member
    // --------------------------------------------------
    /** Shows the page titles and drives the page changes of the {@link BoardingPageSwitchable} **/
    private UybCustomViewPager titleViewPager;
    /** Indicator that shows the current position of the slide **/
    private PageIndicator pageSlideIndicator;
    /** Call to component to swipe to the next element or call interaction **/
    private onPagerClickListener pagerClickListener;
    /** Set by sub fragments that want to be informed about page changes **/
    private WeakReference<OnSimplePageActionListener> pageUpdateListener;
    /** Visually shown to the user, view is dependent on {@link #currentFragment} **/
    private View continueFooterArea;
    /** Next fragment to get replaced, never init until needed **/
    private F06_OnboardingEntryFragment entryFragment;
    /** Next fragment to get replaced, never init until needed **/
    private F07_OnBoardingLoadingScreenIntro introFragment;
    /** Next fragment to get replaced, never init until needed **/
    private F05_OnboardingSelectAppsFragment appsFragment;
    /** contains which fragment view gets replaced as soon as inner {@link #titleViewPager} confirms the new item position **/
    private Fragment currentFragment;
    /** Dependent of the current state it shows other texts **/
    private TextView continueText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.i("onCreate()");
        setContentView(R.layout.a95_new_boarding_activity);

        this.continueFooterArea = ViewGetterUtils.findView(this, R.id.a95_boarding_footer, View.class);
        this.pageSlideIndicator = ViewGetterUtils.findView(this, R.id.a95_boarding_indicator, PageIndicator.class);
        this.titleViewPager = ViewGetterUtils.findView(this, R.id.a95_title_text_view_pager, UybCustomViewPager.class);
        this.continueText = ViewGetterUtils.findView(this, R.id.a95_continue, TextView.class);

        initViews();
    }

    private void initViews() {
        pageSlideIndicator.setItemCount(SLIDE_INDICATOR_COUNT);

        titleViewPager.setAdapter(new PageTitleAdapter());
        titleViewPager.setOnPageClickListener(A95_NewBoarding.this);
        // Taps on the pager go to onPagerClick instead of swiping, so a registered fragment
        // listener can take them over.
        titleViewPager.setSwipeOnClickEvent(false);
        titleViewPager.setOnSimplePageActionListener(A95_NewBoarding.this);
        titleViewPager.setSwipeableWhilePaging(false);

        continueFooterArea.setOnClickListener(handleFooterClick());
        initForFirstPage();
    }

    private void initForFirstPage() {
        // After recreation the fragment manager has already restored the shown fragment, so it is
        // taken over instead of adding a second one.
        Fragment restored = this.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (restored != null) {
            currentFragment = restored;
            if (restored instanceof F06_OnboardingEntryFragment) {
                entryFragment = (F06_OnboardingEntryFragment) restored;
            } else if (restored instanceof F07_OnBoardingLoadingScreenIntro) {
                introFragment = (F07_OnBoardingLoadingScreenIntro) restored;
            } else if (restored instanceof F05_OnboardingSelectAppsFragment) {
                appsFragment = (F05_OnboardingSelectAppsFragment) restored;
            }
            return;
        }

        entryFragment = new F06_OnboardingEntryFragment();
        // Sets currentFragment before the add transaction below reads it; swapping the two lines
        // would add a null fragment.
        prepareBoardingStartUp(entryFragment, true, OnBoardingStep.ENTRY_PAGE.getValue());
        titleViewPager.setCurrentItem(OnBoardingStep.ENTRY_PAGE.getValue());
        // The first fragment is added; every later switch uses replace on the same container.
        this.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, currentFragment).commit();
    }

    private void prepareBoardingStartUp(Fragment nextFragment, boolean viewPagerEnabled, int pageIndicatorIndex) {
        currentFragment = nextFragment;
        titleViewPager.setEnabled(viewPagerEnabled);
        titleViewPager.setVisibility(viewPagerEnabled ? View.VISIBLE : View.GONE);
        pageSlideIndicator.setItemActive(pageIndicatorIndex);
    }

    // --------------------------------------------------
    // Class methods
    // --------------------------------------------------

    private boolean showsLoadingScreenAppSelectionFragment() {
        return currentFragment != null && currentFragment instanceof F05_OnboardingSelectAppsFragment;
    }

    /**
     * On the app selection screen the footer ends onboarding through the fragment; on every other
     * page it advances the pager by one.
     */
    private View.OnClickListener handleFooterClick() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // if we aren't on the loading screen, swipeNext should switch to the next slide of the ViewPager
                if (showsLoadingScreenAppSelectionFragment()) {
                    LOG.i("User finishes onboarding process after viewing " + ((F05_OnboardingSelectAppsFragment) currentFragment).getState().name());

                    // tell the fragment to furthermore finish the onboarding
                    ((F05_OnboardingSelectAppsFragment) currentFragment).finalizeOnboarding();
                } else {
                    titleViewPager.swipeNext();
                }
            }
        };
    }

    /**
     * There are three ways how we are handling the back button.
     * 1. We are on the loading screen and within that loading screen in the edit apps mode.
     * 2. We are on another screen than the entry one.
     * 3. We are standing at the entry view screen, and can work with super implementation.
     */
    @Override
    public void onBackPressed() {

        // go back from the edit apps view to the curated apps view of the loading screen
        if (showsLoadingScreenAppSelectionFragment()
                && ((F05_OnboardingSelectAppsFragment) currentFragment).getState() == F05_OnboardingSelectAppsFragment.State.SHOW_EDIT_APPS) {

            LOG.i("User returns from edit app selection to curated apps view. ");
            ((F05_OnboardingSelectAppsFragment) currentFragment).onBackPressed();

            // go back to the first view page, to the initial boarding screen if we aren't already there
        } else if (titleViewPager.getCurrentItem() != OnBoardingStep.ENTRY_PAGE.getValue()) {
            // The pager was hidden by transactionToLoadingScreenFragment and has to be shown again
            // before jumping back.
            titleViewPager.setVisibility(View.VISIBLE);
            titleViewPager.setCurrentItem(OnBoardingStep.ENTRY_PAGE.getValue(), true, true);

            // transactionToEntryFragment skips the replace when the entry fragment is already
            // current, so a later onPageChanged for the entry page does not swap it a second time.
            if (showsLoadingScreenAppSelectionFragment()) {
                transactionTo(OnBoardingStep.ENTRY_PAGE.getValue()); // restore the entry fragment and enable paging again
            }
        } else {
            // we stand on the first page
            super.onBackPressed();
        }
    }

    // --------------------------------------------------
    // onPagerClickListener
    // --------------------------------------------------
    @Override
    public void onPagerClick(View v, int item, MotionEvent me) {
        // A fragment that registered a listener handles taps itself; with none registered, a tap
        // advances one page.
        if (pagerClickListener != null) {
            pagerClickListener.onPagerClick(v, item, me);
        } else {
            titleViewPager.swipeNext();
        }
    }

    /** Setup the indicator for the bottom side {@link PageIndicator} **/
    private void setIndicatorTo(int position) {
        // fromInt returns ENTRY_PAGE for unknown positions, so those light the first point.
        OnBoardingStep step = OnBoardingStep.fromInt(position);

        switch (step) {
            // Set first indicator point, Entry Fragment of boarding
            case ENTRY_PAGE:
                pageSlideIndicator.setItemActive(0);
                break;

            // Intro pages, the last two share one indicator point
            case INTRO_PART1:
                pageSlideIndicator.setItemActive(1);
                break;
            case INTRO_PART2:
                pageSlideIndicator.setItemActive(2);
                break;
            case INTRO_PART3:
                pageSlideIndicator.setItemActive(2);
                break;

            // Set last indicator point, app selection of the loading screen
            case APP_SELECTION_CURATION_MODE:
                pageSlideIndicator.setItemActive(3);
                break;
            case APP_SELECTION_EDIT_MODE:
                pageSlideIndicator.setItemActive(3);
                break;
            case APP_SELECTION_MANUAL_SELECT:
                pageSlideIndicator.setItemActive(3);
                break;

            // if we missed a number, notify about it (and ignore it)
            default:
                LOG.w("Missing boarding step for pagerPosition: " + position);
                break;
        }
    }

    private void transactionToEntryFragment() {
        LOG.v("transactionToEntryFragment");
        // The label is reset on every call, even when the fragment stays the same.
        continueText.setText(R.string.s078_log_in_continue_Btn);

        // The identity check makes repeated calls for the same step a no-op instead of a second
        // replace.
        if (currentFragment != entryFragment) {
            if (entryFragment == null) {
                // Fragments are created on first use and kept, so moving back and forth reuses the
                // same instance.
                entryFragment = new F06_OnboardingEntryFragment();
            }

            currentFragment = entryFragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, entryFragment).commit();

            // Only the switch to the entry page turns paging, the continue text and the footer
            // click back on.
            setPagingEnabled(true);
        }
    }

    private void transactionToIntroFragment() {
        LOG.v("transactionToIntroFragment");
        continueText.setText(R.string.s078_log_in_continue_Btn);

        // The three intro steps share one fragment, so paging between them never replaces it.
        if (currentFragment != introFragment) {
            if (introFragment == null) {
                introFragment = new F07_OnBoardingLoadingScreenIntro();
            }

            currentFragment = introFragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, introFragment).commit();
        }
    }

    private void transactionToLoadingScreenFragment() {
        LOG.v("transactionToLoadingScreenFragment");
        // The pager is hidden on app selection; onBackPressed makes it visible again.
        titleViewPager.setVisibility(View.GONE);
        // All three app selection steps show the finish label instead of continue.
        continueText.setText(R.string.s983_onboarding_finish_setup);

        if (currentFragment != appsFragment) {
            if (appsFragment == null) {
                appsFragment = new F05_OnboardingSelectAppsFragment();
            }

            currentFragment = appsFragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, appsFragment).commit();
        }
    }

    // --------------------------------------------------
    // UybActivity
    // --------------------------------------------------
    @Override
    protected boolean hasCustomTracking() {
        return true;
    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.NONE;
    }

    // --------------------------------------------------
    // BoardingPageSwitchable
    // --------------------------------------------------
    @Override
    public void setPagingEnabled(boolean enabled) {
        titleViewPager.setEnabled(enabled);

        // Update visibility for continueText view
        continueText.setVisibility((enabled) ? View.VISIBLE : View.INVISIBLE);
        // While disabled, the footer ignores clicks, so neither swipeNext nor finalizeOnboarding
        // can be triggered.
        continueFooterArea.setClickable(enabled);
    }

    @Override
    public void setOnPagerClickListener(onPagerClickListener listener) {
        pagerClickListener = listener;
    }

    @Override
    public void swipeNext() {
        titleViewPager.swipeNext();
    }

    @Override
    public void swipeTo(int page, boolean smoothScroll) {
        titleViewPager.setCurrentItem(page, true, smoothScroll);
    }

    @Override
    public void registerBoardingPagerUpdateListener(OnSimplePageActionListener listener) {
        // A null listener is ignored and the previous one stays registered.
        if (listener != null) {
            // Held weakly, so the listener may already be gone; both notify methods check for
            // that.
            pageUpdateListener = new WeakReference<OnSimplePageActionListener>(listener);
        }
    }

    // --------------------------------------------------
    // OnSimplePageActionListener
    // --------------------------------------------------
    @Override
    public void onPageIsChanging(int from, int to, UybCustomViewPager.SwipeDirection direction) {
        // The indicator follows the target page at once; the fragment waits for onPageChanged.
        setIndicatorTo(to);
        callPageIsChangingListeners(from, to, direction);
    }

    @Override
    public void onPageChanged(int newPage, UybCustomViewPager.SwipeDirection direction) {
        // Replace fragment as soon as pager confirms change
        transactionTo(newPage);
        // Listeners are told after the replace is committed; commit only schedules the
        // transaction, so the new fragment may not be attached yet.
        callPageChangedListeners(newPage, direction);
    }

    private void transactionTo(int position) {
        LOG.d("Transaction to " + position);
        OnBoardingStep step = OnBoardingStep.fromInt(position);

        switch (step) {
            case ENTRY_PAGE:
                transactionToEntryFragment();
                break;

            case INTRO_PART1:
            case INTRO_PART2:
            case INTRO_PART3:
                transactionToIntroFragment();
                break;

            case APP_SELECTION_CURATION_MODE:
            case APP_SELECTION_EDIT_MODE:
            case APP_SELECTION_MANUAL_SELECT:
                transactionToLoadingScreenFragment();
                break;

            default:
                LOG.w("Missing boarding step for pagerPosition: " + position);
                break;
        }
    }

    // --------------------------------------------------
    // Registered page listener notification
    // --------------------------------------------------
    private void callPageChangedListeners(int newPage, UybCustomViewPager.SwipeDirection direction) {
        if (pageUpdateListener != null) {
            OnSimplePageActionListener l = pageUpdateListener.get();

            if (l != null) {
                l.onPageChanged(newPage, direction);
            }
        }
    }

    private void callPageIsChangingListeners(int from, int to, UybCustomViewPager.SwipeDirection direction) {
        if (pageUpdateListener != null) {
            OnSimplePageActionListener l = pageUpdateListener.get();

            if (l != null) {
                l.onPageIsChanging(from, to, direction);
            }
        }
    }

    // --------------------------------------------------
    // Class
    // --------------------------------------------------
    private class PageTitleAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // getCount equals the number of steps and positions run 0 to 6, so each position finds
            // a title layout.
            View v = OnBoardingStep.createTitleView(inflater, container, position);
            container.addView(v);

            return v;
        }

        @Override
        public int getCount() {
            // Matches pager positions only while pagerPosition values run from 0 without gaps.
            return OnBoardingStep.values().length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the view itself, so the identity comparison is enough.
            return object instanceof View && view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                // Removes the view that instantiateItem added for this position.
                container.removeView((View) object);
            } else {
                LOG.e("Object is not a view, don't remove it!");
            }
        }
    }

    // --------------------------------------------------
    // OnBoardingStep
    // --------------------------------------------------
    public enum OnBoardingStep {

        /**
         * First screen visible on onboarding
         */
        ENTRY_PAGE(R.layout.v917_boarding_page_0, 0),

        /**
         * First intro page.
         */
        INTRO_PART1(R.layout.v918_boarding_page_1, 1),

        /**
         * Second intro page.
         */
        INTRO_PART2(R.layout.v919_boarding_page_2, 2),

        /**
         * Third intro page.
         */
        INTRO_PART3(R.layout.v920_boarding_page_3, 3),

        /**
         * App selection, curation mode.
         */
        APP_SELECTION_CURATION_MODE(R.layout.v921_boarding_page_4, 4),

        /**
         * App selection, edit mode.
         */
        APP_SELECTION_EDIT_MODE(R.layout.v921_boarding_page_4, 5),

        /**
         * App selection, manual selection.
         */
        APP_SELECTION_MANUAL_SELECT(R.layout.v921_boarding_page_4, 6);

        /**
         * Must be unique per step; fromInt and createTitleView both take the first match.
         */
        int pagerPosition;
        int titleResId;

        OnBoardingStep(int titleResId, int pagerPosition) {
            this.titleResId = titleResId;
            this.pagerPosition = pagerPosition;
        }

        /**
         * The three app selection steps inflate the same title layout. Returns null when no step
         * has this position.
         */
        public static View createTitleView(LayoutInflater inflater, ViewGroup container, int position) {
            View view = null;

            for (OnBoardingStep title : OnBoardingStep.values()) {
                if (title.pagerPosition == position) {
                    view = inflater.inflate(title.titleResId, container, false);
                    return view;
                }
            }

            LOG.e("No title for pagerPosition : " + position + " found!");
            return view;
        }

        /**
         * Never returns null; unknown values map to ENTRY_PAGE, so switches on the result always
         * get a step.
         */
        public static OnBoardingStep fromInt(int value) {
            for (OnBoardingStep step : values()) {
                if (step.pagerPosition == value) {
                    return step;
                }
            }

            return ENTRY_PAGE;
        }

        public int getValue() {
            return pagerPosition;
        }
    }
}
