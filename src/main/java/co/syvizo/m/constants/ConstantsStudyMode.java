package co.syvizo.m.constants;

import co.syvizo.m.application.log.loggers.LLog;

/**
 * Compile-time switches and values for study mode. The flags in the danger zone are read as
 * constants, so their committed values are what release builds use.
 */
public class ConstantsStudyMode {

    ////////////////////////////////////////////////////////////////////////////////////
    ////////////////// Danger zone, these modify release build behaviour ///////

    /** This option enables switching to old behaviour for development and testing of lazy loading. */
    public static final boolean DO_NOT_LOAD_LAZY = false;

    /** This option disables the duplication log that appears after database write */
    public static final boolean STUDY_MODE_ITEM_DAO_ENABLE_DUPLICATION_LOG = false;

    /**
     * This option enables the Dedicated Logger. <br>
     * NEVER commit this as true !
     */
    public static final boolean DEDICATED_LOGGER_ENABLED = false;

    /**
     * This option enables error checks that are only for development of the multiple pack classes. <br>
     * Do not activate this if not needed, some of them can crash
     */
    public static final boolean IN_DEVELOPMENT_USE_ERROR_CHECKS = false;

    /** This option disables database writes, useful for development when the data changes, but no changes should be written */
    public static final boolean DB_WRITE_DISABLED = false;

    ////////////////// Danger zone, these modify release build behaviour ///////
    ////////////////////////////////////////////////////////////////////////////////////


    /**
     * Timestamp in milliseconds until which events are logged verbosely.
     */
    public static final long EVENTS_VERBOSE_UNTIL = 1463129556047L;


    /**
     * ID of the pack used as study mode test pack.
     */
    public static final int STUDY_MODE_TEST_PACK = 95699;


    /**
     * Delegates to the Class overload, so this logger also discards everything. parentInstance
     * must be non-null, otherwise getClass() throws NullPointerException.
     */
    public static LLog LOG(Object parentInstance) {
        return LOG(parentInstance.getClass());
    }

    /**
     * Returns a logger that discards all messages.
     */
    public static LLog LOG(Class clazz) {
        // A new anonymous instance is created on every call. Its behaviour does not depend on
        // clazz, so every caller gets the same silent logger.
        return new LLog() {

            @Override
            public void v(String message) {
            }

            @Override
            public void d(String message) {
            }

            @Override
            public void i(String message) {
            }

            @Override
            public void v(String label, Object object) {
            }

            @Override
            public void d(String label, Object object) {
            }

            @Override
            public void i(String label, Object object) {
            }

            @Override
            public void w(String message) {
            }

            @Override
            public void warn_develop(String message) {
            }

            @Override
            public void e(String message) {
            }
        };
    }
}
