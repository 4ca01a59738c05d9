/*
 * Records how a shortcut window ended, through three factory methods that each choose a Type and a
 * time value. The private constructor stores that value twice: as Duration's string form under a
 * per-type key, and raw under DUR_ plus the type name. It also stores the type name under Type.
 */
package co.syvizo.m.addons.impl.loading_screen.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.util.Duration;

/**
 * General Helper issue event for shortcuts.
 */
public class ShortcutIssueEvent extends AnswersEventBase {

    /**
     * The switch adds one readable attribute per Type. The lines after it run for every Type.
     */
    private ShortcutIssueEvent(Type shownNo, long start) {
        super(ShortcutIssueEvent.class);

        switch (shownNo) {
            case ShownNo:
                putCustomAttribute("ShownNo: ", Duration.fromDuration(start).getStringValue());
                break;

            case ShownYes:
                putCustomAttribute("ShownYes: ", Duration.fromDuration(start).getStringValue());
                break;

            case Dismissed:
                putCustomAttribute("Dismissed: ", Duration.fromDuration(start).getStringValue());
                break;
        }

        // For example, shownWithTrouble on a window opened 1500 ms ago gives DUR_ShownYes = 1500
        // and Type = ShownYes.
        putCustomAttribute("DUR_" + shownNo.name(), start);
        putCustomAttribute("Type", shownNo.name());
    }

    /**
     * Passes the window start time itself rather than an elapsed time, so the stored values are
     * that raw timestamp.
     */
    public static ShortcutIssueEvent dismissed(long shortcutWindowStart) {
        return new ShortcutIssueEvent(Type.Dismissed, shortcutWindowStart);
    }

    public static ShortcutIssueEvent shownWithTrouble(long shortcutWindowStart) {
        // Elapsed time is wall-clock milliseconds from the window start to now.
        return new ShortcutIssueEvent(Type.ShownYes, System.currentTimeMillis() - shortcutWindowStart);
    }

    public static ShortcutIssueEvent shownWithoutTrouble(long shortcutWindowStart) {
        return new ShortcutIssueEvent(Type.ShownNo, System.currentTimeMillis() - shortcutWindowStart);
    }

    /**
     * Constant names serve as attribute keys and values, so renaming one changes the reported
     * data.
     */
    private enum Type {
        ShownNo,
        ShownYes,
        Dismissed;
    }
}
