/*
 * Refreshes the stored SuccessAccuracy record with counts of correct, incorrect, solved and
 * skipped rounds and the percentage correct, but only when an update is due. executeRequest loads
 * the latest record, needUpdate decides whether to refresh, and makeUpdate recomputes the values
 * and saves them. needUpdate must run before makeUpdate because hasNewRounds stores the current
 * round total in roundCount. makeUpdate then saves that total with the update time, and those two
 * preference values are what later calls compare against.
 */
package co.syvizo.m.success.requests;

import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.application.async.AsyncRequest;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.success.database.SuccessAccuracy;
import co.syvizo.m.success.database.SuccessAccuracyDao;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

public class SuccessAccuracyRequest extends AsyncRequest<SuccessAccuracyResponse> {

    private static final LLog LOG = LLogImpl.getLogger(SuccessAccuracyRequest.class, true);

    /**
     * Holds the amount of PuzzleVocabularyRounds in the db
     */
    private long roundCount;

    public SuccessAccuracyRequest() {
        super(SuccessAccuracyResponse.class, TrackAsyncTimingDetails.ON);
    }

    /**
     * Reads the current round total into roundCount as a side effect, then compares it with the
     * total saved at the last update. For example, saved 40 and current 42 gives true, while 42
     * and 42 gives false. With no saved value the default 0 makes any non-empty table count as
     * new.
     */
    private boolean hasNewRounds() {
        this.roundCount = PuzzleVocabularyRoundDao.countAll();
        boolean hasNewRounds = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.SUCCESS_ACCURACY_REQUEST_ROUND_COUNT, 0L) < roundCount;

        LOG.d("hasNewRounds = " + hasNewRounds);
        return hasNewRounds;
    }

    private boolean isLastUpdateOutdated() {
        // if no call should have ever been executed
        long last = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.SUCCESS_ACCURACY_UPDATE_TIME, 0L);

        //if last + 5 minutes = before now -> true
        return (System.currentTimeMillis() - last) > 300000L;
    }

    /**
     * Writes the new values into the loaded record and updates that existing row rather than
     * inserting a new one.
     */
    private void makeUpdate(SuccessAccuracy accuracy) {
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.SUCCESS_ACCURACY_UPDATE_TIME, System.currentTimeMillis());
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.SUCCESS_ACCURACY_REQUEST_ROUND_COUNT, this.roundCount);

        accuracy.setCorrectCount(RoundDao.countCorrectSolved());
        accuracy.setIncorrectCount(RoundDao.countIncorrectSolved());
        accuracy.setSolveCount(RoundDao.countSolved());
        accuracy.setSkipCount(RoundDao.countSkips());
        accuracy.setPercentageCorrect(RoundDao.getPercentageCorrect());

        SuccessAccuracyDao.base().update(accuracy);
    }

    /**
     * New rounds return true at once; only when there are none does the five-minute age check
     * decide, so isLastUpdateOutdated is skipped whenever rounds were added.
     */
    private boolean needUpdate() {
        if (!hasNewRounds()) {
            return isLastUpdateOutdated();
        }

        return true;
    }

    /**
     * Will compute a new rate if new rounds have been played
     * or the last update is older than 5 minutes.
     */
    @Override
    public SuccessAccuracyResponse executeRequest() throws Exception {
        SuccessAccuracy accuracy = SuccessAccuracyDao.tryGetLast();

        // Without an existing record there is nothing to update, so an error response is returned
        // and no preference is written.
        if (accuracy == null) {
            LOG.e("Can't update, accuracy == null");
            return SuccessAccuracyResponse.forError();
        }

        if (needUpdate()) {
            LOG.v("Update SuccessAccuracy");
            makeUpdate(accuracy);
            return SuccessAccuracyResponse.forSuccess();
        } else {
            LOG.v("No Update needed for SuccessAccuracy");
            return SuccessAccuracyResponse.forNotRequired();
        }
    }

    @Override
    public long getExpectedDuration() {
        return 5000L;
    }
}
