package co.syvizo.m.alg.events;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * This is used to notify the UI, that the current puzzle is done
 */
public class PuzzleFinishedEvent extends UybBusEventBase {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleFinishedEvent.class);

    /**
     * The event carries no payload. It is sent with post, not postSticky, unlike QuizStartedEvent.
     */
    public static void raise() {
        LOG.d("raise()");
        UybEventBus.getDefault().post(new PuzzleFinishedEvent());
    }

    public interface Receiver extends EventReceiver {
        void onEvent(PuzzleFinishedEvent puzzleFinishedEvent);
    }

    /**
     * Determines what caused the PuzzleFinished event to be sent
     */
    public static enum Source {
        HideRequest, Skip, ReviewScreenDismiss, PreAppScreenOff, NextGoalClicked
    }

}
