/*
 * Announces that a Milu has finished, carrying the round it ran and the MiluFinishArg it finished
 * with; the constructor rejects null for either, so raise throws rather than posting. Receivers
 * ask the event how to continue: shouldPlayMore answers false for a forced finish and otherwise
 * defers to the round, while shouldExecuteHooks reads the flag from the arg's source.
 */
package co.syvizo.alg.events;

import co.syvizo.a.comm.event.EventReceiver;
import co.syvizo.a.comm.event.UybBusEventBase;
import co.syvizo.a.comm.event.UybEventBus;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.PuzzleRound;
import co.syvizo.alg.units.MiluFinishArg;

public class MiluFinishedEvent extends UybBusEventBase
{
    private static final LLog LOG = LLogImpl.getLogger(MiluFinishedEvent.class);

    public final PuzzleRound round;
    public final MiluFinishArg finishArg;

    public static void raise(PuzzleRound round, MiluFinishArg finishArg)
    {
        LOG.d("raise()");
        UybEventBus.getDefault().post(new MiluFinishedEvent(round, finishArg));
    }

    /**
     * The round is never asked when the finish was forced; for example forceFinish true gives
     * false even if round.shouldPlayMore() would return true, while forceFinish false returns
     * whatever the round says.
     */
    public boolean shouldPlayMore()
    {
        LOG.fCall("shouldPlayMore");

        boolean shouldPlayMore = false;
        if(finishArg.forceFinish)
        {
            LOG.i("finishArg.forceFinish == true, shouldPlayMore() will return false");
        }
        else
        {
            LOG.v("delegating to - round.shouldPlayMore()");
            shouldPlayMore = round.shouldPlayMore();
        }

        return shouldPlayMore;
    }

    public boolean shouldExecuteHooks()
    {
        return finishArg.source.executePostHooks;
    }

    private MiluFinishedEvent(PuzzleRound round, MiluFinishArg finishArg)
    {
        if(finishArg == null) throw new IllegalArgumentException("MiluFinishArg finishArg == null");
        if(round == null) throw new IllegalArgumentException("PuzzleRound round == null");

        this.round = round;
        this.finishArg = finishArg;
    }

    public interface Receiver extends EventReceiver
    {
        void onEvent(MiluFinishedEvent event);
    }
}
