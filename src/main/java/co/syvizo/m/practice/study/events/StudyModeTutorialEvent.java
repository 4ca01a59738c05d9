/*
 * A bus event naming which Source (shuffle, swipe left, swipe right or reset) a study-mode
 * tutorial concerns. raise() logs the source and posts a new event on the default UybEventBus, and
 * receivers implementing ReceiverUi get it through onEventMainThread.
 */
package co.syvizo.m.practice.study.events;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class StudyModeTutorialEvent extends UybBusEventBase {

    private final static LLog LOG = LLogImpl.getLogger(StudyModeTutorialEvent.class, true);

    public final Source source;

    public static void raise(Source source) {
        LOG.d("raise() " + source);
        UybEventBus.getDefault().post(new StudyModeTutorialEvent(source));
    }

    /**
     * Private, so raise() is the only way instances are created and posted.
     */
    private StudyModeTutorialEvent(Source source) {
        this.source = source;
    }

    public static enum Source {
        Shuffle,
        SwipeLeft,
        SwipeRight,
        Reset,
    }

    public interface ReceiverUi extends EventReceiver {
        void onEventMainThread(StudyModeTutorialEvent event);
    }
}
