/*
 * Runs the home screen: a swipeable pager with a vocabulary page at index 0 and a math page at
 * index 1, a title indicator, two sliding panels and a side menu. onCreate finds the views, builds
 * the side menu and pager, then runs one-off startup checks and can start a Google+ share.
 * onResume picks the start page from preferences, runs the Facebook and bonus-dialog steps only
 * while the analytics ID check passed, and then checks medal conditions. Navigation requests
 * arrive through onStartActivity, which holds practice screens back on low memory or missing
 * vocabulary and holds Facebook registration back when offline. Dialogs kept in fields are
 * dismissed in onPause.
 */
package co.syvizo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.advertisement.AdvertisementSystem;
import co.syvizo.analytics.tests.OnBoardingABTest;
import co.syvizo.controller.FacebookController;
import co.syvizo.controller.ShareMediaController;
import co.syvizo.database.UYBPreference;
import co.syvizo.database.dao.UserDao;
import co.syvizo.database.model.User;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.medals.MedalController;
import co.syvizo.preferences.APP_PREFERENCE;
import co.syvizo.preferences.UYBPreferenceHelper;
import co.syvizo.typeface.TypefaceRoboto;
import co.syvizo.typeface.UYBTypefaceProvider;
import co.syvizo.util.LLog;
import co.syvizo.util.LauncherStateUtility;
import co.syvizo.util.Tracker;
import co.syvizo.view.CustomFragmentPagerAdapter;
import co.syvizo.view.CustomViewPager;
import co.syvizo.view.SlidingPanel;
import co.syvizo.view.sidemenu.ISideMenuActionListener;
import co.syvizo.view.sidemenu.factory.WelcomeSideMenuItemFactory;
import co.syvizo.view.sidemenu.menulist.SideMenuListController;
import co.syvizo.view.welcome.WelcomeHomeAdapter;

import com.viewpagerindicator.TitlePageIndicator;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Shows a scrollable view with the vocabulary and math pages.
 */
public class WelcomeActivity extends AbstractActivity
        implements CustomFragmentPagerAdapter.OnActivityControlleAction, WelcomeHomeAdapter.OnWelcomeHomeAction,
        ISideMenuActionListener {

    private static final LLog LOG = LLog.getLogger(WelcomeActivity.class);
    /**
     * Intent extra key; when the starting intent carries it as true, onCreate opens a Google+
     * share at once.
     */
    public static final String EXTRA_GOOGLE_SHARE = "co.syvizo.GOOGLE_SHARE";

    /**
     * Pager positions used to select the same page in both the pager and the title indicator.
     */
    public static final int VOCAB_FRAGMENT_INDEX = 0;
    public static final int MATH_FRAGMENT_INDEX = 1;

    private CustomViewPager viewPagerMain;
    private SlidingPanel slidingPanelMain;
    private SlidingPanel slidingPanelTopBar;
    private TitlePageIndicator viewPageIndicator;

    private WelcomeSideMenuItemFactory menuItemFactory;
    private SideMenuListController menuListController;
    private CustomFragmentPagerAdapter welcomeAdapter;

    /**
     * While true, onResume leaves the current page as it is instead of choosing one from
     * preferences; only setStartedFromFragment changes it.
     */
    private boolean startedFromFragment;
    /**
     * Kept in a field so onPause can dismiss it and its own button handler can close it.
     */
    private AlertDialog telekomBonusDialog;

    /**
     * Starts true and is set by checkGoogleAnalyticsId in onCreate; while false, onResume skips
     * Facebook activation and the bonus dialog.
     */
    private boolean googleAnalyticsIdIsCorrect = true;
    /**
     * Assigned only by showLauncherDialogIfNecessary, so it stays null until then, which onPause
     * checks.
     */
    private AlertDialog wrongSetupDialog;

    public WelcomeActivity() {
        // The factory is built here so it already exists when initSideMenu in onCreate passes it
        // to the menu controller.
        menuItemFactory = new WelcomeSideMenuItemFactory(this);
    }

    private void checkGoogleAnalyticsId() {
        // On a mismatch this shows a warning dialog, reports an exception and clears the flag; a
        // match sets the flag back to true.
        if (!Tracker.checkId()) {
            googleAnalyticsIdIsCorrect = false;
            showAnalyticsDialog();

            ExceptionHandler.logAndSendException(new Exception("GoogleAnalyticsIDWrong: ID in XML file is not the same as ID in Constants file. This might happen on purpose while debugging, but it should never happen for normal customers."));
        } else {
            googleAnalyticsIdIsCorrect = true;
        }
    }

    @Override
    protected void closeSliders(SlidingPanel.OnEndAnimation endAnimationAction) {
        // Only the main panel gets the end callback, so the action runs when the main panel's
        // closing animation ends, not the top bar's.
        slidingPanelTopBar.close();
        slidingPanelMain.close(endAnimationAction);
    }

    private void initView() {
        // These panels must be found before closeSliders or openSliders run, since both use them
        // without null checks.
        this.slidingPanelMain = (SlidingPanel) findViewById(R.id.slidingPanelMain);
        this.slidingPanelTopBar = (SlidingPanel) findViewById(R.id.slidingTopBar);
    }

    private void initPageAdapter() {
        // The adapter is set on the pager before the indicator is attached with setViewPager.
        viewPagerMain = (CustomViewPager) findViewById(R.id.viewPagerMain);
        viewPagerMain.setSwipeActive(true);
        viewPageIndicator = (TitlePageIndicator) findViewById(R.id.pagerTabStrip);

        Typeface typeface = UYBTypefaceProvider.getTypeface(new TypefaceRoboto(TypefaceRoboto.MODIFIER.REGULAR));
        viewPageIndicator.setTypeface(typeface);
        welcomeAdapter = new WelcomeHomeAdapter(getSupportFragmentManager());
        viewPagerMain.setAdapter(welcomeAdapter);
        viewPageIndicator.setViewPager(viewPagerMain);
    }

    @Override
    public void onBackPressed() {
        // The closing flag on the shared controller makes further back presses do nothing while
        // the panels animate, and finish runs only after the main panel has closed.
        if (!controller.isClosingStarted()) {
            controller.setClosingStarted(true);
            closeSliders(new SlidingPanel.OnEndAnimation() {
                @Override
                public void endAnimation() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView, initSideMenu and initPageAdapter, because they
        // look up views in this layout.
        super.onCreate(savedInstanceState);
        this.controller = getController();
        setContentView(R.layout.activity_welcome);
        initView();
        initSideMenu();
        initPageAdapter();
        OnBoardingABTest.recordSavedRegistrationValue();
        UYBApplication.getInstance().updateLockscreenActiveStatus();
        checkGoogleAnalyticsId();
        initAdvertisementManager();

        // getExtras returns null when the intent has no extras, so the share check is skipped
        // then.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            boolean shareTest = extras.getBoolean(EXTRA_GOOGLE_SHARE, false);
            if (shareTest) {
                shareGooglePlus();
            }
        }
    }

    private void initSideMenu() {
        menuListController = new SideMenuListController(this);
        menuListController.startSideMenu(menuItemFactory);
    }

    public void shareGooglePlus() {
        // The stored user is used without a null check; its Google account name is put into the
        // share message sent along with the video link.
        User user = UserDao.findUser();
        String googleUserName = user.getGoogleAccountName();
        String text = getString(R.string.google_share_message, googleUserName);
        Uri uri = Uri.parse("http://www.youtube.com/watch?v=aAVdJ90a1Uo");
        ShareMediaController.shareGooglePlusLink(this, uri, text);
    }

    private void initAdvertisementManager() {
        AdvertisementSystem.getInstance().prepare();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both dialogs are created only when needed, so each is null-checked before dismissing.
        if (wrongSetupDialog != null) {
            wrongSetupDialog.dismiss();
        }
        if (telekomBonusDialog != null) {
            telekomBonusDialog.dismiss();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the page choice and the medal check are repeated
        // each time.
        setStartFragment();

        if (googleAnalyticsIdIsCorrect) {
            FacebookController.activateApp(UYBApplication.getInstance());
            showBonusDialogIfNecessary();
        }
        MedalController medalController = MedalController.getInstance();
        medalController.checkAllConditions();
    }

    private void setStartFragment() {
        // Skipped once setStartedFromFragment(true) has been called, so the page that was already
        // chosen is kept.
        if (!startedFromFragment) {
            switchToPreferenceDependedFragment();
        }
    }

    private void switchToPreferenceDependedFragment() {
        // Both flags default to false. The math page is chosen only when vocabulary is off and
        // math is on; e.g. false/true gives index 1, while true/true, true/false and false/false
        // all give index 0.
        boolean vocabActive = UYBPreferenceHelper.isVocabularyActive(false);
        boolean mathActive = UYBPreferenceHelper.isMathActive(false);

        if(vocabActive == false && mathActive == true) {
            viewPagerMain.setCurrentItem(MATH_FRAGMENT_INDEX);
            viewPageIndicator.setCurrentItem(MATH_FRAGMENT_INDEX);
        } else {
            viewPagerMain.setCurrentItem(VOCAB_FRAGMENT_INDEX);
            viewPageIndicator.setCurrentItem(VOCAB_FRAGMENT_INDEX);
        }
    }

    @Override
    protected void openSliders() {
        // Opens both panels without a callback, the reverse of closeSliders.
        slidingPanelTopBar.open();
        slidingPanelMain.open();
    }

    private void showAnalyticsDialog() {
        // The dialog is not stored, so onPause does not dismiss it; the null listener lets the
        // button just close it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Wrong Google Analytics ID!");
        alertDialogBuilder.setMessage("Build Warning: The Google Analytics ID in the XML file is not the same as in the Constants file.");
        alertDialogBuilder.setPositiveButton("Okay", null);
        alertDialogBuilder.create().show();
    }

    private void showLauncherDialogIfNecessary() {
        // The dialog is kept in wrongSetupDialog so that onPause can dismiss it.
        if (LauncherStateUtility.isWrongLauncherSet(this)) {
            this.wrongSetupDialog = LauncherStateUtility.createDialogForWrongSetup(this);
            wrongSetupDialog.show();
        }
    }

    private void showBonusDialog() {
        // Not cancelable, so only its button closes it; that button sets the shown preference, so
        // showBonusDialogIfNecessary does not show it again.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_bonus_carrier_title, getString(R.string.bonus_carrier_telekom)));
        builder.setMessage(getString(R.string.dialog_bonus_carrier_message, getString(R.string.bonus_carrier_telekom)));
        builder.setPositiveButton(getString(R.string.dialog_bonus_carrier_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UYBPreference.setPreferenceBoolean(APP_PREFERENCE.TELEKOM_BONUS_DIALOG_SHOWN, true);
                telekomBonusDialog.dismiss();
            }
        });
        builder.setCancelable(false);
        telekomBonusDialog = builder.create();
        telekomBonusDialog.show();
    }

    private void showBonusDialogIfNecessary() {
        // Both preferences default to false, so nothing shows unless the bonus is active and the
        // dialog has not been confirmed yet.
        boolean bonusActive = UYBPreference.getPreferenceBoolean(APP_PREFERENCE.TELEKOM_BONUS_ACTIVE, false);
        boolean bonusDialogShown = UYBPreference.getPreferenceBoolean(APP_PREFERENCE.TELEKOM_BONUS_DIALOG_SHOWN, false);

        if (bonusActive == true) {
            if (bonusDialogShown == false) {
                showBonusDialog();
            }
        }
    }

    private void logScreenSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts the density scale to dots per inch; e.g. a density of 2.0 gives 320 dpi.
        int dpi = (int)(metrics.density * 160f);

        screenLayoutType(metrics);
        dpiValue(metrics, dpi);
        windowPixel();
    }

    private void screenLayoutType(DisplayMetrics metrics) {

        String screenLayoutString = "screenLayout";
        Configuration conf = getResources().getConfiguration();

        int screenLayout = Configuration.SCREENLAYOUT_SIZE_SMALL; // same as 1
        try {
            // screenLayout is read through reflection; if that throws, the small default is kept.
            Field fieldScreenLayout = conf.getClass().getDeclaredField(screenLayoutString);
            screenLayout = fieldScreenLayout.getInt(conf);
        } catch (Exception e) {
            // The field could not be read, keep the default
        }

        // The mask keeps only the size bits, so other flags packed into screenLayout do not change
        // which branch matches.
        screenLayout = screenLayout&Configuration.SCREENLAYOUT_SIZE_MASK;

        if (screenLayout == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            LOG.i("SCREENLAYOUT_SIZE_SMALL");
        } else if (screenLayout == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            LOG.i("SCREENLAYOUT_SIZE_NORMAL");
        } else if (screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            LOG.i("SCREENLAYOUT_SIZE_LARGE");
        } else if (screenLayout == 4) {
            LOG.i("SCREENLAYOUT_SIZE_XLARGE");
        } else {
            LOG.i("SCREENLAYOUT_SIZE_UNDEFINED");
        }

    }

    private void windowPixel() {
        LOG.i("===========PX-VALUES===========");

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize fills the point with the display width and height in pixels.
        display.getSize(size);

        int width = size.x;
        int height = size.y;

        LOG.i("Width: " +width +"px");
        LOG.i("Height: " +height +"px");
    }

    private void dpiValue(DisplayMetrics metrics, int dpi) {
        LOG.i("===========DPI-VALUES===========");
        LOG.i(getDensityName(metrics.density));
        LOG.i(dpi +" dpi");
    }

    private String getDensityName(float density)
    {
        // Checked from high to low so the first match wins; e.g. 2.625 gives xhdpi and 0.75 gives
        // ldpi.
        if( density >= 4.0 )
        {
            return "xxxhdpi";
        }
        if( density >= 3.0 )
        {
            return "xxhdpi";
        }
        if( density >= 2.0 )
        {
            return "xhdpi";
        }
        if( density >= 1.5 )
        {
            return "hdpi";
        }
        if( density >= 1.0 )
        {
            return "mdpi";
        }
        return "ldpi";
    }

    private void logLocale() {
        LOG.i("DEFAULT: " +Locale.getDefault());
    }

    public void setStartedFromFragment(boolean startedFromOtherActivity) {
        // The parameter name differs from the field, but the value goes into startedFromFragment,
        // which setStartFragment reads in onResume.
        this.startedFromFragment = startedFromOtherActivity;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void startNetworkDependedActivity(Class<? extends Activity> activity) {
        // When offline, the missing-connection dialog is shown instead and no switch happens.
        if (UYBApplication.getInstance().isConnected()) {
            getController().switchActivity(this, activity);
        } else {
            AlertDialog adb = UYBApplication.createMissingConnectionDialog(this);
            adb.show();
        }
    }

    private void startPractice(Class<? extends Activity> activity) {
        // On low memory nothing happens. Vocabulary practice also needs active vocabulary, or the
        // no-vocabulary dialog is shown; the math puzzle starts directly. Any other class does
        // nothing here.
        if (isLowMemory()) {
            // if low memory, we don't start a practice
        } else {
            String activityWouldBeStarted = activity.getName();

            if (activityWouldBeStarted.equals(VocabularyPracticeActivity.class.getName())) {
                if (UYBApplication.checkForActiveVocabulary() == false) {
                    LOG.e("NO VOCABULARY, SO WE CAN NOT SHOW PRACTICE");
                    showNoVocabularyDialog(this, true);
                } else {
                    getController().switchActivity(this, activity);
                }
            } else if (activityWouldBeStarted.equals(MathPickPuzzleActivity.class.getName())) {
                getController().switchActivity(this, activity);
            }
        }
    }

    @Override
    public void onStartActivity(Class<? extends Activity> activity) {
        // Classes are compared by name. The two practice screens go through the memory and
        // vocabulary checks, Facebook registration needs a connection, and every other class
        // switches directly.
        String activityWouldBeStarted = activity.getName();

        if (activityWouldBeStarted.equals(VocabularyPracticeActivity.class.getName()) ||
                activityWouldBeStarted.equals(MathPickPuzzleActivity.class.getName())) {
            startPractice(activity);
        } else if (activityWouldBeStarted.equals(RegisterFacebookActivity.class.getName())) {
            startNetworkDependedActivity(activity);
        } else {
            getController().switchActivity(this, activity);
        }
    }

    /**
     * Left empty, so side-menu requests to switch fragments have no effect on this screen.
     */
    @Override
    public void switchFragmentFromSideMenu(int fragmentId) {

    }

    @Override
    public void onFacebookRequest(boolean onlyLogin) {
        // Passes the request to the inherited facebookRequest.
        facebookRequest(onlyLogin);
    }

    @Override
    public int getCurrentSelectedFragment() {
        // Returns the pager position, which matches VOCAB_FRAGMENT_INDEX or MATH_FRAGMENT_INDEX.
        return viewPagerMain.getCurrentItem();
    }

}
