/*
 * Refreshes the stored SuccessLearningSpeed record with a solves-to-learn figure and seconds per
 * solve from RoundDao, plus their product as seconds to learn. The flow matches the accuracy
 * request: executeRequest loads the last record, and needUpdate triggers on new rounds or a
 * timestamp older than five minutes. makeUpdate then writes the values and the preference markers.
 * hasNewRounds must run before makeUpdate because it refreshes roundCount, which makeUpdate saves.
 */
package co.syvizo.m.success.requests;

import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.application.async.AsyncRequest;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.success.database.SuccessLearningSpeed;
import co.syvizo.m.success.database.SuccessLearningSpeedDao;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

public class SuccessLearningSpeedRequest extends AsyncRequest<SuccessLearningSpeedResponse> {

    private static final LLog LOG = LLogImpl.getLogger(SuccessLearningSpeedRequest.class, true);

    /**
     * Holds the amount of PuzzleVocabularyRounds in the db
     */
    private long roundCount;

    public SuccessLearningSpeedRequest() {
        super(SuccessLearningSpeedResponse.class, TrackAsyncTimingDetails.ON);
    }

    /**
     * Same comparison as the accuracy check but against its own saved count, so the two requests
     * track their updates separately; saved 10 and current 12 gives true.
     */
    private boolean hasNewRounds() {
        this.roundCount = PuzzleVocabularyRoundDao.countAll();
        boolean hasNewRounds = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.SUCCESS_SPEED_REQUEST_ROUND_COUNT, 0L) < roundCount;

        LOG.d("hasNewRounds = " + hasNewRounds);
        return hasNewRounds;
    }

    private boolean isLastUpdateOutdated() {
        // if no call should have ever been executed
        long last = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.SUCCESS_SPEED_UPDATE_TIME, 0L);

        //if last + 5 minutes = before now -> true
        return (System.currentTimeMillis() - last) > 300000L;
    }

    private void makeUpdate(SuccessLearningSpeed learningSpeed) {
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.SUCCESS_SPEED_UPDATE_TIME, System.currentTimeMillis());
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.SUCCESS_SPEED_REQUEST_ROUND_COUNT, this.roundCount);

        float learningSpeedMedian = RoundDao.calculateNumberOfSolvesNeededToLearnItem();
        float timeSolve = RoundDao.calculateSecondsToSolveRound();
        // Seconds to learn is derived rather than queried: 3 solves at 4.5 seconds each gives 13.5
        // seconds.
        float timeLearn = learningSpeedMedian * timeSolve;

        learningSpeed.setTimesSeenToLearn(learningSpeedMedian);
        learningSpeed.setSecondsToSolve(timeSolve);
        learningSpeed.setSecondsToLearn(timeLearn);

        SuccessLearningSpeedDao.base().update(learningSpeed);
    }

    private boolean needUpdate() {
        if (!hasNewRounds()) {
            return isLastUpdateOutdated();
        }

        return true;
    }

    /**
     * Will compute a new LearningSpeed if new rounds have been played
     * or the last update is older than 5 minutes.
     */
    @Override
    public SuccessLearningSpeedResponse executeRequest() throws Exception {
        SuccessLearningSpeed lastLearningSpeed = SuccessLearningSpeedDao.tryGetLast();

        // With no record to update, an error response is returned and nothing is computed or
        // saved.
        if (lastLearningSpeed == null) {
            LOG.e("Can't update, learningSpeed == null");
            return SuccessLearningSpeedResponse.forError();
        }

        if (needUpdate()) {
            LOG.v("Update SuccessAccuracy");
            makeUpdate(lastLearningSpeed);
            return SuccessLearningSpeedResponse.forSuccess();
        } else {
            LOG.v("No Update needed for SuccessLearningSpeed");
            return SuccessLearningSpeedResponse.forNotRequired();
        }
    }

    @Override
    public long getExpectedDuration() {
        return 5000L;
    }
}
