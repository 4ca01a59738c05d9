/*
 * Static factories for analytics events about the pack rating flow: button presses, which result
 * layout was seen, star ratings, cancelled ratings and shared packs. Each factory builds a fresh
 * event and sets one or two custom attributes. Most values are names of the private enums, so the
 * recorded strings come from fixed sets. Pack ids are recorded as text in the form "pack: <id>".
 */
package co.syvizo.m.notification.packrating.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class PackRatingNotificationEvent extends AnswersEventBase {

    private static final String ATTR_BUTTON_PRESS = "buttonPress";
    private static final String ATTR_RATING_RESULT_LAYOUT = "resultLayoutSeen";
    private static final String ATTR_RATING_INTERACTION = "interactions";
    private static final String ATTR_STAR_RATING_OVERALL = "starRatingOverAll";
    private static final String ATTR_RATING = "-starRating";
    /**
     * A suffix, not a full key: onPackRating prefixes it with a star value name, giving keys such
     * as "five-starRating".
     */
    private static final String ATTR_CANCELED_RATING = "canceled";
    private static final String ATTR_SHARED_PACK = "packShared";

    private PackRatingNotificationEvent() {
        super(PackRatingNotificationEvent.class);
    }

    /**
     * Records the enum constant's name, so the attribute value is one of the three Button names.
     */
    private static AnswersEventBase onButtonPress(Button button) {
        PackRatingNotificationEvent event = new PackRatingNotificationEvent();
        event.putCustomAttribute(ATTR_BUTTON_PRESS, button.name());
        return event;
    }

    public static AnswersEventBase onCancelRating(int packId) {
        PackRatingNotificationEvent event = new PackRatingNotificationEvent();
        event.putCustomAttribute(ATTR_CANCELED_RATING, "pack: " + packId);
        event.putCustomAttribute(ATTR_RATING_INTERACTION, Interaction.ratingCanceled.name());
        return event;
    }

    public static AnswersEventBase onCommentLayoutSeen() {
        return onLayoutSeen(Layout.commentLayout);
    }

    public static AnswersEventBase onCommentSend() {
        PackRatingNotificationEvent event = new PackRatingNotificationEvent();
        // Same attribute and value that onButtonPress(Button.sendComment) would produce, but built
        // inline.
        event.putCustomAttribute(ATTR_BUTTON_PRESS, Button.sendComment.name());
        return event;
    }

    public static AnswersEventBase onFinishPressedInComment() {
        return onButtonPress(Button.finishInComment);
    }

    public static AnswersEventBase onFinishPressedInShare() {
        return onButtonPress(Button.finishInShare);
    }

    private static AnswersEventBase onLayoutSeen(Layout layout) {
        PackRatingNotificationEvent event = new PackRatingNotificationEvent();
        event.putCustomAttribute(ATTR_RATING_RESULT_LAYOUT, layout.name());
        return event;
    }

    public static AnswersEventBase onPackRating(int id, int packId) {
        PackRatingNotificationEvent event = new PackRatingNotificationEvent();
        // Each star value gets its own attribute key. For id 5 and pack 12 this sets
        // "five-starRating" to "pack: 12" and "starRatingOverAll" to "five"; an id outside 1 to 5
        // falls back to unkown, giving "unkown-starRating".
        event.putCustomAttribute(StarValue.byValue(id) + ATTR_RATING, "pack: " + packId);
        event.putCustomAttribute(ATTR_STAR_RATING_OVERALL, StarValue.byValue(id).name());
        return event;
    }

    public static AnswersEventBase onPackRatingSeen(int packId) {
        PackRatingNotificationEvent event = new PackRatingNotificationEvent();
        // Writes under the same canceled key as onCancelRating but sets no interaction attribute.
        event.putCustomAttribute(ATTR_CANCELED_RATING, "pack: " + packId);
        return event;
    }

    public static AnswersEventBase onPackShared(int packId) {
        PackRatingNotificationEvent event = new PackRatingNotificationEvent();
        event.putCustomAttribute(ATTR_SHARED_PACK, "pack: " + packId);
        event.putCustomAttribute(ATTR_RATING_INTERACTION, Interaction.packShared.name());
        return event;
    }

    public static AnswersEventBase onShareLayoutSeen() {
        return onLayoutSeen(Layout.shareLayout);
    }

    private enum Button {
        finishInComment,
        finishInShare,
        sendComment
    }

    private enum Layout {
        shareLayout,
        commentLayout
    }

    private enum StarValue {
        unkown(-1),
        one(1),
        two(2),
        three(3),
        four(4),
        five(5);

        /**
         * The star count that byValue matches against; unkown carries -1.
         */
        private final int id;

        StarValue(int id) {
            this.id = id;
        }

        /**
         * Linear scan over all constants; any id without a match, such as 0 or 6, returns unkown,
         * so the result is never null.
         */
        public static StarValue byValue(int starId) {
            for (StarValue starValue : StarValue.values()) {
                if (starValue.id == starId) {
                    return starValue;
                }
            }
            return unkown;
        }
    }

    private enum Interaction {
        ratingCanceled,
        packShared
    }
}
