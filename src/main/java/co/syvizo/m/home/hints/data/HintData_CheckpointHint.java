/*
 * Hint that points to the user's active checkpoints. Building the view counts the active
 * checkpoints, stores that amount for the click action and reports it as shown. A click reports
 * activation with the same amount and then opens the checkpoint screen.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.analytics.events.puzzle.CheckpointAnalyticsEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.checkpoints.activities.CheckpointActivity;
import co.syvizo.m.checkpoints.model.CheckpointItemDao;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.views.HintView_Checkpoint;

public class HintData_CheckpointHint extends HintData {

    private static final LLog LOG = LLogImpl.getLogger(HintData_CheckpointHint.class, true);

    private final HintIdentifier identifier = HintIdentifier.CheckpointHint;
    /**
     * Count taken at the last view creation; it stays 0 until a view is created.
     */
    private int amount;
    private CheckpointAnalyticsEvent event;

    public HintData_CheckpointHint() {
        this.event = CheckpointAnalyticsEvent.get();
    }

    @Override
    public HintView_Checkpoint doCreateHintView(Context context, ViewGroup viewGroup) {
        // The count is cast to int and taken when the view is built, so a later click reports this
        // value even if checkpoints change in between.
        this.amount = (int) CheckpointItemDao.countActive();
        this.event.trackHintShown(getAmount());

        // A count of zero is reported, but the view is still built.
        if (amount == 0) {
            LOG.w("CheckpointItemDao.countActive() == 0, this hint should normally not be visible right now");
            ExceptionHandler.logAndSendException(new IllegalStateException("amount == 0 in production"));
        }

        HintView_Checkpoint hintViewCheckpoint = (HintView_Checkpoint) LayoutInflater.from(context).inflate(R.layout.hint_view_checkpoint, viewGroup, false);
        hintViewCheckpoint.attachData(this);

        return hintViewCheckpoint;
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return this.identifier;
    }

    @Override
    public Runnable getPrimaryClickAction() {
        return new Runnable() {
            @Override
            public void run() {
                HintData_CheckpointHint.this.event.trackHintActivated(HintData_CheckpointHint.this.amount);
                CheckpointActivity.start(HintData_CheckpointHint.this.getContext());
            }
        };
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public boolean isBlocked() {
        long checkpointCount = CheckpointItemDao.countActive();
        // Re-queries the count and is blocked when it is zero or less; for example, 3 active
        // checkpoints give false and 0 gives true.
        return checkpointCount > 0 ? false : true;
    }
}
