/*
 * Hosts the home screen: a tabbed ViewPager whose pages are chosen by FragmentIdentifier ordinals,
 * plus an options menu with a pause toggle. onCreate builds the pager and tabs, jumps to the page
 * named in the launching intent, and starts background work such as services, a class bulk update,
 * notification checks and a Quizlet set download. Each onResume registers for class create and
 * join events, handles a class code carried in the current intent, schedules success requests and
 * rebuilds the menu. onPause closes the progress dialog and unregisters, so the event handlers run
 * only while the screen is in the foreground.
 */
package co.syvizo.m.home.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import co.syvizo.R;
import co.syvizo.m.alg.MiluPause;
import co.syvizo.m.alg.lss.service.LockScreenService;
import co.syvizo.m.analytics.events_checked.MenuEvents;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.dialogs.MiluPauseDialog;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.intents.simple.FragmentIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.notification.NotificationService;
import co.syvizo.m.application.services.BackgroundService;
import co.syvizo.m.application.updates.whats.data.WhatsNewList;
import co.syvizo.m.application.updates.whats.views.WhatsNewDialog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.classroom.activities.ClassDetailsActivity;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.dialog.ClassEnterCodeDialog;
import co.syvizo.m.classroom.dialog.ClassJoinDialog;
import co.syvizo.m.classroom.dialog.ClassPackDownloadDialogWrapper;
import co.syvizo.m.classroom.memory.ClassesUpdatesMemory;
import co.syvizo.m.classroom.rest.details.PackMetaData;
import co.syvizo.m.classroom.sync.requests.ClassBulkUpdateRequest;
import co.syvizo.m.classroom.sync.requests.ClassCreateSpiceRequest;
import co.syvizo.m.classroom.sync.requests.ClassJoinPendingSpiceRequest;
import co.syvizo.m.classroom.sync.requests.ClassJoinSpiceRequest;
import co.syvizo.m.constants.ConstantsCheckpoints;
import co.syvizo.m.gcm.UybActivityMemory;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.home.HintUpdateRequest;
import co.syvizo.m.home.adapters.HomeScreenFragmentPagerAdapter;
import co.syvizo.m.home.adapters.WelcomeFragments;
import co.syvizo.m.home.misc.OptionsMenuHelper;
import co.syvizo.m.home.misc.WelcomeActivityActionBarHelper;
import co.syvizo.m.home.quizlet.QuizletUpdateDialog;
import co.syvizo.m.home.quizlet.creator.tasks.UserSetDownloadTask;
import co.syvizo.m.home.quizlet.new_api.model.QuizletAuthData;
import co.syvizo.m.home.quizlet.new_api.model.QuizletUser;
import co.syvizo.m.practice.scope.ScopeDao;
import co.syvizo.m.success.requests.SuccessAccuracyRequest;
import co.syvizo.m.success.requests.SuccessDevelopmentRequest;
import co.syvizo.m.success.requests.SuccessLearningSpeedRequest;
import co.syvizo.m.ui.tablayout.SemperTabLayout;

import java.util.List;

public class WelcomeActivity
        extends AppCompatActivity
        implements ViewPager.OnPageChangeListener,
        DialogInterface.OnDismissListener,
        ClassCreateSpiceRequest.FinishEvent.ReceiverUi,
        ClassCreateSpiceRequest.StartEvent.ReceiverUi,
        ClassJoinSpiceRequest.StartEvent.ReceiverUi,
        ClassJoinSpiceRequest.FinishEvent.ReceiverUi,
        ClassJoinPendingSpiceRequest.JoiningEvent.ReceiverUi,
        ClassJoinPendingSpiceRequest.StartEvent.ReceiverUi,
        ClassJoinPendingSpiceRequest.FinishEvent.ReceiverUi {
    private static final LLog LOG = LLogImpl.getLogger(WelcomeActivity.class, true);
    private static final LLog LOG_MILU_PAUSE = LLogImpl.getLogger(WelcomeActivity.class, true);
    private static final LLog LOG_CLASSES = LLogImpl.getLogger(WelcomeActivity.class, true);

    private SemperTabLayout tabs;
    private ViewPager viewPager;

    private WelcomeActivityActionBarHelper actionBarHelper;
    private ClassPackDownloadDialogWrapper progressDialog;

    /**
     * Intent extra that carries a class share code. handlePossibleClassJoin reads it once and then
     * removes it.
     */
    private static final String EXTRA_CLASS_CODE = WelcomeActivity.class.getName() + ".EXTRA_CLASS_CODE";

    public static Intent getIntent(Context context) {
        return getIntent(context, FragmentIdentifier.Welcome);
    }

    public static Intent getIntent(Context context, FragmentIdentifier identifier) {
        Intent i = new Intent(context, WelcomeActivity.class);

        // Only the Welcome target clears the existing task and starts a new one, which makes this
        // activity the task's root; other identifiers launch with no extra flags.
        switch (identifier) {
            case Welcome:
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
        }

        // The identifier is stored even for Welcome, so onCreate or onNewIntent can pick the pager
        // page from it.
        identifier.putInto(i);
        return i;
    }

    /**
     * Creates a Welcome Activity intent, extended with Class Code.
     */
    @NonNull
    public static Intent createIntentForClass(Context context, String classCode) {
        // Class joins always target the Welcome page, so they inherit its clear-task behaviour.
        Intent i = getIntent(context, FragmentIdentifier.Welcome);
        i.putExtra(EXTRA_CLASS_CODE, classCode);
        return i;
    }

    private void disableMiluPause(MiluPause milupause) {
        LOG.d("disableMiluPause()");
        LOG_MILU_PAUSE.d("disableMiluPause()");

        milupause.disablePause(getApplicationContext());
        Toast.makeText(getApplicationContext(), getString(R.string.milu_pause_disabled), Toast.LENGTH_SHORT).show();
        // Rebuilds the options menu so the pause item matches the state that was just switched
        // off.
        invalidateOptionsMenu();
    }

    private void dismissProgressDialog() {
        // Cancels only a dialog that exists and is showing, so onPause and the finish events can
        // call it whether or not a dialog was ever opened.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }


    private void handleClassJoin(String classCode)
    {
        if (null != classCode)
        {
            // A class already stored locally under this share code opens its details directly;
            // only unknown codes go through the enter-code dialog.
            SemperClass sc = SemperClass.tryFindByShareCode(classCode);
            if (sc != null) {
                LOG_CLASSES.v("Open details with classCode = " + classCode);
                ClassDetailsActivity.start(this, sc.getId());
            } else {
                LOG_CLASSES.v("Schedule request with classCode = " + classCode);
                ClassEnterCodeDialog dialog = ClassEnterCodeDialog.show(this, new ClassEnterCodeDialog.CodeAcceptedListener() {
                    @Override
                    public void onCodeAccepted(SemperClass classThatTookCode, List<PackMetaData> allClassPacks) {
                        ClassJoinDialog.showFor(WelcomeActivity.this, classThatTookCode, PackMetaData.getAllTitlesFrom(allClassPacks));
                    }
                });
                // The code is filled in and submitted at once, so the user doesn't type it. Once
                // the code is accepted, the join dialog lists the titles of all the class's packs.
                dialog.prepareCode(classCode);
                dialog.sendCode();
            }
        }
        else
            ExceptionHandler.logAndSendException(new IllegalArgumentException("ClassCode == null! But intent extra was set!"));
    }

    private void handleMiluPauseClick() {
        LOG.v("initMiluPauseMenu");
        LOG_MILU_PAUSE.v("initMiluPauseMenu");
        MenuEvents.get().tapButton(MenuEvents.CornerButton.Pause);
        MiluPause milupause = new MiluPause();

        // Works as a toggle: an inactive pause opens the dialog to set one up, while an active
        // pause is switched off at once.
        if (milupause.isInactive()) {
            showMiluPauseDialog();
        } else {
            disableMiluPause(milupause);
        }
    }

    private void handlePossibleClassJoin()
    {
        Intent i = getIntent();
        if (null != i)
        {
            if(i.hasExtra(EXTRA_CLASS_CODE))
            {
                LOG_CLASSES.v("i.hasExtra(EXTRA_CLASS_CODE) == true");
                String classcode = i.getStringExtra(EXTRA_CLASS_CODE);
                this.handleClassJoin(classcode);

                // Removing the extra stops later onResume calls on the same intent, for example
                // after returning from another activity, from joining the class again.
                i.removeExtra(EXTRA_CLASS_CODE);
            }
            else
            {
                LOG_CLASSES.v("i.hasExtra(EXTRA_CLASS_CODE) == false");
            }
        }
    }

    private void initMiluPauseMenu(Menu menu) {
        LOG.v("initMiluPauseMenu");

        MenuItem miluItem = menu.findItem(R.id.activity_welcome_menu_pauseBtn);
        miluItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                handleMiluPauseClick();
                return true;
            }
        });
    }

    /**
     * Scheduled on every resume, so the three success requests are queued again each time the home
     * screen returns to the foreground.
     */
    private void scheduleSuccessRequests() {
        UybSpiceManager.scheduleOffline(new SuccessAccuracyRequest());
        UybSpiceManager.scheduleOffline(new SuccessLearningSpeedRequest());
        UybSpiceManager.scheduleOffline(new SuccessDevelopmentRequest());
    }

    private void showMiluPauseDialog() {
        LOG.d("showMiluPauseDialog()");
        LOG_MILU_PAUSE.d("showMiluPauseDialog()");
        MiluPauseDialog dialog = new MiluPauseDialog(this);
        // The activity's onDismiss rebuilds the menu once this dialog closes, so the pause item
        // reflects what was chosen in it.
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    private void showProgressDialog() {
        // XXX THIS FUNCTION IS DISABLED
    }

    private void showProgressDialog(String classname) {
        LOG.d("showProgressDialog");
        if (progressDialog != null && progressDialog.isShowing())
        {
            LOG.d("setInfo");
            progressDialog.setInfo(classname);
        }
        else
        {
            LOG.d("create");
            progressDialog = new ClassPackDownloadDialogWrapper(this, classname);
            progressDialog.show();
        }

    }

    public static void start(Context context) {
        WelcomeActivity.start(context, FragmentIdentifier.Welcome);
    }

    public static void start(Context context, FragmentIdentifier identifier) {
        context.startActivity(WelcomeActivity.getIntent(context, identifier));
    }

    /**
     * @param classCode Class Code for joining a class.
     */
    public static void startForClassJoin(Context context, String classCode) {
        context.startActivity(createIntentForClass(context, classCode));
    }

    @Override
    public void onBackPressed() {
        // Uses the Welcome ordinal as the page index, which requires FragmentIdentifier's order to
        // match the pager's page order. On any other page, back returns to Welcome first, and only
        // from Welcome does it leave the activity.
        int indexWelcomeFragment = FragmentIdentifier.Welcome.ordinal();

        if (viewPager.getCurrentItem() == indexWelcomeFragment) {
            LOG.d("onBackPressed() | onWelcome, calling super");
            super.onBackPressed();
        } else {
            LOG.i("onBackPressed() | NOT onWelcome, switching fragment");
            viewPager.setCurrentItem(indexWelcomeFragment);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScopeDao.initMissingScopeItems();

        triggerWhatsNew();

        setContentView(R.layout.activity_welcome);

        actionBarHelper = new WelcomeActivityActionBarHelper(this, R.id.activity_welcome_actionBar);
        actionBarHelper.setTitle(R.string.s1179_home_tab_title);

        viewPager = ViewGetterUtils.findView(this, R.id.activity_welcome_viewPager, ViewPager.class);
        viewPager.setAdapter(new HomeScreenFragmentPagerAdapter(getSupportFragmentManager()));
        // Keeps every page alive: with N pages, a limit of N-1 covers all other pages from any
        // position. For example, four pages give a limit of three, so switching tabs doesn't
        // rebuild fragments.
        viewPager.setOffscreenPageLimit(WelcomeFragments.values().length - 1);
        viewPager.addOnPageChangeListener(this);

        // Without an identifier in the intent, the pager stays on its default first page.
        FragmentIdentifier identifier = FragmentIdentifier.tryExtractFrom(this.getIntent());
        if (identifier != null) {
            LOG.d("viewPager.setCurrentItem (" + identifier + ")");
            viewPager.setCurrentItem(identifier.ordinal());
        }

        tabs = ViewGetterUtils.findView(this, R.id.activity_welcome_slidingTabs, SemperTabLayout.class);
        tabs.setupWithViewPager(viewPager);

        BackgroundService.scheduleBackgroundService(this);
        LockScreenService.updateOrStart(this);

        UybSpiceManager.schedule(new ClassBulkUpdateRequest());

        if (NotificationService.shouldCheckNotifications()) {
            NotificationService.checkForNotifications(getApplicationContext(), WelcomeActivity.class);
        }

        //#############################
        // Relaunch Quizlet Set Download Task
        //#############################

        if (QuizletAuthData.isLoggedIn()) {
            QuizletUser user = QuizletAuthData.get().getUser();
            // A set download is restarted only when the stored auth data still yields a user.
            if (user != null) {
                UserSetDownloadTask.start(user);
            }
        }

        //#############################
        // Quizlet Update Dialog
        //#############################

        if (QuizletUpdateDialog.shouldShown()) {
            new QuizletUpdateDialog(this).show();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs again on each invalidateOptionsMenu call, which happens after a pause change, after
        // the pause dialog closes and on every resume.
        OptionsMenuHelper.create(this, menu);
        initMiluPauseMenu(menu);
        return true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LOG.v("MiluPauseDialog.onDismiss");
        LOG_MILU_PAUSE.v("MiluPauseDialog.onDismiss");
        // Rebuilds the options menu, so the pause item reflects the choice made in the pause
        // dialog.
        invalidateOptionsMenu();
    }

    @Override
    public void onEventMainThread(ClassCreateSpiceRequest.FinishEvent event) {
        // Each finish event closes the progress dialog; the start and joining events are received
        // but need no action here.
        dismissProgressDialog();
    }

    @Override
    public void onEventMainThread(ClassCreateSpiceRequest.StartEvent event) {
    }

    @Override
    public void onEventMainThread(ClassJoinPendingSpiceRequest.FinishEvent event) {
        dismissProgressDialog();
    }

    @Override
    public void onEventMainThread(ClassJoinPendingSpiceRequest.JoiningEvent event) {
    }

    @Override
    public void onEventMainThread(ClassJoinPendingSpiceRequest.StartEvent event) {
    }

    @Override
    public void onEventMainThread(ClassJoinSpiceRequest.FinishEvent event) {
        dismissProgressDialog();
    }

    @Override
    public void onEventMainThread(ClassJoinSpiceRequest.StartEvent event) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LOG.v("onNewIntent( " + StringUtils.from(intent) + " )");

        // Stores the new intent so the onResume that follows onNewIntent sees its class code extra
        // through getIntent.
        this.setIntent(intent);

        FragmentIdentifier identifier = FragmentIdentifier.tryExtractFrom(intent);
        if (identifier != null) {
            LOG.d("viewPager.setCurrentItem (" + identifier + ")");
            // The same ordinal-to-page mapping as in onCreate, applied when the running activity
            // is reused for a new intent.
            viewPager.setCurrentItem(identifier.ordinal());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Lets the action bar helper adapt to the newly selected page.
        actionBarHelper.onPageSelected(position);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Closed here so a progress dialog never stays on screen after the activity leaves the
        // foreground.
        this.dismissProgressDialog();

        UybEventBus.unregister(this);

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        LOG.v("onResume()");

        UybEventBus.registerSticky(this);
        // The class code is handled after registering, so the start and finish events of the join
        // request it may trigger reach this activity.
        this.handlePossibleClassJoin();
        this.scheduleSuccessRequests();
        this.invalidateOptionsMenu();

        HintUpdateRequest.schedule();
        ConstantsCheckpoints.onResume_DebugHook(this.tabs);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Pending pack update records for classes are cleared whenever the home screen becomes
        // visible.
        ClassesUpdatesMemory.packUpdates.forgetAll();

        // Records this activity class as started; onStop forgets it, so the memory holds it only
        // between start and stop.
        UybActivityMemory.instance.notice(getClass());
    }

    @Override
    protected void onStop() {
        super.onStop();
        UybActivityMemory.instance.forget(getClass());
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // Forwards the title to the toolbar managed by the helper as well as to the framework.
        actionBarHelper.setTitle(titleId);
    }

    protected void triggerWhatsNew() {
        // Checked on each onCreate. When it holds, a fresh list is built and shown in the
        // what's-new dialog.
        if (WhatsNewList.shouldShow()) {
            LOG.v("WhatsNewList.shouldShow() == true, will show now");
            WhatsNewList list = new WhatsNewList();
            new WhatsNewDialog(this, list).show();
        } else {
            LOG.v("WhatsNewList.shouldShow() == false");
            LOG.v("WelcomeLoginDialogActivity.shouldShow() == false");
        }
    }
}
