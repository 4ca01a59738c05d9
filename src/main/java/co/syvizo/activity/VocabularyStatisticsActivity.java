/*
 * Shows vocabulary statistics as pages in a view pager with a title indicator, plus a side menu.
 * onCreate reads from the extras whether to show over the lockscreen, which page to start on (2 by
 * default) and, for the medal page at index 0, the title of a medal whose dialog should open. Each
 * time the medal page is reached, on start or through the indicator, the pending medal dialog is
 * shown once, all medals are marked as shown and the medal notification is dismissed. The activity
 * also gives its fragments the shared statistics controller and handles side-menu actions by
 * finishing itself or starting another activity.
 */
package co.syvizo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.WindowManager;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.controller.ShareMediaController;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.exceptions.NoIMedalForTitleException;
import co.syvizo.medals.MedalController;
import co.syvizo.medals.MedalNotificationManager;
import co.syvizo.medals.implementation.IMedal;
import co.syvizo.statistics.VocabularyStatisticsController;
import co.syvizo.statistics.VocabularyStatisticsHolder;
import co.syvizo.statistics.VocabularyStatisticsImp;
import co.syvizo.typeface.TypefaceRoboto;
import co.syvizo.typeface.UYBTypefaceProvider;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.view.CustomFragmentPagerAdapter;
import co.syvizo.view.CustomViewPager;
import co.syvizo.view.SlidingPanel;
import co.syvizo.view.sidemenu.ISideMenuActionListener;
import co.syvizo.view.sidemenu.factory.StatisticsSideMenuItemFactory;
import co.syvizo.view.sidemenu.menulist.SideMenuListController;
import co.syvizo.view.vocabulary.statistics.MedalDialogView;
import co.syvizo.view.vocabulary.statistics.VocabularyStatisticsAdapter;
import co.syvizo.view.vocabulary.statistics.VocabularyStatisticsStartFragment;

import com.viewpagerindicator.TitlePageIndicator;
import co.syvizo.m.application.log.LLogImpl;

public class VocabularyStatisticsActivity extends AbstractActivity implements CustomFragmentPagerAdapter.OnFragmentAction,
        VocabularyStatisticsHolder, ISideMenuActionListener
{

    private static final LLog LOG = LLogImpl.getLogger(VocabularyStatisticsActivity.class);

    public static final String BUNDLE_START_FRAGMENT = "start_statistic_with_fragment";
    public static final String BUNDLE_TITLE_FOR_INITIAL_MEDAL_DIALOG = "title_for_initial_medal_dialog";
    /** pager index of the medal fragment **/
    public static final int MEDAL_FRAGMENT_ITEM_INDEX = 0;

    /**
     * Pager index shown first, replaced by BUNDLE_START_FRAGMENT when that extra is present.
     */
    private int startFragment = 2;
    private CustomViewPager viewPager;
    private SideMenuListController menuListController;
    private TitlePageIndicator viewPageIndicator;

    private VocabularyStatisticsAdapter pagerAdapter;
    /**
     * Shared with the fragments through getStatisticsController; its cache is refreshed once in
     * init.
     */
    private VocabularyStatisticsController statisticsController = new VocabularyStatisticsImp();
    /**
     * Medal whose dialog should open on the medal page; cleared once shown, so the dialog opens
     * only once.
     */
    private IMedal medalForInitialMedalDialog = null;
    private StatisticsSideMenuItemFactory menuItemFactory = new StatisticsSideMenuItemFactory(this);

    @Override
    protected void closeSliders(SlidingPanel.OnEndAnimation endAnimationAction)
    {

    }

    @Override
    protected void openSliders()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vocabulary_statistics);

        final Bundle bundle = getIntent().getExtras();

        // Unlike the result screen, the lockscreen flags are added only when the stored value is
        // true.
        if (null != bundle && bundle.getBoolean("onLockscreen"))
        {
            // window flags to show this activity over the lockscreen
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }

        if (null != bundle && bundle.containsKey(BUNDLE_START_FRAGMENT))
        {
            this.startFragment = bundle.getInt(BUNDLE_START_FRAGMENT);

            // The medal title is used only when the screen starts on the medal page.
            if (MEDAL_FRAGMENT_ITEM_INDEX == this.startFragment && bundle.containsKey(BUNDLE_TITLE_FOR_INITIAL_MEDAL_DIALOG))
            {
                final String medalTitle = bundle.getString(BUNDLE_TITLE_FOR_INITIAL_MEDAL_DIALOG);
                try
                {
                    this.medalForInitialMedalDialog = MedalController.getInstance().getMedalByTitle(medalTitle);
                }
                catch (NoIMedalForTitleException e)
                {
                    // An unknown title is logged and reported, and medalForInitialMedalDialog
                    // stays null, so no dialog opens.
                    ExceptionHandler.logAndSendException(e);
                }
            }
        }

        init();
    }

    private void init()
    {
        // initView must come before initViewMainAdapter, which uses the pager and indicator it
        // finds.
        initView();
        initSideMenu();
        initViewMainAdapter();
        refreshStats();
    }

    private void initSideMenu()
    {
        this.menuListController = new SideMenuListController(this);
        this.menuListController.startSideMenu(menuItemFactory);
    }

    private void refreshStats()
    {
        statisticsController.refreshAllCache();
    }

    /**
     * Initiate view components
     */
    private void initView()
    {
        this.viewPager = (CustomViewPager) findViewById(R.id.viewPagerMain);
        this.viewPageIndicator = (TitlePageIndicator) findViewById(R.id.pagerTabStrip);
    }

    /**
     * FragmentPagerAdapter for main view
     */
    private void initViewMainAdapter()
    {
        pagerAdapter = new VocabularyStatisticsAdapter(getSupportFragmentManager());
        Typeface tf = UYBTypefaceProvider.getTypeface(new TypefaceRoboto(TypefaceRoboto.MODIFIER.REGULAR));
        this.viewPageIndicator.setTypeface(tf);

        // The pager needs its adapter before the indicator is bound to it; both are then moved to
        // the start page.
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPageIndicator.setViewPager(viewPager);
        this.viewPager.setCurrentItem(startFragment);
        this.viewPageIndicator.setCurrentItem(startFragment);

        this.viewPageIndicator.setOnCustomChangePageListener(new TitlePageIndicator.OnCustomChangePageListener()
        {
            @Override
            public void onPageExtraSelected(final int position)
            {
                checkForMedalFragmentAction(position);
            }
        });

        // The page listener is registered after the start page is set, so the start page is
        // checked here directly.
        this.checkForMedalFragmentAction(startFragment);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        LOG.d("ON RESULT - code" + resultCode);
        LOG.d("ON RESULT - request" + requestCode);

        // Clears the image ShareMediaController keeps for Google sharing whenever any result comes
        // back.
        ShareMediaController.removeGoogleShareImage();

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void checkForMedalFragmentAction(final int position)
    {
        // Only the medal page marks medals as shown and clears their notification; other pages do
        // nothing here.
        if (position == MEDAL_FRAGMENT_ITEM_INDEX)
        {
            if (null != medalForInitialMedalDialog)
            {
                new MedalDialogView(this, medalForInitialMedalDialog).show();
                medalForInitialMedalDialog = null;
            }


            MedalController.getInstance().saveAllMedalsAsShown();
            MedalNotificationManager.dismissNotification(this);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back is handed to the current page's fragment; the activity does not finish here on its
        // own.
        pagerAdapter.getItem(viewPager.getCurrentItem()).onBackPressFromActivity();
    }

    @Override
    public void onTouch(Object key)
    {

    }

    @Override
    public void onSelect(Object obj)
    {
        // A medal picked while the start fragment is current moves both pager and indicator to the
        // medal page and opens that medal's dialog.
        if(pagerAdapter.getItem(viewPager.getCurrentItem()) instanceof VocabularyStatisticsStartFragment)
        {
            if(obj instanceof IMedal)
            {
                viewPager.setCurrentItem(MEDAL_FRAGMENT_ITEM_INDEX);
                viewPageIndicator.setCurrentItem(MEDAL_FRAGMENT_ITEM_INDEX);
                new MedalDialogView(this, (IMedal) obj).show();
            }
        }
    }

    @Override
    public void onContinue(Object key)
    {

    }

    @Override
    public void onBack(Object obj)
    {
        finish();
    }

    @Override
    public boolean canRefresh()
    {
        // Always allows fragments to refresh.
        return true;
    }

    @Override
    public VocabularyStatisticsController getStatisticsController()
    {
        return statisticsController;
    }

    @Override
    public void switchFragmentFromSideMenu(int fragmentIndex)
    {
        /** ignore, so we stay in the current fragment **/
    }

    @Override
    public void onStartActivity(Class<? extends Activity> activityClass)
    {
        // Finishes first; for any class but EntryActivity it then starts the target from the
        // application context, which needs FLAG_ACTIVITY_NEW_TASK because that context is not an
        // Activity.
        finish();

        if (!activityClass.equals(EntryActivity.class))
        {
            Intent intent = new Intent(UYBApplication.get(), activityClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UYBApplication.get().startActivity(intent);
        }
    }
}
