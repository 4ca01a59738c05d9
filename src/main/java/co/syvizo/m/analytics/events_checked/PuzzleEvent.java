/*
 * Records lock-screen puzzle interactions in the PUZZLE analytics category: executed
 * quicklaunches, bottom-bar shortcuts, and unexpected states listed in Weirdness. Unlike the other
 * event classes here, get() returns one shared instance created when the class loads. Each method
 * stores one row via createAndStore, and noteWeirdness also logs a warning.
 */
package co.syvizo.m.analytics.events_checked;

import co.syvizo.m.addons.impl.lock.data.Quicklaunch;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.analytics.tracers.misc.actions.PuzzleAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.bottombar.data.BottomBarShortcut;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchPosition;

public class PuzzleEvent extends AnalyticsEventBase {
    private static final LLog LOG = LLogImpl.getLogger(PuzzleEvent.class, true);
    private static PuzzleEvent instance = new PuzzleEvent();


    private PuzzleEvent() {
        // Usage: PuzzleEvent.get()
    }

    public static PuzzleEvent get() {
        return instance;
    }



    public void executeQuicklaunch(Quicklaunch quicklaunch) {
        // Stores the quicklaunch position's enum name followed by the quicklaunch's name.
        QuicklaunchPosition position = quicklaunch.getPosition();

        getDbAnalytics().createAndStore(EventCategory.PUZZLE, PuzzleAction.LS_QUICKLAUNCH, EventLabel.EXECUTE,
                position.name(),
                quicklaunch.getName());
    }

    public void executeShortcut(BottomBarShortcut shortcut) {
        // The SKIP shortcut returns early, so it is never recorded.
        if (shortcut == BottomBarShortcut.SKIP) {
            return;
        }

        getDbAnalytics().createAndStore(EventCategory.PUZZLE, PuzzleAction.LS_SHORTCUT, EventLabel.EXECUTE,
                shortcut.name());
    }

    /**
     * Stores the weirdness name and its numeric id; for example NoContent gives "NoContent" and 3.
     */
    public void noteWeirdness(Weirdness weirdness) {
        LOG.w("Weirdness: " + weirdness);
        getDbAnalytics().createAndStore(EventCategory.PUZZLE, PuzzleAction.WEIRD, EventLabel.ERROR,
                weirdness.name(),
                weirdness.id
        );
    }

    public void trackUnusualFinish() {
        // Recorded as FinishWithoutMilu, which stores id 4.
        noteWeirdness(Weirdness.FinishWithoutMilu);
    }




    /**
     * Each constant has an explicit id from 1 to 5, stored alongside its name, so reordering the
     * constants does not change the stored ids.
     */
    public enum Weirdness {
        BridgeInTutorial(1),

        NoContentInTutorial(2),

        NoContent(3),

        FinishWithoutMilu(4),

        LockscreenInBubbles(5);

        private final int id;

        Weirdness(int id) {
            this.id = id;
        }

    }


}
