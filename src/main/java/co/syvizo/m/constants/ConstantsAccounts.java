/*
 * Supplies fixed debug account data, including a login mail, passwords, test-user name parts and a
 * safeguard time, for registering and logging in during development. The getters return constants;
 * the first and last names add a fixed variant suffix to a short prefix.
 */
package co.syvizo.m.constants;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ConstantsAccounts {

    private static final LLog LOG = LLogImpl.getLogger(ConstantsAccounts.class, true);

    /** Safeguard threshold for automatically registered debug users: 10 minutes */
    public static final long AUTO_REGISTER_SAFEGUARD_THRESHOLD = 600000L;

    /** It is set to true, we will use a predefined mail */
    private static final boolean USE_FIXED_DEBUG_MAIL = true;
    /** Fixed mail that we can log in with. */
    private static final String FIXED_DEBUG_MAIL_VALUE = "test.user099@testmail.example" ;

	public static final String DebugUserPassword = "X";

    public static final String TestUserEmail_Prefix = "test.user";
    public static final String TestUserEmail_Postfix = "@testmail.example";
    public static final String TestUserFirstName = "Test";
    public static final String TestUserLastName = "User";
    public static final String TestUserPassword = "NotSoSecret";

    private static final boolean USE_RANDOM_VIA_PREFERENCE = false;
    private static final boolean INCLUDE_TIMESTAMP = false;

    /**
     * Always returns the fixed mail value.
     */
    public static String getEmailDebug() {
        return FIXED_DEBUG_MAIL_VALUE;
    }

    /**
     * Prefix plus variant, giving "FN_2031e"; getLastNameDebug gives "LN_2031e" the same way.
     */
    public static String getFirstNameDebug() {
        return "FN_" + getVariantRegisterTests();
    }

    public static String getLastNameDebug() {
        return "LN_" + getVariantRegisterTests();
    }

    public static String getPasswordDebug() {
        return DebugUserPassword;
    }

    private static String getVariantRegisterTests() {
        return "2031e";
    }
}
