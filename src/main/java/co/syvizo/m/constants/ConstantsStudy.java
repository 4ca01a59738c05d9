/*
 * Holds study-screen timings and debug switches, plus LOG factories that return loggers whose
 * methods all have empty bodies. LOG(Object) forwards the object's runtime class to LOG(Class).
 */
package co.syvizo.m.constants;

import co.syvizo.m.application.log.loggers.LLog;

public class ConstantsStudy {

    public static final long STUDY_ITEM_COVER_FADE_IN_DURATION = 200;
    /**
     * Derived from the cover fade: 200 * 2 = 400, and it follows any change to
     * STUDY_ITEM_COVER_FADE_IN_DURATION.
     */
    public static final long STUDY_ITEM_BACKGROUND_FADE_DURATION = STUDY_ITEM_COVER_FADE_IN_DURATION * 2;

    public static final boolean DB_WRITE_DISABLED = false;

    /**
     * Copies DB_WRITE_DISABLED, so it is false now and changes whenever that flag changes.
     */
    public static final boolean STUDY_MODE_ITEM_DAO_ENABLE_DUPLICATION_LOG = DB_WRITE_DISABLED;


    /** Enables dedicated logging */
    public static final boolean DEDICATED_LOGGER_ENABLED = false;


    public static final boolean IN_DEVELOPMENT_USE_ERROR_CHECKS = false;

    public static final int STUDY_TEST_PACK = 95699;

    public static final long EVENTS_VERBOSE_UNTIL = 1463129556047l;

    /** Returns a logger that discards all messages. */
    public static LLog LOG(Class clazz) {
        // Builds a new anonymous instance on every call; clazz is never read, so every caller gets
        // the same behaviour.
        return new LLog() {
            @Override
            public void d(String message) {

            }

            @Override
            public void d(String message, Object object) {

            }

            @Override
            public void e(String message) {

            }

            @Override
            public void i(String message) {

            }

            @Override
            public void i(String message, Object object) {

            }

            @Override
            public void v(String message) {

            }

            @Override
            public void v(String message, Object object) {

            }

            @Override
            public void w(String message) {

            }

            @Override
            public void warn_develop(String message) {

            }
        };
    }

    public static LLog LOG(Object object) {
        // A null object throws NullPointerException from getClass() before LOG(Class) is reached.
        return LOG(object.getClass());
    }

}
