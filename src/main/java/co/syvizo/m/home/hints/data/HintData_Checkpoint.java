/*
 * Home-screen hint that sends the user to the checkpoint screen. Building its view counts the
 * active checkpoints, caches that count and reports it as shown through the checkpoint analytics
 * event. It then inflates a view bound to this data. The click action reports the same cached
 * count as activated and starts CheckpointActivity. isBlocked queries the count afresh on each
 * call, so the hint is blocked whenever no checkpoint is active.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.analytics.events.puzzle.CheckpointAnalyticsEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.checkpoints.activities.CheckpointActivity;
import co.syvizo.m.checkpoints.model.CheckpointItemDao;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.views.HintView_Checkpoint;

public class HintData_Checkpoint extends HintData {
    private static final LLog LOG = LLogImpl.getLogger(HintData_Checkpoint.class, true);

    private final HintIdentifier hintIdentifier = HintIdentifier.Checkpoint;
    /**
     * Set only in doCreateHintView; it stays 0 until a view has been created, so a click action
     * run before that reports 0.
     */
    private int amount;
    private CheckpointAnalyticsEvent event;

    public HintData_Checkpoint() {
        this.event = CheckpointAnalyticsEvent.get();
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return hintIdentifier;
    }

    @Override
    public HintView_Checkpoint doCreateHintView(Context context, ViewGroup parent) {
        // The active count is narrowed to int by the cast and stored before being tracked, so the
        // shown and activated events report the same number.
        amount = (int) CheckpointItemDao.countActive();
        event.trackHintShown(getAmount());
        // A zero count is only logged as a warning; the view is still inflated and returned.
        if (amount == 0) {
            LOG.w("CheckpointItemDao.countActive() == 0, this hint should normally not be visible right now");
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        HintView_Checkpoint hintView = (HintView_Checkpoint) inflater.inflate(R.layout.hint_view_checkpoint, parent, false);
        hintView.attachData(this);
        return hintView;
    }

    @Override
    public Runnable getPrimaryClickAction() {
        return new Runnable() {
            @Override
            public void run() {
                event.trackHintActivated(amount);
                CheckpointActivity.start(getContext());
            }
        };
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public boolean isBlocked() {
        boolean hasActiveCheckpoints = CheckpointItemDao.countActive() > 0;
        return !hasActiveCheckpoints;
    }
}
