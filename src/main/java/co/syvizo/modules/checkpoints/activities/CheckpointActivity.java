/*
 * Runs the checkpoint screen. onCreate sets the layout, attaches an advertisement controller to
 * the ad view, clears the checkpoint notification and loads the stored checkpoint items. With no
 * items, or when that read throws SQLException, the activity finishes; otherwise a
 * CheckpointController starts the first round. The controller works through this activity's
 * listener callbacks, and a skip, a normal game finish or a finish after an error all close the
 * activity. Leaving by home or back while the controller's state is inconclusive is tracked as no
 * judgement.
 */
package co.syvizo.modules.checkpoints.activities;

import android.os.Bundle;
import android.view.WindowManager;

import co.syvizo.R;
import co.syvizo.database.dao.CheckPointItemDao;
import co.syvizo.database.model.CheckPointItem;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.advertisement.AdvertisementController;
import co.syvizo.modules.advertisement.IAdvertisementController;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.CheckpointEvent;
import co.syvizo.modules.checkpoints.data.CheckpointState;
import co.syvizo.modules.checkpoints.notification.CheckPointNotification;
import co.syvizo.modules.checkpoints.views.CheckpointController;
import co.syvizo.modules.checkpoints.views.CheckpointGameListener;
import co.syvizo.modules.checkpoints.views.CheckpointView;
import co.syvizo.modules.lockscreen.views.AdvertisementView;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.puzzle.SkipListener;
import co.syvizo.modules.puzzle.data.SkipParameters;
import co.syvizo.modules.support.activities.UybActivity;

import java.sql.SQLException;
import java.util.List;

public class CheckpointActivity extends UybActivity implements SkipListener, CheckpointGameListener {

    private static final LLog LOG = LLog.getLogger(CheckpointActivity.class);

    private AdvertisementView advertisementView;

    /**
     * Created only when at least one item loads, and queried for its state on pause and back.
     */
    private CheckpointController checkpointViewController;

    /**
     * One event object, created in onCreate, records every no-judgement leave for this activity.
     */
    private CheckpointEvent event;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a98_activity_checkpoint);

        advertisementView = (AdvertisementView) findViewById(R.id.loading_ad_view);
        IAdvertisementController advertisementController = new AdvertisementController(this);
        advertisementView.attachAdapter(advertisementController, this);

        event = new CheckpointEvent();

        CheckPointNotification notification = new CheckPointNotification(this);
        // The notification is cleared before any item is read, so it is gone even if the activity
        // then finishes.
        notification.clear();

        try {
            List<CheckPointItem> items = CheckPointItemDao.peekAllItems();
            if (items.isEmpty()) {
                finish();
            } else {
                // This activity is passed in three times, and it implements both listener
                // interfaces whose callbacks below close it.
                checkpointViewController = new CheckpointController(
                        this,
                        (CheckpointView) findViewById(R.id.checkpointView),
                        this,
                        this,
                        items);
                checkpointViewController.startNextRound();
            }
        } catch (SQLException e) {
            // A failed read is logged and reported, and the activity closes at once.
            ExceptionHandler.logAndSendException(e);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkpointViewController.checkForCorrectKeyboardLanguage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing once the state is no longer inconclusive tracks nothing.
        if(checkpointViewController.getState() == CheckpointState.inconclusive) {
            event.trackNoJudgement(CheckpointEvent.Leave.HOME);
        }
    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.CheckpointsActivity;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The check runs after super.onBackPressed, which may already have begun finishing the
        // activity.
        if(checkpointViewController.getState() == CheckpointState.inconclusive) {
            event.trackNoJudgement(CheckpointEvent.Leave.BACK);
        }
    }

    @Override
    public void executedSkip(SkipParameters parameters) {
        finish();
    }

    @Override
    public void onGamerFinish() {
        finish();
    }

    @Override
    public void forceShowKeyboard() {
        // ALWAYS_VISIBLE asks for the soft keyboard whenever this window gets input focus, not
        // just once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onGameFinishWhileError() {
        finish();
    }
}
