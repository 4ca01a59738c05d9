package co.syvizo.m.notification.packrating;

/**
 * Holds only static constants for the pack rating notification and share flow.
 */
public class ConstantsPackRating {

    public static final float NOT_RATED_YET_THRESHOLD = 1.0f;

    /** Value indicating that we did not yet rate packs */
    public static final float NOT_RATING_VALUE = 4.0001f;

    /** Rating value needed for sharing */
    public static final int RATING_VALUE_FOR_SHARE = 5;

    /** Progress for showing the notification */
    public static final int PROGRESS_FOR_NOTIFICATION = 60;
}
