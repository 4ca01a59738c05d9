/*
 * Announces on the default UybEventBus that a milu ended. The event carries the round, which may
 * be null, and a required MiluFinishArg. Receivers ask shouldExecuteHooks, which lets the arg's
 * source decide for the round, and shouldPlayMore, where a forced finish overrides the round.
 * createForScreenOff builds an event with no round and a screen-off arg, without posting it.
 */
package co.syvizo.m.alg.events;

import android.support.annotation.Nullable;

import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.units.MiluFinishArg;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class MiluFinishedEvent extends UybBusEventBase {

    private static final LLog LOG = LLogImpl.getLogger(MiluFinishedEvent.class, true);

    public final PuzzleRound round;
    public final MiluFinishArg finishArg;

    private MiluFinishedEvent(@Nullable PuzzleRound round, MiluFinishArg finishArg) {
        if (finishArg == null) {
            throw new IllegalArgumentException("MiluFinishArg finishArg == null");
        }

        this.round = round;
        this.finishArg = finishArg;
    }

    public static MiluFinishedEvent createForScreenOff() {
        return new MiluFinishedEvent(null, MiluFinishArg.screenOff());
    }

    public static void raise(@Nullable PuzzleRound round, MiluFinishArg finishArg) {
        LOG.d("raise() - finishArg " + finishArg);
        UybEventBus.getDefault().post(new MiluFinishedEvent(round, finishArg));
    }

    /**
     * Asks the finish source whether the hooks should be executed for this round.
     *
     * @return Whether or not hooks should be executed.
     */
    public boolean shouldExecuteHooks() {
        // round may be null here, as it is for createForScreenOff; the source's shouldExecute
        // receives it as it is.
        return finishArg.source.shouldExecute(round);
    }

    /**
     * Returns false when forceFinish is set or when round is null; only in the remaining case does
     * round.shouldPlayMore decide. A screen-off event therefore always gives false.
     */
    public boolean shouldPlayMore() {
        LOG.v("shouldPlayMore");
        if (finishArg.forceFinish) {
            LOG.i("finishArg.forceFinish == true, shouldPlayMore() will return false");
            return false;
        } else {
            LOG.v("delegating to - round.shouldPlayMore()");
            if (round != null) {
                return round.shouldPlayMore();
            } else {
                return false;
            }
        }
    }

    public interface Receiver extends EventReceiver {
        void onEvent(MiluFinishedEvent MiluFinishedEvent);
    }

}
