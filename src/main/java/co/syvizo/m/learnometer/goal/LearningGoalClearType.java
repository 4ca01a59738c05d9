/*
 * Lists the ways a learning goal can be cleared, each with a numeric id from 0 to 7; byId maps an
 * id back to its constant by linear scan.
 */
package co.syvizo.m.learnometer.goal;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public enum LearningGoalClearType {
    NONE(0),
    BY_SHOUTBAR(1),
    BY_GOAL_WIDGET(2),
    BY_NOTIFICATION(3),
    BY_NOTIFICATION_CUTE_CAT_ACTIVITY(4),
    BY_CUTE_CAT_DIALOG(5),
    BY_UPDATE(6),
    BY_CLASS_MERGE(7),
    ;

    public final int id;

    public static LearningGoalClearType byId(int id) {
        for (LearningGoalClearType type: LearningGoalClearType.values()) {
            if (type.id == id) {
                return type;
            }
        }

        // Unknown ids are reported as an exception and mapped to NONE rather than throwing, so
        // byId(42) returns NONE.
        ExceptionHandler.logAndSendException(new IllegalArgumentException("No type found for id: " + id));
        return NONE;
    }

    LearningGoalClearType(int id) {
        this.id = id;
    }
}
