/*
 * Shows a list of study items that can be reordered and dismissed by swiping, for given packs,
 * given sections or all items, chosen from ids carried in the launching intent. onCreate inflates
 * the layout, announces the start, then startGame builds a session strategy whose title, options
 * and practice starter drive the screen. One adapter feeds the recycler view, receives the linear
 * menu's button presses and backs the swipe helper. While resumed, the activity is registered on
 * the event bus for text-to-speech volume and queue events, and it reports them through one reused
 * snackbar. Stopping announces the end of the session.
 */
package co.syvizo.m.study.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.SectionIdList;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.checkpoints.activities.KeyboardActivity;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.study.data.StudyModeUiItem;
import co.syvizo.m.study.events.StudyModeFinishedEvent;
import co.syvizo.m.study.events.StudyModeStartedEvent;
import co.syvizo.m.study.events.StudyModeTurnEvent;
import co.syvizo.m.study.helper.StudyModePracticeActivityStarter;
import co.syvizo.m.study.strategy.StudyModeForAll;
import co.syvizo.m.study.strategy.StudyModeForPack;
import co.syvizo.m.study.strategy.StudyModeForSection;
import co.syvizo.m.study.strategy.StudyModeSessionFactory;
import co.syvizo.m.study.views.StudyModeItemRecyclerView;
import co.syvizo.m.study.views.StudyModeLinearMenuView;
import co.syvizo.m.study.views.adapter.StudyModeItemTouchHelper;
import co.syvizo.m.study.views.adapter.StudyModeRecyclerAdapter;
import co.syvizo.m.tts.enums.TtsClientIdentifier;
import co.syvizo.m.tts.states.TtsClientState;
import co.syvizo.m.tts.states.TtsQueueState;
import co.syvizo.m.tts.states.TtsVolumeLowEvent;

import java.util.List;

/**
 * The two receiver interfaces serve the bus registration in onResume, and the dismissal listener
 * is handed to the adapter in startGame.
 */
public class StudyModeActivity extends UybActivity implements TtsVolumeLowEvent.Receiver, TtsQueueState.Receiver, StudyModeRecyclerAdapter.OnItemDismissedListener {
    private static final LLog LOG = LLogImpl.getLogger(StudyModeActivity.class, true);

    private StudyModeItemRecyclerView optionsContainer;
    private StudyModeLinearMenuView listMenu;
    private TextView titleTextView;

    /**
     * Set in startGame; decides which items, which title and which practice target the screen
     * uses.
     */
    private StudyModeSessionFactory sessionFactory;
    private StudyModePracticeActivityStarter practiceActivityStarter;
    private StudyModeRecyclerAdapter adapter;
    /**
     * Single snackbar shared by both TTS handlers; getSnackbar creates it on first use and reuses
     * it afterwards.
     */
    private Snackbar snackbar;

    public static void start(Context context) {
        Intent i = createIntent(context);
        context.startActivity(i);
    }

    /**
     * Puts the pack's id list into the intent, so create() picks the per-pack strategy.
     */
    public static void start(Context context, Pack pack) {
        Intent i = createIntent(context);
        PackIdList.forPack(pack).putInto(i);
        context.startActivity(i);
    }

    /**
     * Puts the section's id list into the intent, so create() picks the per-section strategy
     * unless pack ids are also present.
     */
    public static void start(Context context, Section section) {
        Intent i = createIntent(context);
        SectionIdList.forSection(section).putInto(i);
        context.startActivity(i);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, StudyModeActivity.class);
    }

    public StudyModeActivity() {
        super(ActivityIdentifier.Cramming);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_study_mode);

        this.optionsContainer = ViewGetterUtils.findView(this, R.id.activity_study_mode_optionsRecyclerView, StudyModeItemRecyclerView.class);
        this.listMenu         = ViewGetterUtils.findView(this, R.id.activity_study_mode_linearMenu, StudyModeLinearMenuView.class);
        this.titleTextView    = ViewGetterUtils.findView(this, R.id.activity_study_mode_titleTextView, TextView.class);

        ActionBarUtils.setActionBarTitle(this, R.id.activity_study_mode_actionBar, R.string.activity_study_mode_actionbar_title);

        // The started event is sent before startGame, so it goes out even when session setup fails
        // and the activity finishes.
        new StudyModeStartedEvent().send();

        startGame();
    }

    /**
     * Any exception while building the session or wiring the views is reported and closes the
     * activity.
     */
    private void startGame() {
        try {
            sessionFactory = create();
            practiceActivityStarter = sessionFactory.createPracticeStarter();
            titleTextView.setText(sessionFactory.getModeTitle());

            // This activity is passed as the dismissal listener, so swiped-away items end up in
            // onItemDismissed.
            adapter = StudyModeRecyclerAdapter.create(sessionFactory.createOptions(), this);
            listMenu.setButtonListener(adapter);
            optionsContainer.setAdapter(adapter);

            // Attaching the touch helper enables the gestures that the callback forwards to the
            // adapter.
            StudyModeItemTouchHelper touchHelperCallback = new StudyModeItemTouchHelper(adapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(touchHelperCallback);
            touchHelper.attachToRecyclerView(optionsContainer);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            finish();
        }
    }

    /**
     * Pack ids win over section ids: if the intent carries both, only the packs are used, and with
     * neither every item is studied.
     */
    private StudyModeSessionFactory create() {
        PackIdList packIdList = PackIdList.tryExtractFrom(getIntent());
        SectionIdList sectionIdList = SectionIdList.tryExtractFrom(getIntent());

        if (packIdList != null) {
            return new StudyModeForPack(packIdList);
        } else if (sectionIdList != null) {
            return new StudyModeForSection(sectionIdList);
        } else {
            return new StudyModeForAll(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The turn event is sent before the superclass handles the new configuration.
        new StudyModeTurnEvent(newConfig).send();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with unregister in onPause, so TTS events reach this screen only while it is
        // resumed.
        UybEventBus.register(this);

        // Paired with the destroy signal in onPause, so the study-mode TTS client is announced
        // once per resume.
        TtsClientState.raiseForStartOf(TtsClientIdentifier.StudyMode);
    }

    @Override
    protected void onPause() {
        super.onPause();

        UybEventBus.unregister(this);

        TtsClientState.raiseForDestroyOf(TtsClientIdentifier.StudyMode);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Sent on every stop, so a screen that is stopped and later restarted sends it again,
        // while the started event in onCreate is sent once per instance.
        new StudyModeFinishedEvent().send();
        LOG.i("Was shuffled = " + adapter.isShuffled());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_study_mode_menu, menu);

        MenuItem playButton = menu.findItem(R.id.activity_study_mode_playBtn);
        adjustPlayButton(playButton);

        MenuItem typeButton = menu.findItem(R.id.activity_study_mode_checkpointBtn);
        adjustCheckpointButton(typeButton);

        return true;
    }

    private void adjustPlayButton(MenuItem playButton) {
        // A custom action view replaces the default menu item so the icon can be tinted and the
        // click handled on the view itself.
        playButton.setActionView(R.layout.activity_study_mode_actionbar_play_button);
        ImageView icon = ViewGetterUtils.findView(playButton.getActionView(), R.id.activity_study_mode_actionbar_play_btn_icon, ImageView.class);

        icon.setColorFilter(getResources().getColor(R.color.teal_v4));

        playButton.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the starter the session factory built, so the practice target matches the
                // chosen pack, section or all items.
                practiceActivityStarter.startActivity(v.getContext());
            }
        });
    }

    private void adjustCheckpointButton(MenuItem typeButton) {
        typeButton.setActionView(R.layout.activity_study_mode_actionbar_checkpoint_button);

        typeButton.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are read when the button is clicked, not when the menu is created.
                List<Integer> itemIds = optionsContainer.getVisibleItemIds();
                Intent i = KeyboardActivity.getStartIntent(StudyModeActivity.this, itemIds);
                startActivity(i);
            }
        });
    }

    @Override
    public void onEventMainThread(TtsVolumeLowEvent event) {
        // Shows the message only when the shared snackbar is not already visible; if it is,
        // getSnackbar has just swapped its text.
        snackbar = getSnackbar(R.string.tts_speaker_toast_volume_invalid);

        if (!snackbar.isShown()) {
            snackbar.show();
        }
    }

    @Override
    public void onEventMainThread(TtsQueueState event) {
        boolean isInvalidVolume = TtsVolumeLowEvent.isVolumeInvalid(this);

        // Is handled by volume event
        if (!isInvalidVolume) {
            // Same reuse as the volume handler: a visible snackbar only changes its text to the
            // queue-full message.
            snackbar = getSnackbar(R.string.tts_speaker_toast_queue_full);

            if (!snackbar.isShown()) {
                snackbar.show();
            }
        }
    }

    /**
     * The first call creates a short snackbar anchored to the root view; later calls only change
     * the text, so a second snackbar is never stacked.
     */
    private Snackbar getSnackbar(@StringRes int textRes) {
        if (snackbar == null) {
            snackbar = Snackbar.make(ViewGetterUtils.findView(this, R.id.root, View.class), textRes, Snackbar.LENGTH_SHORT);
        } else {
            snackbar.setText(textRes);
        }

        return snackbar;
    }

    @Override
    public void onItemDismissed(StudyModeUiItem studyModeOption) {
        // Dismissal is only logged here.
        LOG.i("Dismissing: " + studyModeOption);
    }
}
