/*
 * Records wall-clock timestamps for two phases of a checkpoint round, answer input and decision,
 * and returns each phase's length in milliseconds as end minus start. A zero start means not
 * started, so each start method takes effect only on its first call and later calls are logged and
 * ignored.
 */
package co.syvizo.modules.checkpoints.views;

import co.syvizo.modules.log.LLog;

public class CheckpointTimer {
    private final static LLog LOG = LLog.getLogger(CheckpointTimer.class);

    private long roundStart;
    private long inConclusionFeedbackStart;
    private long submitedAnswerTime;
    private long inConclusionFeedbackEnd;


    public boolean isRoundStarted() {
        return roundStart > 0;
    }

    public boolean isInConclusionStarted() {
        return inConclusionFeedbackStart > 0;
    }

    public void startUserInput() {
        if (!isRoundStarted()) {
            roundStart = System.currentTimeMillis();
        } else {
            LOG.i("Round already started, ignoring startUserInput call.");
        }
    }

    public void endUserInput() {
        submitedAnswerTime = System.currentTimeMillis();
    }

    /**
     * Needs startUserInput and then endUserInput; an end that was never set stays 0 and gives a
     * negative value.
     */
    public long getUserInputTime() {
        return submitedAnswerTime - roundStart;
    }

    public void startUserDecision() {
        if (!isInConclusionStarted()) {
            inConclusionFeedbackStart = System.currentTimeMillis();
        } else {
            LOG.i("InConclusion already started, ignoring startInConclusion call.");
        }
    }

    /**
     * Unlike the start, the end can be set again on each call, and the latest call counts.
     */
    public void endUserDecision() {
        inConclusionFeedbackEnd = System.currentTimeMillis();
    }

    public long getUserDecisionTime() {
        return inConclusionFeedbackEnd - inConclusionFeedbackStart;
    }

}
