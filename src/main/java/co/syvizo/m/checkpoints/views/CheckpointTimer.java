/*
 * Records wall-clock timestamps for a round, the user's decision phase and the user's input, and
 * returns round and decision durations as timestamp differences. A field value of 0 means the
 * timestamp is not recorded yet. The start methods record only once per instance and report any
 * repeated call. endUserDecision overwrites its timestamp on every call.
 */
package co.syvizo.m.checkpoints.views;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class CheckpointTimer {

    private static final LLog LOG = LLogImpl.getLogger(CheckpointTimer.class, true);

    /**
     * All timestamps come from System.currentTimeMillis.
     */
    private long roundStart;
    private long roundEnd;
    private long inConclusionFeedbackStart;
    private long inConclusionFeedbackEnd;
    private long submittedAnswerTime;
    private long userInputStart;

    /**
     * The first call wins; later calls are logged and ignored, so the recorded end stays fixed.
     */
    public void endRound() {
        LOG.v("roundEnd()");
        if(roundEnd == 0) {
            roundEnd = System.currentTimeMillis();
        } else {
            LOG.v("Round already ended, ignoring ended call.");
            return;
        }
    }

    public void endUserDecision() {
        LOG.v("endUserDecision()");
        inConclusionFeedbackEnd = System.currentTimeMillis();
    }

    public void endUserInput() {
        LOG.v("endUserInput()");
        if (submittedAnswerTime != 0) {
            submittedAnswerTime = System.currentTimeMillis();
        }
    }

    /**
     * A missing timestamp is reported, not thrown, and the difference is still returned. For
     * example, with roundEnd still 0 the result is -roundStart.
     */
    public long getRoundDuration() {
        LOG.v("getRoundDuration()");
        if (roundStart == 0) {
            ExceptionHandler.logAndSendException(new IllegalStateException("roundstart == 0"));
        }
        if (roundEnd == 0) {
            ExceptionHandler.logAndSendException(new IllegalStateException("roundEnd == 0"));
        }

        return roundEnd - roundStart;
    }

    /**
     * Throws only when the decision has started but not ended. If neither timestamp is recorded,
     * it returns 0 - 0 = 0.
     */
    public long getUserDecisionTime() {
        LOG.v("getUserDecisionTime()");
        if (inConclusionFeedbackEnd == 0 && inConclusionFeedbackStart > 0) {
            throw new IllegalStateException("UserDecision not ended");
        }

        return inConclusionFeedbackEnd - inConclusionFeedbackStart;
    }

    /**
     * A second call keeps the first start time, logs a warning and reports an exception.
     */
    public void startRound() {
        LOG.v("startRound()");
        if(roundStart == 0) {
            roundStart = System.currentTimeMillis();
        } else {
            LOG.w("Round already started, ignoring startRound call.");
            ExceptionHandler.logAndSendException(new IllegalStateException());
            return;
        }

    }

    /**
     * Like startRound, only the first call records a time.
     */
    public void startUserDecision() {
        LOG.v("startUserDecision()");
        if (inConclusionFeedbackStart == 0) {
            inConclusionFeedbackStart = System.currentTimeMillis();
        } else {
            LOG.w("InConclusion already started, ignoring startInConclusion call.");
            ExceptionHandler.logAndSendException(new IllegalStateException());
            return;
        }
    }

    /**
     * Like startRound, only the first call records a time.
     */
    public void startUserInput() {
        LOG.v("startUserInput()");
        if (userInputStart == 0) {
            userInputStart = System.currentTimeMillis();
        } else {
            LOG.w("Round already started, ignoring startUserInput call.");
            ExceptionHandler.logAndSendException(new IllegalStateException());
            return;
        }
    }

}
