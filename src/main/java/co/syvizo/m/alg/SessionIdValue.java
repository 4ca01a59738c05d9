/*
 * Supplies a session id for each instance and counts the rounds played in that session.
 * getSessionId reads the stored session id from RoundDao once, adds one and caches the result.
 * incCurrentRoundCount uses static state that all instances share: it restarts the count whenever
 * the id differs from the last one counted, and it sends a BigSessionEvent every 30 rounds.
 */
package co.syvizo.m.alg;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.events.BigSessionEvent;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public final class SessionIdValue
{
    private static final LLog LOG = LLogImpl.getLogger(SessionIdValue.class, true);

    private static int currentCountingSessionId;
    private static int currentRoundCountForSession = 0;
    private int currentSessionId;
    private static final int DIVIDER = 30;

    public int getSessionId()
    {
        // Zero means the id has not been fetched yet, so RoundDao is read at most once per
        // instance.
        if(this.currentSessionId == 0)
        {
            this.currentSessionId = RoundDao.getCurrentSessionId() + 1;
        }

        LOG.v("getSessionId() == " + currentSessionId + " [rounds in session == " + currentRoundCountForSession + " ]");
        return this.currentSessionId;
    }

    /**
     * Increments the round count of the current session; every DIVIDER rounds a BigSessionEvent is sent.
     */
    public void incCurrentRoundCount(PuzzleMode puzzleMode)
    {
        if(currentCountingSessionId != this.getSessionId())
        {
            currentCountingSessionId = this.getSessionId();
            currentRoundCountForSession = 0; // Reset Counter
        }
        else
        {
            // The first call for an id only resets the count to 0. The count therefore reaches 30
            // on the 31st call and sends the event then, and again on the 61st call.
            currentRoundCountForSession++;

            if(currentRoundCountForSession > 0  && currentRoundCountForSession % DIVIDER == 0)
            {
                LOG.i("Current session gathered " + currentRoundCountForSession + " rounds, will send fabric event for " + puzzleMode);
                new BigSessionEvent(currentRoundCountForSession, puzzleMode).send();
            }
        }
    }
}
