/*
 * Answers static questions about the current user by loading it through UserDao on each call and
 * checking whether a rest client key exists. The anonymous case depends on RestClientKeyDao alone;
 * the custom, Facebook and Google cases depend on the loaded User's fields. isAnyUser caches a
 * positive answer in a static flag, while isKnownUser and isRegistered recompute every time.
 */
package co.syvizo.m.application.database.model;

import co.syvizo.m.accounts.data.RegistrationType;
import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.comm.rest.misc.RestClientKeyDao;

/**
 * Provide global utils for accessing a {@link User}
 */
public class UserUtils {

    private UserUtils() {}

    private static final LLog LOG = LLogImpl.getLogger(UserUtils.class, true);

    /**
     * Never reset in this class; isAnyUser checks the key before reading it, so losing the key
     * still makes isAnyUser return false.
     */
    private static boolean isAnyUserBuffer = false;

    public static String getEmailAddress() {
        // The user is loaded twice, once for the null check and once for the read; with no user,
        // an exception is reported and "EMPTY" is returned.
        if (tryGetUser()==null) {
            ExceptionHandler.logAndSendException(new IllegalStateException());
            return "EMPTY";
        } else {
            return tryGetUser().getEmail();
        }
    }

    public static boolean isAnyUser() {
        // Quick check if we need to recheck that user registered or anonym
        if (RestClientKeyDao.hasRestClientKey() == false) {
            // We need to relogin anonymously
            return false;
        } else {
            // We have an RestClient key and once this is true, always keep it true and safe cpu cycles

            if (isAnyUserBuffer) {
                return true;
            } else {
                // We just check if any is known - this covers also the anon user case
                for (RegistrationType regType : RegistrationType.values()) {
                    if (isRegistered(regType)) {
                        LOG.d("isNotRegistered() == false, found at least: " + regType);
                        isAnyUserBuffer = true;
                        return true;
                    }
                }

                LOG.v("isAnyUser() == false");
                return false;
            }
        }
    }

    public static boolean isKnownUser() {
        for (RegistrationType regType : RegistrationType.getAllKnowUserTypes()) {
            if (isRegistered(regType)) {
                LOG.d("isKnownUser == true, found at least: " + regType);
                return true;
            }
        }

        LOG.d("isKnownUser() == false, none of the following found: " + StringUtils.from(RegistrationType.getAllKnowUserTypes()));
        return false;
    }

    public static boolean isNoUser() {
        return !isAnyUser();
    }

    public static boolean isRegistered(RegistrationType method) {
        switch (method) {
            case ANON:
                return RestClientKeyDao.hasRestClientKey();
            case CUSTOM:
                // Each user-backed case loads the user twice; a missing user yields false rather
                // than an exception.
                return (tryGetUser() != null) ? tryGetUser().isCustomRegistered() : false;
            case FACEBOOK:
                return (tryGetUser() != null) ? tryGetUser().isFacebookRegistered() : false;
            case GOOGLE:
                return (tryGetUser() != null) ? tryGetUser().isGoogleRegistered() : false;
            default:
                // Reached only for a value without a case above; it is reported and treated as not
                // registered.
                ExceptionHandler.logAndSendException(new MissedCaseException("method == " + method));
                return false;
        }
    }

    public static boolean isThisGoogleUser(String googleEmail) {

        if (null == googleEmail) {
            return false;
        }

        // Compared only when a googleId is present; String.equals is case-sensitive, so
        // differently cased addresses do not match.
        return (isRegistered(RegistrationType.GOOGLE)) ? googleEmail.equals(tryGetUser().getGoogleEmail()) : false;
    }


    public static String tryGetClientId() {
        // Returns null whenever isAnyUser is false, even if a stored User with a client id exists.
        if (isAnyUser() && tryGetUser() != null) {
            return tryGetUser().getClientId();
        } else {
            return null;
        }
    }

    private static User tryGetUser() {
        return UserDao.tryLoadUser();
    }
}
