/*
 * Shows a study list for the scope most recently returned by ScopeFactory, binding the header,
 * toolbar, loading dialog and snackbar holder to that scope and building the recycler adapter once
 * the list has been laid out. Toolbar events arrive on the main thread through the event bus and
 * reset, shuffle, flip or toggle the list or show instructions, each also reporting an analytics
 * button event. On resume the activity registers itself and finishes if the scope session is
 * invalid; otherwise it posts deferred work that resumes the helpers, registers the scope once and
 * loads or refreshes it. The scope stays registered across pauses and is unregistered only in
 * onStop when the activity is finishing.
 */
package co.syvizo.m.practice.types.study.activities;

import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.advertisement.answerevent.AdBannerEvent;
import co.syvizo.m.advertisement.answerevent.AdEventBase;
import co.syvizo.m.advertisement.core.AdErrorCode;
import co.syvizo.m.advertisement.core.SemperAdViewBase;
import co.syvizo.m.advertisement.view.SemperSmartBanner;
import co.syvizo.m.analytics.events.StudyEvent;
import co.syvizo.m.analytics.tracers.misc.actions.StudyModeAction;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.practice.misc.PracticeHeaderView;
import co.syvizo.m.practice.misc.PracticeToolbarView;
import co.syvizo.m.practice.scope.Scope;
import co.syvizo.m.practice.scope.ScopeFactory;
import co.syvizo.m.practice.types.study.data.StudyItemList;
import co.syvizo.m.practice.types.study.dialog.StudyInstructionDialog;
import co.syvizo.m.practice.types.study.events.StudyItemListEvent;
import co.syvizo.m.practice.types.study.events.StudyToolbarButton;
import co.syvizo.m.practice.types.study.events.StudyToolbarEvent;
import co.syvizo.m.practice.types.study.exceptions.StudySessionInterruptedException;
import co.syvizo.m.practice.types.study.views.StudyItemRecyclerView;
import co.syvizo.m.practice.types.study.views.StudyToolbarView;
import co.syvizo.m.practice.types.study.views.misc.PackEditorUtils;
import co.syvizo.m.practice.types.study.views.misc.StudyLoadingDialog;
import co.syvizo.m.practice.types.study.views.misc.StudyRecyclerAdapter;
import co.syvizo.m.practice.types.study.views.misc.StudySnackbarHolder;
import co.syvizo.m.practice.types.study.views.misc.StudyTouchHelper;
import co.syvizo.m.tts.enums.TtsClientIdentifier;
import co.syvizo.m.tts.states.TtsClientState;

/**
 * Entry point for learning mode
 */
public class StudyActivity extends UybAppCompatActivity implements StudyToolbarEvent.ReceiverUi {
    private final static LLog LOG = LLogImpl.getLogger(StudyActivity.class, true);

    private PracticeHeaderView practiceHeaderView;
    private PracticeToolbarView practiceToolbarView;

    private StudyItemRecyclerView studyItemsRecyclerView;
    private StudyToolbarView studyToolbarView;

    private StudyRecyclerAdapter adapter;
    private StudyLoadingDialog loadingDialog;
    private StudyItemList studyItemList;

    private StudySnackbarHolder snackbarHolder;

    private SemperSmartBanner smartBanner;

    private Scope scope;

    /**
     * Bound to the looper of the thread that constructs the activity; onResume queues its deferred
     * work here.
     */
    private Handler handler = new Handler();

    /**
     * Posted to the handler so it runs after the current onResume pass
     */
    private Runnable onResumeCaller = new Runnable() {
        @Override
        public void run() {
            callOnResume();
        }
    };

    /**
     * Resumes the helpers, then registers the scope only if it is missing, because the scope is
     * not unregistered on pause or on a non-finishing stop, so a plain resume would otherwise
     * register it twice.
     */
    private void callOnResume() {
        studyItemList.onResume();
        snackbarHolder.onResume();
        loadingDialog.onResume();
        practiceToolbarView.onResume();

        if (UybEventBus.isNotRegistered(scope)) {
            LOG.d("Register Scope");
            UybEventBus.register(scope);
        }

    }

    /**
     * Loads the scope, or refreshes it if it is already loaded
     */
    private Runnable scopeLoadCaller = new Runnable() {
        @Override
        public void run() {
            loadOrRefreshScope();
        }
    };

    /**
     * The first resume starts loading with false; later resumes find the scope already loaded and
     * only raise the refreshed-dismiss state instead of reloading.
     */
    private void loadOrRefreshScope() {
        if (!scope.isLoaded()) {
            scope.startLoading(false);
        } else {
            scope.raiseRefreshedDismissState();
        }
    }

    public StudyActivity() {
        super(StudyActivity.class.getSimpleName(), ActivityIdentifier.UnifiedStudy);
    }

    /**
     * Delegates to the scope, so it needs onCreate to have assigned it.
     */
    public boolean hasEditButton() {
        return scope.canEdit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study);

        ActionBarUtils.setActionBarTitle(this, R.id.activity_study_toolbarView, R.string.activity_study_mode_actionbar_title);

        practiceHeaderView = ViewGetterUtils.findView(this, R.id.activity_study_practiceHeaderView, PracticeHeaderView.class);
        practiceToolbarView = ViewGetterUtils.findView(this, R.id.activity_study_practiceToolbarView, PracticeToolbarView.class);

        studyItemsRecyclerView = ViewGetterUtils.findView(this, R.id.activity_study_studyItemsRecyclerView, StudyItemRecyclerView.class);
        studyToolbarView = ViewGetterUtils.findView(this, R.id.activity_study_studyToolbarView, StudyToolbarView.class);

        View rootView = ViewGetterUtils.findView(this, R.id.activity_study_rootView, View.class);

        snackbarHolder = new StudySnackbarHolder(rootView);

        // Every helper created below is bound to this one scope instance, which the rest of the
        // activity keeps using.
        scope = ScopeFactory.getLast();

        loadingDialog = new StudyLoadingDialog(this);
        studyItemList = new StudyItemList(scope);

        loadingDialog.bind(scope);
        practiceHeaderView.bind(scope);
        practiceToolbarView.bind(scope);
        snackbarHolder.bind(scope);

        // Runs after the view has been laid out, so the visible rect has real dimensions; until it
        // runs the adapter is null and toolbar events are rejected.
        studyItemsRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                studyItemsRecyclerView.getGlobalVisibleRect(rect);
                // The adapter receives the list's visible width and height in pixels.
                adapter = new StudyRecyclerAdapter(studyItemList, rect.width(), rect.height());
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new StudyTouchHelper());
                itemTouchHelper.attachToRecyclerView(studyItemsRecyclerView);
                studyItemsRecyclerView.setStudyRecyclerAdapter(adapter);
            }
        });

        smartBanner = (SemperSmartBanner) findViewById(R.id.activity_study_ad);

        // Each banner callback is forwarded as an AdBannerEvent tagged with the Study source;
        // errors carry the error code's enum name.
        smartBanner.setListener(new SemperAdViewBase.Listener() {
            @Override
            public void onAdError(AdErrorCode adErrorCode) {
                AdBannerEvent.sendForError(AdEventBase.Source.Study, adErrorCode.name());
            }

            @Override
            public void onAdOpened() {
                AdBannerEvent.sendForOpen(AdEventBase.Source.Study);
            }

            @Override
            public void onAdShown() {
                AdBannerEvent.sendForShown(AdEventBase.Source.Study);
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return PackEditorUtils.onCreateOptionsMenu(menu, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        smartBanner.destroy();
    }

    @Override
    public void onEventMainThread(StudyToolbarEvent event) {
        // Events that arrive before the posted layout runnable has created the adapter are
        // reported as an IllegalStateException and otherwise ignored.
        if (adapter != null) {
            switch (event.button) {
                case RESET:
                    LOG.v("event.button - case: Reset");
                    // Reset reloads the scope, passing true, unlike the false used for the first
                    // load in loadOrRefreshScope.
                    scope.startLoading(true);
                    StudyEvent.get().onButtonEvent(StudyModeAction.ButtonType.ResetList);
                    break;
                case SHUFFLE:
                    LOG.v("event.button - case: SHUFFLE");
                    // Shuffling runs off the main thread through AsyncShuffler, which also shows
                    // and dismisses the loading dialog.
                    new AsyncShuffler().execute();
                    StudyEvent.get().onButtonEvent(StudyModeAction.ButtonType.ShuffleList);
                    break;
                case SWITCH_SIDES:
                    LOG.v("event.button - case: SWITCH_SIDES");
                    studyItemList.switchCoverPosition();
                    StudyEvent.get().onButtonEvent(StudyModeAction.ButtonType.FlipCovers);
                    break;
                case TOGGLE_COVERS:
                    LOG.v("event.button - case: TOGGLE_COVERS");
                    StudyEvent.get().onButtonEvent(StudyModeAction.ButtonType.ToggleCovers);
                    studyItemList.toggleCovers();
                    break;
                case INSTRUCTIONS:
                    // Uses the first item's question with its prefix and postfix as the sample;
                    // with no items it falls back to the localized example word.
                    String questionSample = !scope.getItems().isEmpty() ? scope.getItems().get(0).loadVocabularyItem().getQuestionWithPreAndPostfix() :
                            getString(R.string.study_mode_instruction_fallback_example_word);
                    new StudyInstructionDialog(this, questionSample).show();
                    StudyEvent.get().onButtonEvent(StudyModeAction.ButtonType.Instructions);
                    break;
            }
        } else {
            ExceptionHandler.logAndSendException(new IllegalStateException("adapter null"));
        }

    }

    /**
     * onPreExecute shows the loading dialog on the main thread, doInBackground shuffles the list
     * on a worker thread, and onPostExecute announces the data change and dismisses the dialog
     * back on the main thread.
     */
    private class AsyncShuffler extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            studyItemList.shuffle();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Posted only after the shuffle completes, so listeners redraw from the reordered
            // list.
            StudyItemListEvent.DataChange.post();
            loadingDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu handling is delegated together with the scope, which the editor helpers need.
        return PackEditorUtils.onOptionsItemSelected(item, this, scope);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the helpers and the banner and reports the study client's destroy state to TTS.
        snackbarHolder.onPause();
        loadingDialog.onPause();
        studyItemList.onPause();
        practiceToolbarView.onPause();
        smartBanner.pause();
        TtsClientState.raiseForDestroyOf(TtsClientIdentifier.StudyMode);
        // Unregistering stops toolbar events while paused; the scope itself stays registered.
        UybEventBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers before the session check; if the activity then finishes, onPause unregisters
        // it again.
        UybEventBus.register(this);
        TtsClientState.raiseForStartOf(TtsClientIdentifier.StudyMode);

        // An invalid session shows a toast, reports the exception with its reason and finishes,
        // skipping the deferred resume work and the banner resume.
        if (scope != null && scope.isScopeSessionInvalid()) {
            ToastCreator.showLongToast(this, R.string.study_session_invalid);
            ExceptionHandler.logAndSendException(new StudySessionInterruptedException(scope.getSessionInvalidReason()));
            finish();
            return;
        }

        // Handler messages run in posting order, so the helpers resume and the scope is registered
        // on the bus before loading or refreshing starts.
        handler.post(onResumeCaller);
        handler.post(scopeLoadCaller);
        smartBanner.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Active status is reported only when the scope blocks background updates, while onStop
        // always reports inactive.
        if (scope.shouldBlockBackgroundUpdates()) {
            informGCMAboutBeActive();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        informGCMAboutBeInactive();

        // Only a finishing activity unregisters the scope, so it survives stop and restart cycles
        // and callOnResume does not need to register it again.
        if (isFinishing()) {
            LOG.d("Unregister Scope");
            UybEventBus.unregister(scope);
        }
    }


}
