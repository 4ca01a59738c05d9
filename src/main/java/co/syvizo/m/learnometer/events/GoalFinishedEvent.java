/*
 * Builds analytics events about finished learning goals. The private constructor forces use of the
 * static factories. Each factory creates a fresh event carrying exactly one custom attribute:
 * where the cat screen was seen, how a goal was dismissed, where the finished goal was seen, or
 * how long a deadline update took. Enum values are sent by their constant names, so renaming a
 * constant changes the reported value.
 */
package co.syvizo.m.learnometer.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.learnometer.goal.LearningGoalClearType;

public class GoalFinishedEvent extends AnswersEventBase {

    private static final String ATTR_CAT_SEEN = "catSeen";
    private static final String ATTR_DISMISS_BY = "dismissBy";
    private static final String ATTR_SEEN_WHERE = "seenWhere";
    private static final String ATTR_UPDATE_TIME_EXPIRED = "updateTimeExpired";

    /**
     * Gap after triggers the event
     */
    public static final long UPDATE_TIME_GAP = 500;

    private GoalFinishedEvent() {
        // Every factory goes through this constructor, so all of them report under the same class
        // passed to the base.
        super(GoalFinishedEvent.class);
    }

    // #############################################################################################
    // Events
    // #############################################################################################

    public static AnswersEventBase catActivitySeen() {
        return catSeenEvent(CatSeenSpot.asNotificationActivity);
    }

    public static AnswersEventBase catDialogSeen() {
        return catSeenEvent(CatSeenSpot.asInAppDialog);
    }

    /**
     * Shared by the two public cat factories; the attribute value is asInAppDialog or
     * asNotificationActivity.
     */
    private static AnswersEventBase catSeenEvent(CatSeenSpot catSeenSpot) {
        GoalFinishedEvent event = new GoalFinishedEvent();
        event.putCustomAttribute(ATTR_CAT_SEEN, catSeenSpot.name());
        return event;
    }

    /**
     * The clear type's name, such as BY_SHOUTBAR, becomes the attribute value; a null type throws
     * when name() is called.
     */
    public static AnswersEventBase dismissBy(LearningGoalClearType learningGoalClearType) {
        GoalFinishedEvent event = new GoalFinishedEvent();
        event.putCustomAttribute(ATTR_DISMISS_BY, learningGoalClearType.name());
        return event;
    }

    private static AnswersEventBase seenIn(SeenSpot seenSpot) {
        GoalFinishedEvent event = new GoalFinishedEvent();
        event.putCustomAttribute(ATTR_SEEN_WHERE, seenSpot.name());
        return event;
    }

    public static AnswersEventBase seenInHomeWidget() {
        return seenIn(SeenSpot.HomeWidget);
    }

    public static AnswersEventBase seenInNotification() {
        return seenIn(SeenSpot.Notification);
    }

    public static AnswersEventBase seenInShoutbar() {
        return seenIn(SeenSpot.Shoutbar);
    }

    /**
     * The measured duration in milliseconds goes in as a numeric attribute. The receiver in this
     * package sends this event only when the duration exceeds UPDATE_TIME_GAP.
     */
    public static AnswersEventBase updateGoalDeadlinesGapExpired(long calculationDuration) {
        GoalFinishedEvent event = new GoalFinishedEvent();
        event.putCustomAttribute(ATTR_UPDATE_TIME_EXPIRED, calculationDuration);
        return event;
    }

    // #############################################################################################
    // Event helper enums
    // #############################################################################################

    private enum SeenSpot {
        Shoutbar,
        HomeWidget,
        Notification
    }

    private enum CatSeenSpot {
        asInAppDialog,
        asNotificationActivity
    }
}
