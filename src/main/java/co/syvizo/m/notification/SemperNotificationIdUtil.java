package co.syvizo.m.notification;

/**
 * Builds notification IDs from class IDs and pack IDs.
 * <br/>
 * To be able to have the same Ids for depending ClassIds and PackIds, we use the most significant bits
 * to have unique IDs, so we can bulk-delete all notifications and not have separate
 * collections for ClassIds and PackIds.
 * <br/><br/>
 * The left bit determines whether it is a pack notification or a class notification.
 */
public final class SemperNotificationIdUtil
{

    private SemperNotificationIdUtil() {}

    /**
     * The left bit, 1 for pack notifications, 0 for class notifications.
     */
    public static final int PACK_NOTIFICATION_BIT_MASK = 0x80000000;

    /**
     * Sets bits 28 to 30 and leaves the top bit clear, so class IDs stay positive and pack IDs,
     * which are negative, never equal them.
     */
    public static final int CLASS_NOTIFICATION_BIT_MASK = 0x70000000;

    private static final int LOWER_THREE_BYTES = 0x00FFFFFF;

    public static int getNotificationIdFromClassID(int classId)
    {
        // Only the low 24 bits of the ID are kept. For example, classId 0x01000005 and classId 5
        // both give 0x70000005.
        return (classId & LOWER_THREE_BYTES ) | CLASS_NOTIFICATION_BIT_MASK;
    }

    public static int getNotificationIdFromPackID(int packId)
    {
        // Pack IDs come out negative. For example, packId 5 gives 0x80000005.
        return (packId & LOWER_THREE_BYTES)  | PACK_NOTIFICATION_BIT_MASK;
    }
}
