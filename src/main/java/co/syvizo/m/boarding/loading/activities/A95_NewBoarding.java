/*
 * Drives the onboarding flow. A title pager with one page per OnBoardingStep sits above a fragment
 * container, a four-dot page indicator and a continue footer. When the pager reports a finished
 * page change, the fragment matching that step is swapped in: the entry, intro or app-selection
 * fragment. When a change starts, the indicator moves first. The footer advances the pager until
 * the app-selection fragment is shown; after that it asks that fragment to finalize onboarding.
 * Through BoardingPageSwitchable, callers can toggle paging, swipe, install their own pager tap
 * handler, and register one weakly held listener that receives the forwarded pager events.
 */
package co.syvizo.m.boarding.loading.activities;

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
import co.syvizo.a.activities.UybActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.boarding.loading.fragments.BoardingPageSwitchable;
import co.syvizo.m.boarding.loading.fragments.F05_OnboardingSelectAppsFragment;
import co.syvizo.m.boarding.loading.fragments.F06_OnboardingEntryFragment;
import co.syvizo.m.boarding.loading.fragments.F07_OnBoardingLoadingScreenIntro;
import co.syvizo.m.addons.impl.loading_screen.ui.guide.UybCustomViewPager;
import co.syvizo.m.boarding.shared.PageIndicator;

import java.lang.ref.WeakReference;

public class A95_NewBoarding extends UybActivity implements BoardingPageSwitchable, UybCustomViewPager.onPagerClickListener, UybCustomViewPager.OnSimplePageActionListener {

    private static final LLog LOG = LLogImpl.getLogger(A95_NewBoarding.class);
    /**
     * Pager for the title pages only; its position, not the fragment, decides which onboarding
     * step is current.
     */
    private UybCustomViewPager titleViewPager;

    /**
     * The key is built from the class name, so it is specific to this activity.
     */
    public static final String START_STEP = A95_NewBoarding.class.getName() + "_START_STEP";

    /**
     * setPagingEnabled toggles whether this footer can be clicked and whether its label is
     * visible.
     */
    private View continueFooterArea;

    private TextView continueText;

    /**
     * The fragment fields cache instances so that moving back to a step reuses them; each one is
     * created only when still null.
     */
    private F06_OnboardingEntryFragment entryFragment;

    private F05_OnboardingSelectAppsFragment appsFragment;

    private PageIndicator pageSlideIndicator;

    /**
     * The indicator has four dots while the pager has seven pages; setIndicatorTo maps the
     * positions onto these dots.
     */
    private static final int SLIDE_INDICATOR_COUNT = 4;

    /**
     * Only one listener is kept, and a new registration replaces the previous one. It is held
     * weakly, so this activity does not keep it alive.
     */
    private WeakReference<UybCustomViewPager.OnSimplePageActionListener> pageUpdateListener;

    /**
     * The fragment now in the container. The transaction methods compare against it by identity to
     * skip replacing a fragment with itself.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.i("onCreate()");
        setContentView(R.layout.a95_new_boarding_activity);

        continueFooterArea = ViewGetterUtils.findView(this, R.id.a95_boarding_footer, View.class);
        pageSlideIndicator = ViewGetterUtils.findView(this, R.id.a95_boarding_indicator, PageIndicator.class);
        titleViewPager = ViewGetterUtils.findView(this, R.id.a95_title_text_view_pager, UybCustomViewPager.class);
        continueText = ViewGetterUtils.findView(this, R.id.a95_continue, TextView.class);

        // All views must be looked up before initViews, which configures every one of them.
        initViews();
    }

    private void initViews() {
        pageSlideIndicator.setItemCount(SLIDE_INDICATOR_COUNT);
        titleViewPager.setAdapter(new PageTitleAdapter());

        //Handle page touch/click event
        titleViewPager.setOnPageClickListener(this);
        titleViewPager.setSwipeOnClickEvent(false);

        //Handle page swipe event
        titleViewPager.setOnSimplePageActionListener(this);
        titleViewPager.setSwipeableWhilePaging(false);

        continueFooterArea.setOnClickListener(handleFooterClick());
        initForFirstPage();
    }

    /**
     * Only the cache field matching the restored fragment is set; the others stay null and are
     * created on demand by the transaction methods.
     */
    private void initForFirstPage() {
        // After recreation the fragment manager has already restored the shown fragment, so it is
        // taken over instead of adding a second one.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (restored != null) {
            currentFragment = restored;
            if (restored instanceof F06_OnboardingEntryFragment) {
                entryFragment = (F06_OnboardingEntryFragment) restored;
            } else if (restored instanceof co.syvizo.m.boarding.loading.fragments.F07_OnBoardingLoadingScreenIntro) {
                introFragment = (co.syvizo.m.boarding.loading.fragments.F07_OnBoardingLoadingScreenIntro) restored;
            } else if (restored instanceof F05_OnboardingSelectAppsFragment) {
                appsFragment = (F05_OnboardingSelectAppsFragment) restored;
            }
            return;
        }

        // On a fresh start the entry fragment is made current, with the pager visible and dot 0
        // active. prepareBoardingStartUp must run before the add, because the add commits
        // currentFragment, which that call assigns.
        entryFragment = new F06_OnboardingEntryFragment();
        prepareBoardingStartUp(entryFragment, true, OnBoardingStep.ENTRY_PAGE.getValue());
        titleViewPager.setCurrentItem(OnBoardingStep.ENTRY_PAGE.getValue());
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, currentFragment).commit();
    }

    /**
     * Disabling the pager here also removes it from the layout (GONE), not only from touch
     * handling.
     */
    private void prepareBoardingStartUp(Fragment nextFragment, boolean viewPagerEnabled, int pageIndicatorIndex) {
        currentFragment = nextFragment;
        titleViewPager.setEnabled(viewPagerEnabled);
        titleViewPager.setVisibility(viewPagerEnabled ? View.VISIBLE : View.GONE);
        pageSlideIndicator.setItemActive(pageIndicatorIndex);
    }

    /**
     * On the app-selection fragment the footer finishes onboarding. Anywhere else it only advances
     * the title pager, and the fragment swap is left to onPageChanged.
     */
    private View.OnClickListener handleFooterClick() {
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                if (showsLoadingScreenAppSelectionFragment()) {
                    LOG.i("User finishes onboarding process after viewing " + ((F05_OnboardingSelectAppsFragment) currentFragment).getState().name());
                    ((F05_OnboardingSelectAppsFragment) currentFragment).finalizeOnboarding();
                } else {
                    titleViewPager.swipeNext();
                }
            }
        };
        return listener;
    }

    private boolean showsLoadingScreenAppSelectionFragment() {
        // True only while the app-selection fragment is current; this guards every cast to
        // F05_OnboardingSelectAppsFragment in this class.
        return currentFragment != null && currentFragment instanceof F05_OnboardingSelectAppsFragment;
    }

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier() {
        return ProductViewTrackingInfo.forceCustomTracking();
    }

    @Override
    public void onBackPressed() {
        if (showsLoadingScreenAppSelectionFragment() &&
                ((F05_OnboardingSelectAppsFragment) currentFragment).getState() == F05_OnboardingSelectAppsFragment.State.SHOW_EDIT_APPS) {
            LOG.i("User returns from edit app selection to curated apps view. ");
            ((F05_OnboardingSelectAppsFragment) currentFragment).onBackPressed();
        } else {
            if (titleViewPager.getCurrentItem() != OnBoardingStep.ENTRY_PAGE.getValue()) {
                // The pager is made visible again because transactionToLoadingScreenFragment hid
                // it.
                titleViewPager.setVisibility(View.VISIBLE);
                titleViewPager.setCurrentItem(OnBoardingStep.ENTRY_PAGE.getValue(), true, true);

                //Move back to start
                if (showsLoadingScreenAppSelectionFragment()) {
                    transactionTo(OnBoardingStep.ENTRY_PAGE.getValue());
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Transaction to new Fragment
     *
     * @param position
     */
    private void transactionTo(int position) {
        LOG.d("Transaction to " + position);
        OnBoardingStep onBoardingStep = OnBoardingStep.fromInt(position);
        switch (onBoardingStep) {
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

    /**
     * Transaction to transactionToEntryFragment
     */
    private void transactionToEntryFragment() {
        LOG.v("transactionToEntryFragment");
        // The footer label is reset on every call, even when the fragment is already current,
        // because the app-selection step changes it.
        continueText.setText(R.string.s078_log_in_continue_Btn);
        if (currentFragment != entryFragment) {
            if (entryFragment == null) {
                entryFragment = new F06_OnboardingEntryFragment();
            }
            currentFragment = entryFragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, entryFragment).commit();
            // Paging is re-enabled only when the entry fragment is newly swapped in, which undoes
            // any earlier setPagingEnabled(false).
            setPagingEnabled(true);
        }
    }

    @Override
    public void setPagingEnabled(boolean enabled) {
        titleViewPager.setEnabled(enabled);
        continueText.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        continueFooterArea.setClickable(enabled);
    }

    @Override
    public void setOnPagerClickListener(UybCustomViewPager.onPagerClickListener listener) {
        // Once set, pager taps go to this listener instead of swiping; passing null restores the
        // default swipe.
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
    public void registerBoardingPagerUpdateListener(UybCustomViewPager.OnSimplePageActionListener listener) {
        // A null listener is ignored, so an earlier registration stays in place.
        if (listener != null) {
            pageUpdateListener = new WeakReference<UybCustomViewPager.OnSimplePageActionListener>(listener);
        }
    }

    /**
     * Transaction to transactionToIntroFragment
     */
    private void transactionToIntroFragment() {
        LOG.v("transactionToIntroFragment");
        continueText.setText(R.string.s078_log_in_continue_Btn);
        // Unlike the entry transition, this one leaves pager visibility and paging state as they
        // are.
        if (currentFragment != introFragment) {
            if (introFragment == null) {
                introFragment = new F07_OnBoardingLoadingScreenIntro();
            }
            currentFragment = introFragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, introFragment).commit();
        }
    }

    /**
     * Transaction to transactionToLoadingScreenFragment
     */
    private void transactionToLoadingScreenFragment() {
        LOG.v("transactionToLoadingScreenFragment");
        // App selection hides the title pager and switches the footer to the finish-setup text;
        // onBackPressed shows the pager again.
        titleViewPager.setVisibility(View.GONE);
        continueText.setText(R.string.s983_onboarding_finish_setup);
        if (currentFragment != appsFragment) {
            if (appsFragment == null) {
                appsFragment = new F05_OnboardingSelectAppsFragment();
            }
            currentFragment = appsFragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, appsFragment).commit();
        }
    }

    @Override
    public void onPagerClick(View v, int item, MotionEvent me) {
        //Check if user setup custom click listener, else use normal swipe event
        if (pagerClickListener != null) {
            pagerClickListener.onPagerClick(v, item, me);
        } else {
            titleViewPager.swipeNext();
        }
    }

    /**
     * One page per OnBoardingStep constant, seven in all; positions 4 to 6 inflate the same
     * layout. Each page's key object is its view itself, which is why isViewFromObject compares
     * the two by identity.
     */
    private class PageTitleAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return OnBoardingStep.values().length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (object instanceof View) && (view == object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) container
                    .getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The position is matched against each step's pagerPosition, not its ordinal.
            View v = OnBoardingStep.createTitleView(inflater, container, position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                // Only view keys can be removed, because instantiateItem returns the inflated view
                // as the key.
                container.removeView((View) object);
            } else {
                LOG.e("Object is not a view, don't remove it!");
            }
        }
    }

    /**
     * The cached intro fragment, shared by intro positions 1 to 3.
     */
    private co.syvizo.m.boarding.loading.fragments.F07_OnBoardingLoadingScreenIntro introFragment;

    @Override
    public void onPageChanged(int newPage, UybCustomViewPager.SwipeDirection direction) {
        transactionTo(newPage);
        callPageChangedListeners(newPage, direction);
    }

    private void callPageChangedListeners(int newPage, UybCustomViewPager.SwipeDirection direction) {
        // If no listener was registered, or it has been garbage-collected, the event is dropped
        // silently.
        if (pageUpdateListener != null) {
            UybCustomViewPager.OnSimplePageActionListener listener = pageUpdateListener.get();
            if (listener != null) {
                listener.onPageChanged(newPage, direction);
            }
        }
    }

    private void callPageIsChangingListeners(int from, int to, UybCustomViewPager.SwipeDirection direction) {
        if (pageUpdateListener != null) {
            UybCustomViewPager.OnSimplePageActionListener listener = pageUpdateListener.get();
            if (listener != null) {
                listener.onPageIsChanging(from, to, direction);
            }
        }
    }

    private UybCustomViewPager.onPagerClickListener pagerClickListener;


    @Override
    public void onPageIsChanging(int from, int to, UybCustomViewPager.SwipeDirection direction) {
        setIndicatorTo(to);
        callPageIsChangingListeners(from, to, direction);
    }

    /**
     * Sets indicator to given pager position
     *
     * @param position
     */
    private void setIndicatorTo(int position) {
        // Pager positions map to dots as follows: 0 to dot 0, 1 to dot 1, 2 and 3 both to dot 2,
        // and 4 to 6 all to dot 3. So INTRO_PART3 at position 3 lights the same dot as
        // INTRO_PART2.
        OnBoardingStep onBoardingStep = OnBoardingStep.fromInt(position);
        switch (onBoardingStep) {
            case ENTRY_PAGE:
                pageSlideIndicator.setItemActive(0);
                break;

            case INTRO_PART1:
                pageSlideIndicator.setItemActive(1);
                break;

            case INTRO_PART2:
                pageSlideIndicator.setItemActive(2);
                break;

            case INTRO_PART3:
                pageSlideIndicator.setItemActive(2);
                break;

            case APP_SELECTION_CURATION_MODE:
            case APP_SELECTION_EDIT_MODE:
            case APP_SELECTION_MANUAL_SELECT:
                pageSlideIndicator.setItemActive(3);
                break;
            default:
                LOG.w("Missing boarding step for pagerPosition: " + position);
                break;
        }
    }

    /**
     * Each step pairs a title layout with its pager position. The positions run 0 to 6 with no
     * gaps, and getCount returns values().length, so any new step needs the next free position for
     * its title page to exist.
     */
    public enum OnBoardingStep {

        ENTRY_PAGE(R.layout.v917_boarding_page_0, 0),
        INTRO_PART1(R.layout.v918_boarding_page_1, 1),
        INTRO_PART2(R.layout.v919_boarding_page_2, 2),
        INTRO_PART3(R.layout.v920_boarding_page_3, 3),
        APP_SELECTION_CURATION_MODE(R.layout.v921_boarding_page_4, 4),
        APP_SELECTION_EDIT_MODE(R.layout.v921_boarding_page_4, 5),
        APP_SELECTION_MANUAL_SELECT(R.layout.v921_boarding_page_4, 6);

        int titleResId;
        int pagerPosition;

        OnBoardingStep(int titleRes, int target) {
            this.titleResId = titleRes;
            this.pagerPosition = target;
        }

        /**
         * A linear search. If no step has the position, it returns null and logs an error.
         */
        public static View createTitleView(LayoutInflater inflater, ViewGroup container, int position) {
            View view = null;
            for (OnBoardingStep step : OnBoardingStep.values()) {
                if (step.pagerPosition == position) {
                    view = inflater.inflate(step.titleResId, container, false);
                    break;
                }
            }
            if (view == null) {
                LOG.e("No title for pagerPosition : " + position + " found!");
            }
            return view;
        }

        /**
         * Any position without a step falls back to ENTRY_PAGE; for example, 9 yields ENTRY_PAGE,
         * so transactionTo would show the entry fragment.
         */
        public static OnBoardingStep fromInt(int pagerPosition) {
            for (OnBoardingStep step : OnBoardingStep.values()) {
                if (step.pagerPosition == pagerPosition) {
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
