/*
 * Holds the sharing feature's switches and thresholds, and decides for each user identifier
 * whether that user belongs to the share-to-unlock group. The decision is deterministic: the
 * identifier plus a fixed salt is hashed with String.hashCode, and the user is in the group when
 * the absolute hash is even, so the same identifier always gets the same answer.
 */
package co.syvizo.m.sharing;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ConstantsSharing {

    public static final LLog LOG = LLogImpl.getLogger(ConstantsSharing.class, true);


    public static final boolean SKIP_MODULE_MAKE_ALL_USERS_SHARE_USERS = false;

    public static final boolean SHARE_TO_UNLOCK_ENABLED = true;

    public static final int MIN_PEOPLE_INVITED = 1;
    public static final int CORRECT_CHECKPOINT_ITEMS_COUNT_FOR_SHARE = 3;

    public static final int MIN_AMOUNT_NORMAL_OPTIONS_SHARE = 1;
    public static final int MAX_AMOUNT_NORMAL_OPTIONS_SHARE = 3;

    public static final int SHARE_OPTION_ID = -2;

    public static final int SHARE_NUMBER_OF_PUZZLES_THRESHOLD = 15;

    private static final int MODULO = 2;

    /**
     * Determines if this user should share to unlock
     * @param androidId User identifier
     * @return True if user should share to unlock, false otherwise
     */
    public static boolean isShareUser(String androidId) {
        // A null identifier is reported through the exception handler and answered with false
        // instead of throwing.
        if (androidId == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("androidId == null"));
            return false;
        }

        boolean isShareUser = false;

        try {
            String salt = "INVITATION";
            androidId = androidId + salt;

            int hash = androidId.hashCode();
            // Math.abs leaves Integer.MIN_VALUE negative, but that value is even, so its remainder
            // is 0 and such a user still counts as a share user.
            int result = Math.abs(hash) % ConstantsSharing.MODULO;

            isShareUser = (result == 0);
        } catch (NumberFormatException e) { }

        return isShareUser;
    }


}
