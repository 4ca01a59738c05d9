/*
 * Home screen activity: a tabbed ViewPager of the home fragments, with a sliding tab strip and an
 * action bar whose title follows the selected page. onCreate initialises the application and may
 * show the what's-new dialog. It also starts the lock screen service and builds the pager and
 * tabs. Last, it starts background sync and, if the previous loading screen update failed, that
 * update again. The page to open comes from a Show_A01_Intent at creation, except on the very
 * first visit, and again when a new intent reaches the running activity. Back from any page other
 * than Welcome returns to Welcome instead of leaving.
 */
package co.syvizo.m.home.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

import co.syvizo.R;
import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.a.intents.simple.Show_A01_Intent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.application.updates.whats.data.WhatsNewList;
import co.syvizo.m.application.updates.whats.views.WhatsNewDialog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.alg.lss.misc.LockscreenServiceControl;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAddOn;
import co.syvizo.m.addons.impl.loading_screen.updates.LoadingScreenUpdateService;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferenceWrapper;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.home.adapters.HomeScreenFragmentPagerAdapter;
import co.syvizo.m.home.adapters.WelcomeFragments;
import co.syvizo.m.home.fragments.FragmentTrackingController;
import co.syvizo.a.util.ActionBarHelper;
import co.syvizo.m.home.misc.OptionsMenuHelper;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.synchronization.misc.SynchronizationService;

import com.astuetz.PagerSlidingTabStrip;

public class A01_WelcomeActivity extends AppCompatActivity implements FragmentTrackingController, ViewPager.OnPageChangeListener
{
    private static final LLog LOG = LLogImpl.getLogger(A01_WelcomeActivity.class);

    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;
    private ActionBarHelper actionBarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Application setup runs first, before the superclass creates the activity and before any
        // view or service below is used.
        ApplicationInitHelper.initApplication(this, ApplicationInitHelper.CallOrigin.Foreground);
        super.onCreate(savedInstanceState);

        if (WhatsNewList.shouldShow())
        {
            // The dialog waits until the bubbles have finished. It is not marked as shown in that
            // case, so a later onCreate checks again.
            if (BubblesPreferenceWrapper.isBubblesFinished(this))
            {
                WhatsNewDialog whatsNewDialog = new WhatsNewDialog(this);
                whatsNewDialog.show();
                WhatsNewList.rememberShown();
            }
            else
            {
                LOG.v("Not showing WhatsNew during bubbles");
            }
        }

        LockscreenServiceControl.updateOrStartLockScreenService(this);
        setContentView(R.layout.a01_welcome);

        actionBarHelper = new ActionBarHelper(this, R.id.a01_actionBar);
        actionBarHelper.setTitle(R.string.s1179_home_tab_title);

        viewPager = ViewGetterUtils.findView(this, R.id.a01_viewPager, ViewPager.class);
        viewPager.setAdapter(new HomeScreenFragmentPagerAdapter(getSupportFragmentManager()));
        // With one page per WelcomeFragments value, a limit of count minus one keeps every page
        // alive. For 4 pages the limit is 3, so even from page 0, pages 1 to 3 stay created and
        // keep their state.
        viewPager.setOffscreenPageLimit(WelcomeFragments.values().length - 1);

        // On the first visit the flag is only recorded and the pager stays on its default page;
        // the page index from the intent is used from the second visit on.
        if (!ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.FIRST_VISIT_OF_A01_WELCOME_ACTIVITY, false))
        {
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.FIRST_VISIT_OF_A01_WELCOME_ACTIVITY, true);
        }
        else
        {
            Show_A01_Intent intent = Show_A01_Intent.tryExtractFrom(this);

            if (intent != null)
            {
                LOG.d("viewPager.setCurrentItem (" + intent.getFragmentIndex() + ")");
                viewPager.setCurrentItem(intent.getFragmentIndex());
            }

        }

        tabs = ViewGetterUtils.findView(this, R.id.a01_slidingTabs, PagerSlidingTabStrip.class);
        tabs.setShouldExpand(true);
        tabs.setViewPager(viewPager);
        tabs.setIndicatorColor(getResources().getColor(R.color.app_tab_slider_active));
        tabs.setDividerColor(Color.TRANSPARENT);
        // The strip acts as the pager's page listener and passes page changes on, so
        // onPageSelected is reached through the strip.
        tabs.setOnPageChangeListener(this);

        ConstantsHttp.updateDensity(A01_WelcomeActivity.this);

        SynchronizationService.startSyncServiceWithDelay(this);
        // Retried here only when the previous loading screen update failed.
        if (LoadingScreenUpdateService.lastUpdateFailed())
        {
            LoadingScreenUpdateService.update(this.getApplicationContext());
        }
    }

    @Override
    public boolean doFragmentTracking()
    {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        OptionsMenuHelper.create(this, menu);
        return true;
    }

    @Override
    public void setTitle(int titleRes)
    {
        super.setTitle(titleRes);
        // Keeps the toolbar title in step with the activity title.
        actionBarHelper.setTitle(titleRes);
    }


    @Override
    public void onBackPressed()
    {
        // The ordinal of the Welcome entry is used as its page index, so its position in that enum
        // must match its position in the pager.
        int welcomeIndex = Show_A01_Intent.FragmentIdentifier.Welcome.ordinal();

        if (viewPager.getCurrentItem() == welcomeIndex)
        {
            LOG.d("onBackPressed() | onWelcome, calling super");
            super.onBackPressed();
        }
        else
        {
            LOG.i("onBackPressed() | NOT onWelcome, switching fragment");
            viewPager.setCurrentItem(welcomeIndex);
        }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        LOG.v("onNewIntent( " + StringUtils.from(intent) + " )");
        // Stores the new intent, so later getIntent calls return it instead of the one that
        // created the activity.
        setIntent(intent);

        Show_A01_Intent typedIntent = Show_A01_Intent.tryExtractFrom(intent, getApplicationContext());
        if (typedIntent != null)
        {
            LOG.d("viewPager.setCurrentItem (" + typedIntent.getFragmentIndex() + ")");
            viewPager.setCurrentItem(typedIntent.getFragmentIndex());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position)
    {
        // The action bar is updated to match the page now shown.
        actionBarHelper.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        // Runs after every resume, including returns from other screens.
        LoadingScreenAddOn.performSanityCheck(this);
    }
}
