/*
 * Bus event asking for a skip. It is built and posted on the default UybEventBus only through the
 * static raise methods, because both constructors are private. The Intent overload tags the
 * request as coming from LockscreenService and keeps that Intent. The SkipSource overload leaves
 * receivedIntent null. Receivers ask the event whether to run the skip penalty and whether to
 * write the skip to the database, and the event passes both questions to its SkipSource together
 * with the round.
 */
package co.syvizo.m.alg.skip.events;

import android.content.Intent;

import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.skip.SkipSource;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class SkipRequestEvent extends UybBusEventBase {

    /**
     * ====================================================================================================
     *                                      Static Members
     * ====================================================================================================
     */

    private final static LLog LOG = LLogImpl.getLogger(SkipRequestEvent.class, true);

    /**
     * ====================================================================================================
     *                                      Members
     * ====================================================================================================
     */

    public final Intent receivedIntent;
    /**
     * Decides the penalty and database answers below, since both delegate straight to it.
     */
    public final SkipSource skipSource;

    /**
     * ====================================================================================================
     *                                    Constructor
     * ====================================================================================================
     */

    private SkipRequestEvent(Intent receivedIntent, SkipSource skipSource) {
        this.receivedIntent = receivedIntent;
        this.skipSource = skipSource;
        LOG.i("raise( skipSource: " + this.skipSource + " )");
    }

    private SkipRequestEvent(SkipSource skipSource) {
        // The field is final, so it must be set here too. Anyone reading it must expect null for
        // requests raised by source alone.
        this.receivedIntent = null;
        this.skipSource = skipSource;
        LOG.i("raise( skipSource: " + this.skipSource + " )");
    }

    /**
     * ====================================================================================================
     *                                      Triggering
     * ====================================================================================================
     */

    public static void raise(Intent receivedIntent) {
        // Always tagged LockscreenService, whatever the Intent holds.
        UybEventBus.getDefault().post(new SkipRequestEvent(receivedIntent, SkipSource.LockscreenService));
    }

    public static void raise(SkipSource skipSource) {
        // The event is built, which logs it, and is then posted in one step, so callers never hold
        // an unposted instance.
        UybEventBus.getDefault().post(new SkipRequestEvent(skipSource));
    }


    /**
     *  ====================================================================================================
     *                                      Sugar Methods
     * ====================================================================================================
     */

    public boolean shouldRunSkipPenalty(PuzzleRound puzzleRound) {
        // The answer rests wholly on the source, so the same round can be treated differently
        // depending on who asked for the skip.
        return this.skipSource.shouldRunSkipPenalty(puzzleRound);
    }

    public boolean shouldWriteSkipToDb(PuzzleRound puzzleRound) {
        return this.skipSource.shouldWriteSkipToDb(puzzleRound);
    }

    /**
     *  ====================================================================================================
     *                                      Static Members
     * ====================================================================================================
     */

    public interface Receiver {
        /**
         * Callback a subscriber implements to take the posted request.
         */
        void onEvent(SkipRequestEvent event);
    }

}
