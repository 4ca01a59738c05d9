/*
 * Hosts the home screen: a tabbed ViewPager whose pages come from HomeScreenPagerAdapter, with a
 * toolbar holding a coin balance view and a corner menu. onCreate runs app start-up work, builds
 * the pager and tab strip, and can jump to a page named by the launching intent; onNewIntent does
 * the same jump for later intents that reach this instance. The activity listens to page changes
 * itself, so each tab switch retitles the toolbar, logs a tab event and invalidates the menu,
 * which makes onPrepareOptionsMenu rebuild the coin view. Back returns to the welcome page before
 * leaving.
 */
package co.syvizo.modules.home.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import co.syvizo.R;
import co.syvizo.constants.ConstantsCoinium;
import co.syvizo.constants.ConstantsHttp;
import co.syvizo.modules.abtests.ExperimentState;
import co.syvizo.modules.addons.impl.app.PreAppAddOn;
import co.syvizo.modules.analytics.events.CornerMenuEvent;
import co.syvizo.modules.analytics.events.TabBarEvent;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.analytics.tracers.ApplicationTracker;
import co.syvizo.modules.ccc.intents.FeedbackIntentFactory;
import co.syvizo.modules.ccc.intents.simple.Show_A01_Intent;
import co.syvizo.modules.ccc.intents.simple.Show_A17_AccountsIntent;
import co.syvizo.modules.ccc.intents.simple.Show_A80_SettingsIntent;
import co.syvizo.modules.ccc.intents.simple.Show_A81_AboutUsIntent;
import co.syvizo.modules.coins.views.CoinBalanceControlView;
import co.syvizo.modules.home.adapters.HomeScreenPagerAdapter;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.lss.misc.LockscreenServiceControl;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;
import co.syvizo.modules.support.activities.TapJoySupportingActivity;
import co.syvizo.modules.support.application.ApplicationInitHelper;
import co.syvizo.modules.support.notification.rate_app.RateAppNotification_v4;
import co.syvizo.modules.support.ui.ViewGetterUtils;

import com.astuetz.PagerSlidingTabStrip;

/**
 * Registered as the page listener through the tab strip, not directly on the pager, so
 * onPageSelected fires for both swipes and tab taps.
 */
public class A01_WelcomeActivity extends TapJoySupportingActivity implements ViewPager.OnPageChangeListener {
    private static final LLog LOG = LLog.getLogger(A01_WelcomeActivity.class);

    private ViewPager viewPager;
    private CoinBalanceControlView actionbarCoinBalanceControlView;
    private PagerSlidingTabStrip tabs;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // App-wide start-up runs first, tagged as a foreground start, before any view or
        // preference work below.
        ApplicationInitHelper.onCreate(this, ApplicationInitHelper.CallOrigin.Foreground);
        ViewEvent.logOnCreate(this);

        // The rate-app notification is posted only when shouldShow allows it, so most launches
        // skip it.
        if(RateAppNotification_v4.shouldShow()) {
            RateAppNotification_v4 notification = new RateAppNotification_v4(this);
            notification.sendNotification();
        }

        ApplicationTracker.trackUpgrade(522);
        LockscreenServiceControl.updateOrStartLockScreenService(this);

        // The layout must be set before the toolbar, pager and tab strip lookups below, which read
        // views from it.
        setContentView(R.layout.a01_welcome);

        setSupportActionBar((Toolbar) findViewById(R.id.a01_actionBar));
        // getSupportActionBar is not null here because a toolbar was installed on the previous
        // line.
        getSupportActionBar().setTitle(R.string.s569_activity_brand_title);

        viewPager = ViewGetterUtils.findView(this, R.id.a01_viewPager, ViewPager.class);
        viewPager.setAdapter(new HomeScreenPagerAdapter(getSupportFragmentManager()));

        // Trace: on the first run the stored flag reads as its default false, so it is set to true
        // and any requested page is ignored; on later runs the launching intent's fragment index
        // picks the starting page.
        boolean isFirstVisit = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.FIRST_VISIT_OF_A01_WELCOME_ACTIVITY, false);
        if(false == isFirstVisit) {
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.FIRST_VISIT_OF_A01_WELCOME_ACTIVITY, true);
        } else {
            Show_A01_Intent intent = Show_A01_Intent.tryExtractFrom(this);
            // A null result means the intent names no page, and the pager stays on position 0.
            if (intent != null) {
                LOG.d("viewPager.setCurrentItem (" + intent.getFragmentIndex() + ")");
                viewPager.setCurrentItem(intent.getFragmentIndex());
            }
        }

        tabs = ViewGetterUtils.findView(this, R.id.a01_slidingTabs, PagerSlidingTabStrip.class);
        tabs.setShouldExpand(true);
        // The adapter was set first because the strip builds its tabs from the pager's adapter.
        tabs.setViewPager(viewPager);
        tabs.setIndicatorColor(getResources().getColor(R.color.app_tab_slider_active));
        tabs.setDividerColor(Color.TRANSPARENT);
        // The strip keeps the pager's own listener for itself and forwards page events to this
        // activity.
        tabs.setOnPageChangeListener(this);

        ConstantsHttp.updateDensity(this);
        // Experiment state is loaded from preferences and then from the tag manager before
        // ConstantsCoinium reads it, so this order must hold.
        ExperimentState.tryInitFromPreferences();
        ExperimentState.getInstance().initFromTagManager();
        ConstantsCoinium.initFromExperiment();
    }

    @Override
    public void setTitle(int titleId) {
        // The override also pushes the title to the support action bar; the null check covers
        // calls made while no support action bar is installed.
        super.setTitle(titleId);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setTitle(titleId);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Intents delivered to the running instance reuse the same page jump as onCreate, read
        // with the application context.
        Show_A01_Intent typedIntent = Show_A01_Intent.tryExtractFrom(intent, getApplicationContext());
        if(typedIntent != null) {
            LOG.d("viewPager.setCurrentItem (" + typedIntent.getFragmentIndex() + ")");
            viewPager.setCurrentItem(typedIntent.getFragmentIndex());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each corner item is looked up by id in the inflated menu; every listener logs which
        // button was tapped, starts its screen and returns true to consume the click.
        getMenuInflater().inflate(R.menu.a01_menu, menu);

        MenuItem settingsButton = menu.findItem(R.id.activity_welcome_menu_settingsBtn);
        settingsButton.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                new CornerMenuEvent().tapButton(CornerMenuEvent.Button.Settings);
                Show_A80_SettingsIntent intent = new Show_A80_SettingsIntent(
                        A01_WelcomeActivity.this);
                startActivity(intent);
                return true;
            }
        });

        MenuItem aboutUsButton = menu.findItem(R.id.activity_welcome_menu_aboutUsBtn);
        aboutUsButton.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                new CornerMenuEvent().tapButton(CornerMenuEvent.Button.AboutUs);
                Show_A81_AboutUsIntent intent = new Show_A81_AboutUsIntent(
                        A01_WelcomeActivity.this);
                startActivity(intent);
                return true;
            }
        });

        MenuItem accountsButton = menu.findItem(R.id.activity_welcome_menu_accountBtn);
        accountsButton.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                new CornerMenuEvent().tapButton(CornerMenuEvent.Button.Account);
                Show_A17_AccountsIntent intent = new Show_A17_AccountsIntent(
                        A01_WelcomeActivity.this);
                startActivity(intent);
                return true;
            }
        });

        MenuItem feedbackBtn = menu.findItem(R.id.activity_welcome_menu_feedbackBtn);
        feedbackBtn.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                new CornerMenuEvent().tapButton(CornerMenuEvent.Button.SendFeedback);
                Intent intent = FeedbackIntentFactory.getFeedbackIntent(A01_WelcomeActivity.this);
                startActivity(intent);
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu from onPageSelected, so the coin view is
        // fetched fresh and its text size reapplied each time.
        super.onPrepareOptionsMenu(menu);

        MenuItem coinBalance = menu.findItem(R.id.coins_balance_view);
        actionbarCoinBalanceControlView = (CoinBalanceControlView)coinBalance.getActionView();
        actionbarCoinBalanceControlView.setControlTextSize(getResources().getDimensionPixelSize(R.dimen.font_coins_actionbar_size));

        // The coin balance item is hidden entirely while the coin feature is inactive.
        if(!ConstantsCoinium.isCoiniumActive()) {
            LOG.v("Hiding coin control");
            coinBalance.setVisible(false);
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        // Pager positions are matched to FragmentIdentifier constants by ordinal, so the adapter's
        // page order and the enum's order must agree.
        final int welcomeIndex = Show_A01_Intent.FragmentIdentifier.Welcome.ordinal();

        // Example: on the AddOns page the first Back jumps to the welcome page, and only a second
        // Back leaves the activity.
        if(viewPager.getCurrentItem() == welcomeIndex) {
            super.onBackPressed();
        } else {
            viewPager.setCurrentItem(welcomeIndex);
        }
    }


    /******************************************************************
     *
     * OnPageChangeListener Interface
     *
     ******************************************************************/
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position is mapped back to an identifier; an unmatched value is only logged and the
        // title stays as it was.
        switch(Show_A01_Intent.FragmentIdentifier.fromInt(position)) {
            case Welcome:
                setTitle(R.string.s569_activity_brand_title);
                new TabBarEvent().tapTo(TabBarEvent.Target.Home);
                break;

            case LearningSuccess:
                new TabBarEvent().tapTo(TabBarEvent.Target.MyProgress);
                setTitle(R.string.s463_learning_success_actionBar_title);
                break;

            case AddOns:
                new TabBarEvent().tapTo(TabBarEvent.Target.AddOns);
                setTitle(R.string.s015);
                break;

            default:
                LOG.e("Unknown fragment index: " + position);
        }

        // The menu is rebuilt on every page change, which calls onPrepareOptionsMenu again.
        invalidateOptionsMenu();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // The add-on sanity check runs each time the activity finishes resuming, not only on
        // creation.
        PreAppAddOn.performSanityCheck(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A dialog still showing when the activity stops is dismissed here.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
