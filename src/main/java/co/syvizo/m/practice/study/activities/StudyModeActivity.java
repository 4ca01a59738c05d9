/*
 * Runs the study-mode screen, which shows a swipeable list of items from a session and has menu
 * buttons that open, close, flip, shuffle or reset their covers. onCreate reads a stored tutorial
 * pack id and picks a tutorial step from it. If the tutorial is running, it inflates an overlay
 * and may hold back the game until a PackInstallEcho reports that the tutorial pack installed.
 * startGame builds a StudyModeSessionScope and shows a progress dialog, and the session hands back
 * an adapter through loadCallBack, which wires it into the recycler view and the swipe helper. One
 * Snackbar and one ProgressDialog field are reused across calls. Event-bus and overlay
 * registration follow onResume/onPause, and onStop saves the adapter's collection.
 */
package co.syvizo.m.practice.study.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.ViewStubCompat;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.analytics.events.StudyModeEvent;
import co.syvizo.m.analytics.tracers.misc.actions.StudyModeAction;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionIdList;
import co.syvizo.m.getpacks.install.PackInstallEcho;
import co.syvizo.m.getpacks.install.TaskInfoType;
import co.syvizo.m.practice.study.StudyModeTutorialQuitDialog;
import co.syvizo.m.practice.study.dao.StudyModeItemDao;
import co.syvizo.m.practice.study.data.StudyModeItemHolder;
import co.syvizo.m.practice.study.events.StudyModeFinishedEvent;
import co.syvizo.m.practice.study.events.StudyModeStartedEvent;
import co.syvizo.m.practice.study.events.StudyModeTurnEvent;
import co.syvizo.m.practice.study.events.StudyModeTutorialEvent;
import co.syvizo.m.practice.study.strategy.StudyModeSessionScope;
import co.syvizo.m.practice.study.tutorial.StudyModeOverlayView;
import co.syvizo.m.practice.study.tutorial.StudyModeTutorialStep;
import co.syvizo.m.study.views.StudyModeItemRecyclerView;
import co.syvizo.m.practice.study.views.StudyModeLinearMenuView;
import co.syvizo.m.practice.study.views.adapter.StudyModeItemSwipeListener;
import co.syvizo.m.practice.study.views.adapter.StudyModeItemTouchHelper;
import co.syvizo.m.practice.study.views.adapter.StudyModeRecyclerAdapter;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.tts.enums.TtsClientIdentifier;
import co.syvizo.m.tts.states.TtsClientState;
import co.syvizo.m.tts.states.TtsQueueState;
import co.syvizo.m.tts.states.TtsVolumeLowEvent;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

public class StudyModeActivity extends UybActivity implements
        TtsVolumeLowEvent.Receiver, TtsQueueState.Receiver, PackInstallEcho.ReceiverUi,
        StudyModeItemSwipeListener, StudyModeLinearMenuView.ButtonListener, StudyModeLinearMenuView.ResetButtonListener
{
    private static final LLog LOG = LLogImpl.getLogger(StudyModeActivity.class, true);
    /**
     * Separate logger for tutorial-flow messages; it is created with the same class and arguments
     * as LOG.
     */
    private static final LLog LOG_TUTORIAL = LLogImpl.getLogger(StudyModeActivity.class, true);

    private StudyModeItemRecyclerView optionsContainer;
    private StudyModeLinearMenuView listMenu;
    private TextView titleTextView;
    private View rootView;
    private StudyModeItemTouchHelper touchHelperCallback;
    private ProgressDialog progress;
    private StudyModeSessionScope session;
    private StudyModeRecyclerAdapter adapter;
    private StudyModeTutorialQuitDialog quitDialog;

    private Snackbar snackbar;

    private StudyModeOverlayView studyModeOverlayView;
    private StudyModeTutorialStep currentTutorialStep;

    /**
     * Copied from the STUDY_MODE_TUTORIAL_PACK_ID preference in onCreate. A value above 0 starts
     * the tutorial check, and 0 makes onEventMainThread(PackInstallEcho) ignore every install
     * event.
     */
    private int tutorialPackId;

    /**
     * Shared by startGame and resetPressed, so a first load and a reset both end in
     * onAdapterLoaded, which rewires the new adapter.
     */
    private StudyModeSessionScope.LoadCallback loadCallBack = new StudyModeSessionScope.LoadCallback()
    {
        @Override
        public void onLoaded(StudyModeRecyclerAdapter loadedAdapter)
        {
            onAdapterLoaded(loadedAdapter);
        }
    };
    

    public static void start(Context context)
    {
        Intent intent = createIntent(context);
        context.startActivity(intent);
    }

    public static void start(Context context, Pack pack)
    {
        Intent intent = createIntent(context);

        // Stores the pack's id list in the intent extras; the tutorial path in onCreate writes
        // into getIntent() the same way before startGame.
        PackIdList.forPack(pack).putInto(intent);

        context.startActivity(intent);
    }

    public static void start(Context context, Section section)
    {
        Intent intent = createIntent(context);

        SectionIdList.forSection(section).putInto(intent);

        context.startActivity(intent);
    }

    public static Intent createIntent(Context context)
    {
        // Bare intent with no pack or section ids, as used by start(Context).
        return new Intent(context, StudyModeActivity.class);
    }

    public StudyModeActivity()
    {
        super(ActivityIdentifier.StudyMode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_mode);

        /* Views */
        optionsContainer = ViewGetterUtils.findView(this, R.id.activity_study_mode_optionsRecyclerView, StudyModeItemRecyclerView.class);
        listMenu = ViewGetterUtils.findView(this, R.id.activity_study_mode_linearMenu, StudyModeLinearMenuView.class);
        titleTextView = ViewGetterUtils.findView(this, R.id.activity_study_mode_titleTextView, TextView.class);
        rootView = ViewGetterUtils.findView(this, R.id.root, View.class);

        // The callback is created here, but it gets its swipe target only in onAdapterLoaded, once
        // an adapter exists.
        touchHelperCallback = new StudyModeItemTouchHelper();
        ItemTouchHelper touchHelper = new ItemTouchHelper(touchHelperCallback);
        touchHelper.attachToRecyclerView(optionsContainer);

        ActionBarUtils.setActionBarTitle(this, R.id.activity_study_mode_actionBar ,R.string.activity_study_mode_actionbar_title);

        new StudyModeStartedEvent().send();

        // Default when no tutorial pack id is stored (preference 0 or below), which leads to a
        // normal start further down.
        currentTutorialStep = StudyModeTutorialStep.NOT_RELEVANT;

        tutorialPackId = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.STUDY_MODE_TUTORIAL_PACK_ID);

        // Decision table: no pack found for the id gives WELCOME; a deleted pack gives DISABLED if
        // any pack is installed, else WELCOME; a pack that is not deleted gives PACK_INSTALLED.
        // For example, stored id 7 with pack 7 deleted and 3 packs installed gives DISABLED.
        if(tutorialPackId > 0)
        {
            LOG_TUTORIAL.i("tutorialPackId: " + tutorialPackId);

            Pack tutorialPack = PackDao.tryGetPackById(tutorialPackId);

            if(tutorialPack == null)
            {
                LOG_TUTORIAL.i("tutorialPack == null | StudyModeTutorialStep.WELCOME");
                currentTutorialStep = StudyModeTutorialStep.WELCOME;
            }

            if(tutorialPack != null)
            {
                if(tutorialPack.isDeleted())
                {
                    LOG_TUTORIAL.i("tutorialPack != null - but deleted | StudyModeTutorialStep.DISABLED");

                    if(PackDao.countInstalled() > 0)
                    {
                        currentTutorialStep = StudyModeTutorialStep.DISABLED;
                    }
                    else
                    {
                        currentTutorialStep = StudyModeTutorialStep.WELCOME;
                    }
                }
                else
                {
                    LOG_TUTORIAL.i("tutorialPack == null - NOT deleted | StudyModeTutorialStep.PACK_INSTALLED");
                    currentTutorialStep = StudyModeTutorialStep.PACK_INSTALLED;
                }
            }
        }

        // In a running tutorial the game starts only if the step allows it; otherwise the screen
        // waits for the tutorial pack's install echo. Outside the tutorial the game starts at
        // once.
        if(currentTutorialStep.isRunning())
        {
            LOG_TUTORIAL.v("currentTutorialStep.isRunning() == true");
            inflateAndRegisterOverlays();

            if(currentTutorialStep.canStartGame())
            {
                LOG_TUTORIAL.v("currentTutorialStep.canStartGame() == true, startGame");
                // Points the activity's own intent at the tutorial pack so the session built in
                // startGame uses that pack.
                PackIdList.forId(tutorialPackId).putInto(this.getIntent());
                startGame();
            }
            else
            {
                LOG_TUTORIAL.v("currentTutorialStep.canStartGame() == false");
            }
        }
        else
        {
            LOG_TUTORIAL.v("currentTutorialStep.isRunning() == false, normal start");
            startGame();
        }
    }

    @Override
    public void onBackPressed()
    {
        // While the tutorial runs, Back asks for confirmation instead of leaving. Each press
        // builds a new dialog, and the field keeps the latest one so onStop can dismiss it.
        if(currentTutorialStep != null && currentTutorialStep.isRunning())
        {
            quitDialog = new StudyModeTutorialQuitDialog(this);
            quitDialog.show();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onEventMainThread(PackInstallEcho event)
    {
        // Reacts only when a tutorial pack id is set and the event is for that pack. A SUCCESS
        // result points the intent at the pack and starts the game; any other result is only
        // logged.
        if(tutorialPackId != 0)
        {
            LOG_TUTORIAL.v("tutorialPackId : " + tutorialPackId);

            if(tutorialPackId == event.getPackId())
            {
                LOG_TUTORIAL.d("detected tutorial pack install");

                if(event.getInfoType() == TaskInfoType.SUCCESS)
                {
                    PackIdList.forId(tutorialPackId).putInto(this.getIntent());
                    startGame();
                }
                else
                {
                    LOG.i("infoType: " + event.getInfoType());
                }
            }
        }
        else
        {
            LOG_TUTORIAL.v("tutorialPackId == 0, nothing to do for pack install events");
        }
    }

    private void inflateAndRegisterOverlays()
    {
        LOG_TUTORIAL.i("inflateAndRegisterOverlays()");

        ViewStubCompat overlayStub = ViewGetterUtils.findView(this, R.id.activity_study_mode_overlay_stub, ViewStubCompat.class);
        // inflate() swaps the stub out of the layout, and this method runs only from onCreate, so
        // the overlay is inflated at most once per activity instance.
        studyModeOverlayView = (StudyModeOverlayView) overlayStub.inflate();
        studyModeOverlayView.update(currentTutorialStep);
        // Registers right away so overlay events work before the first onResume; after that,
        // onResume and onPause re-register and unregister it.
        studyModeOverlayView.registerForStudyModeEvents(this);
    }

    private void startGame()
    {
        try {
            session = StudyModeSessionScope.createFrom(this);
            // The menu listeners are set only after session is assigned, so a reset from the menu
            // reaches a non-null session.
            listMenu.setResetButtonListener(this);
            listMenu.setButtonListener(this);
            titleTextView.setText(session.getModeTitle());

            // Stays up until onAdapterLoaded posts its dismissal.
            showProgress();

            session.loadAdapter(loadCallBack);

        } catch (Exception e) {
            // Any failure while building the session or starting the load is reported, and the
            // activity finishes instead of staying on an empty screen.
            ExceptionHandler.logAndSendException(e);

            finish();

        }
    }

    /**
     * Takes the adapter from the session, makes this activity its swipe listener, gives it to the
     * touch helper, and shows it in the list. The progress dialog is closed through the list's
     * message queue. An empty list gets an indefinite snackbar whose action runs resetPressed.
     */
    private void onAdapterLoaded(StudyModeRecyclerAdapter loadedAdapter)
    {
        adapter = loadedAdapter;
        adapter.setItemSwipeListener(this);
        touchHelperCallback.setSwipeListenerCallback(adapter);
        optionsContainer.setAdapter(adapter);
        postDismissProgress();

        if (adapter.getItemCount() == 0)
        {
            snackbar = getSnackbar(R.string.study_mode_list_empty_info, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.study_mode_list_empty_action, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    resetPressed();
                }
            });
            snackbar.show();

        }
    }

    private void showProgress()
    {
        // A new dialog on each call replaces the field, so dismissProgress only closes the latest
        // one. It can't be cancelled, so Back can't remove it during a load.
        progress = new ProgressDialog(this);
        progress.setCancelable(false);
        progress.show();
    }

    private void dismissProgress()
    {
        if (progress != null && progress.isShowing())
        {
            progress.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // The turn event is sent before the superclass handles the new configuration.
        new StudyModeTurnEvent(newConfig).send();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Registered here and unregistered in onPause, so bus events arrive only while the screen
        // is in the foreground.
        UybEventBus.register(this);

        if (studyModeOverlayView != null)
        {
            studyModeOverlayView.registerForStudyModeEvents(this);
        }

        // Paired with raiseForDestroyOf in onPause, so the StudyMode TTS client is marked started
        // on each resume and destroyed on each pause.
        TtsClientState.raiseForStartOf(TtsClientIdentifier.StudyMode);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        UybEventBus.unregister(this);

        if (studyModeOverlayView != null)
        {
            studyModeOverlayView.unRegisterForStudyModeEvents();
        }

        TtsClientState.raiseForDestroyOf(TtsClientIdentifier.StudyMode);
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Closes a quit dialog that is still open when the screen stops.
        if(quitDialog != null && quitDialog.isShowing())
        {
            quitDialog.dismiss();
        }

        // Sent on every stop, not only when the activity finishes.
        new StudyModeFinishedEvent().send();

        // Saves the item state through the DAO. With no adapter (the load failed, or the tutorial
        // is still waiting for its pack) nothing is saved and an IllegalStateException is
        // reported.
        if(adapter != null)
        {
            StudyModeItemDao.onStop(adapter.getCollection());
        }
        else
        {
            ExceptionHandler.logAndSendException(new IllegalStateException("Can't update database without adapter."));
        }

    }

    @Override
    public void onEventMainThread(TtsVolumeLowEvent event)
    {
        snackbar = getSnackbar(R.string.tts_speaker_toast_volume_invalid, Snackbar.LENGTH_SHORT);
        // Since getSnackbar reuses one instance, a bar already on screen gets the new text in
        // place and is not shown again.
        if (!snackbar.isShown())
        {
            snackbar.show();
        }
    }

    @Override
    public void onEventMainThread(TtsQueueState event)
    {
        boolean isInvalidVolume = TtsVolumeLowEvent.isVolumeInvalid(this);

        // The queue-full message is skipped whenever the volume check reports an invalid volume.
        if (!isInvalidVolume)
        {
            snackbar = getSnackbar(R.string.tts_speaker_toast_queue_full, Snackbar.LENGTH_SHORT);
            if (!snackbar.isShown())
            {
                snackbar.show();
            }
        }
    }

    /**
     * Keeps a single Snackbar for the screen, made on rootView the first time. Later calls reset
     * its text and duration, and setAction with empty text and a null listener hides any earlier
     * action, such as the empty-list reset, so it can't carry over to a TTS message.
     */
    private Snackbar getSnackbar(@StringRes int textRes, int duration)
    {
        if(snackbar == null)
        {
            snackbar = Snackbar.make(rootView, textRes, duration);
        }
        else
        {
            snackbar.setText(textRes);
            snackbar.setDuration(duration);
            snackbar.setAction("", null);
        }

        return snackbar;
    }

    @Override
    public void onItemSwipe(StudyModeItemHolder studyModeUiItem)
    {
        LOG.i("onItemSwipe: " + studyModeUiItem);

        // Only LEFT and RIGHT swipes raise a tutorial event; any other mode raises none, but the
        // DAO is told about every swipe.
        switch (studyModeUiItem.getSwipeMode())
        {
            case LEFT:
                StudyModeTutorialEvent.raise(StudyModeTutorialEvent.Source.SwipeLeft);
                break;
            case RIGHT:
                StudyModeTutorialEvent.raise(StudyModeTutorialEvent.Source.SwipeRight);
                break;
        }

        StudyModeItemDao.onSwipe(studyModeUiItem);
    }

    @Override
    public void resetPressed()
    {
        LOG.v("resetPressed()");
        // Hides the snackbar, for example the empty-list prompt, before reloading.
        if(snackbar != null && snackbar.isShown())
        {
            snackbar.dismiss();
        }

        showProgress();
        // Reloads through the same callback, so onAdapterLoaded runs again, replaces the adapter
        // and closes this progress dialog.
        session.resetAdapter(loadCallBack);
        StudyModeEvent.get().onButtonEvent(StudyModeAction.ButtonType.ResetList);

        // The tutorial event is raised as soon as the reset is requested, without waiting for the
        // reload to finish.
        StudyModeTutorialEvent.raise(StudyModeTutorialEvent.Source.Reset);

    }

    @Override
    public void openPressed()
    {
        // With no adapter yet, the press is only logged, but the analytics event below is still
        // sent.
        if (adapter != null)
        {
            adapter.openAllCovers();
        }
        else
        {
            LOG.e("openPressed, adapter == null");
        }
        // Open and close both report ToggleCovers.
        StudyModeEvent.get().onButtonEvent(StudyModeAction.ButtonType.ToggleCovers);
    }

    @Override
    public void closePressed()
    {
        if (adapter != null)
        {
            adapter.closeCovers();
        }
        else
        {
            LOG.e("closePressed, adapter == null");
        }
        StudyModeEvent.get().onButtonEvent(StudyModeAction.ButtonType.ToggleCovers);
    }

    @Override
    public void flipPressed()
    {
        if (adapter != null)
        {
            adapter.flipCovers();
        }
        else
        {
            LOG.e("flipPressed, adapter == null");
        }

        StudyModeEvent.get().onButtonEvent(StudyModeAction.ButtonType.FlipCovers);
    }

    @Override
    public void shufflePressed()
    {
        // The analytics and tutorial shuffle events below are sent even when no shuffle happens.
        if (adapter != null)
        {
            shuffleAsync();
        }
        else
        {
            LOG.e("shufflePressed, adapter == null");
        }

        StudyModeEvent.get().onButtonEvent(StudyModeAction.ButtonType.ShuffleList);
        StudyModeTutorialEvent.raise(StudyModeTutorialEvent.Source.Shuffle);
    }

    private void shuffleAsync()
    {
        // onPreExecute and onPostExecute run on the UI thread, and doInBackground runs off it. The
        // list is reordered in the background without notifying the adapter, and the full-list
        // refresh follows only after the reordering is done.
        new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected void onPreExecute()
            {
                showProgress();
            }

            @Override
            protected Void doInBackground(Void... voids)
            {
                adapter.shuffleListUnNotified();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid)
            {
                adapter.notifyDataSetChanged();
                postDismissProgress();
            }

        }.execute();
    }

    private void postDismissProgress()
    {
        // Dismissal goes through the list's message queue, so it runs after the work already
        // queued there, such as handling a new adapter or a data-set change.
        optionsContainer.post(new Runnable()
        {
            @Override
            public void run()
            {
                dismissProgress();
            }
        });

    }
}
