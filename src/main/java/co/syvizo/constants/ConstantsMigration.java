/*
 * Holds the anonymous-registration retry wait of 600000 milliseconds and support email settings
 * for migration errors.
 */
package co.syvizo.constants;

public class ConstantsMigration {
    public static long RETRY_AnonRegister_WAIT_FOR = 1000 * 60 * 10;

    public static final String SUPPORT_EMAIL = "support@learnapp.example";
    public static final String EMAIL_URL_SCHEME = "mailto";
    public static final String MIGRATION_EMAIL_SUBJECT = "Data Migration error";
}
