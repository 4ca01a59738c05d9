/*
 * Defines objects that write themselves into an Intent, factories that read them back, and shared
 * helpers for a null intent, a missing extra or unreadable content. JacksonIntentPackableHelper
 * stores an object as a string from JsonHelper, in an extra keyed by "EXTRA_KEY_" plus a class
 * name. extractFrom reports and throws on a null intent, a missing extra or unparsable content.
 * tryExtractFrom returns null in those cases, reporting only the null intent and logging parse
 * errors. On put the key comes from the object's runtime class; on extract it comes from the
 * requested class, so both sides must name the same concrete class.
 */
package co.syvizo.a.intents;

import android.content.Intent;
import android.support.annotation.Nullable;

import co.syvizo.a.exceptions.IntentExceptionCorruptContent;
import co.syvizo.a.exceptions.IntentExceptionMissingContent;
import co.syvizo.a.exceptions.IntentExceptionNullIntent;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.io.JsonHelper;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.meta.ConceptInterface;
import co.syvizo.a.util.StringUtils;

import java.util.HashMap;

public interface IntentPackable extends ConceptInterface {

    /**
     * Implementations store their state as extras on the intent; IntentPackableSet returns the
     * same intent it was given.
     */
    Intent putInto(Intent intent);

    /**
     * Strict reader; the shown implementation throws when content is absent or unreadable.
     */
    interface Factory<T extends IntentPackable> {
        T extractFrom(Intent intent);
    }

    /**
     * Lenient reader; the shown implementation returns null instead of throwing.
     */
    interface TolerantFactory<T extends IntentPackable> {
        T tryExtractFrom(Intent intent);
    }

    /**
     * Unlike the other factories, T is not bound to IntentPackable, so it can yield any type.
     */
    interface MultiFactory<T> {
        T tryExtractFrom(Intent intent);
    }

    class PackableHelper {

        /**
         * On a null intent, reports an IllegalArgumentException and returns false rather than
         * throwing, so the caller picks the follow-up.
         */
        public static boolean isNotNull_ForExtract(Intent intent, Class desiredClass) {
            if (intent == null) {
                RuntimeException exception = new IllegalArgumentException("NULL Intent, cant extract " + desiredClass + " from NULL");
                ExceptionHandler.logAndSendException(exception);
                return false;
            }

            return true;
        }

        /**
         * objectToPackage is used only in the message text.
         */
        public static boolean isNotNull_ForPackage(Intent intent, Object objectToPackage) {
            if (intent == null) {
                RuntimeException exception = new IllegalArgumentException("NULL Intent, cant package " + objectToPackage + " into NULL");
                ExceptionHandler.logAndSendException(exception);
                return false;
            }

            return true;
        }

        /* Error Handling here */

        public static <T> T nullForTryExtract(Class<T> desiredClass) {
            // The class argument only fixes T for the caller; nothing is reported here.
            return null;
        }

        /**
         * Declared to return T so callers can write return throwForExtract(...), but it always
         * throws after reporting.
         */
        public static <T> T throwForExtract(Class<T> desiredClass) {
            RuntimeException exception = IntentExceptionNullIntent.duringExtract(desiredClass);
            ExceptionHandler.logAndSendException(exception);
            throw exception;
        }

        /**
         * Same report as throwForExtract, but returns null instead of throwing.
         */
        public static @Nullable
        <T> T tryExtractFromNull(Class<T> desiredClass) {
            RuntimeException exception = IntentExceptionNullIntent.duringExtract(desiredClass);
            ExceptionHandler.logAndSendException(exception);
            return null;
        }

        /**
         * Tolerant answer for an absent extra: null with no report.
         */
        public static <T> T missingContentTryGet(Intent intent, Class desiredClass) {
            return null;
        }

        /**
         * Strict answer for an absent extra: reports, then throws IntentExceptionMissingContent.
         */
        public static <T> T missingContentThrow(Intent intent, Class desiredClass) {
            RuntimeException exception = new IntentExceptionMissingContent(intent, desiredClass);
            ExceptionHandler.logAndSendException(exception);
            throw exception;
        }

        /**
         * The raw content is passed into the exception so the bad payload shows up in the report.
         */
        public static <T> T corruptContentThrow(Intent intent, Class desiredClass, Object content) {
            RuntimeException exception = new IntentExceptionCorruptContent(intent, desiredClass, content);
            ExceptionHandler.logAndSendException(exception);
            throw exception;
        }


        /* Useful util methods */

        public static void logSerializeTypeError(Object object, Class desiredClass, Intent intent) {
            // Reports a type mismatch without throwing; the caller continues.
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Expected " + desiredClass + " but found " + object + " in " + StringUtils.from(intent)));
        }

    }


    class JacksonIntentPackableHelper {

        private static final HashMap<Class, Long> lastLog = new HashMap<Class, Long>();

        /**
         * For example, IntentPackableSet maps to
         * "EXTRA_KEY_co.syvizo.a.intents.IntentPackableSet".
         */
        private static String classToKey(Class c) {
            String extraKey = "EXTRA_KEY_" + c.getName();
            return extraKey;
        }

        /**
         * Builds a one-off Factory that captures the key, logger and class, then runs it once. A
         * null intent goes to throwForExtract, a missing extra to missingContentThrow, and a
         * failure passed to the ErrorObjectCreator to corruptContentThrow.
         */
        public static <T extends IntentPackable> T extractFrom(Intent intent, Class<T> typeHelper) {
            final String EXTRA_KEY = classToKey(typeHelper);
            final LLog LOG = LLogImpl.getLogger(typeHelper);

            Factory<T> factory = new Factory<T>() {

                @Override
                public T extractFrom(Intent intent) {

                    if (PackableHelper.isNotNull_ForExtract(intent, typeHelper)) {
                        return extractDataFrom(intent);
                    } else {
                        return PackableHelper.throwForExtract(typeHelper);
                    }

                }

                private T extractDataFrom(Intent intent) {
                    // hasExtra checks only that the key is present, not that its value is
                    // readable.
                    if (intent.hasExtra(EXTRA_KEY)) {
                        return extractData(intent);
                    } else {
                        return PackableHelper.missingContentThrow(intent, typeHelper);
                    }
                }

                private T extractData(Intent intent) {
                    JsonHelper jsonHelper = new JsonHelper();
                    // The raw string is kept so it can be attached to the corrupt-content
                    // exception.
                    String content = intent.getStringExtra(EXTRA_KEY);
                    return jsonHelper.fromString(content, getErrorObjectCreator(intent, content));
                }

                private JsonHelper.ErrorObjectCreator<T> getErrorObjectCreator(final Intent intent, final String content) {
                    return new JsonHelper.ErrorObjectCreator<T>() {
                        @Override
                        public T create(Exception forException) {
                            // Logged under the target class's logger before the throw below.
                            LOG.e("" + forException);
                            return PackableHelper.corruptContentThrow(intent, typeHelper, content);
                        }

                        @Override
                        public Class<T> getTargetClass() {
                            return typeHelper;
                        }
                    };
                }

            };

            return factory.extractFrom(intent);
        }


        /**
         * Same steps as extractFrom, but every failure branch ends in null.
         */
        public static <T extends IntentPackable> T tryExtractFrom(Intent intent, Class<T> typeHelper) {
            final String EXTRA_KEY = classToKey(typeHelper);
            final LLog LOG = LLogImpl.getLogger(typeHelper);

            TolerantFactory<T> tolerantFactory = new TolerantFactory<T>() {

                @Override
                public T tryExtractFrom(Intent intent) {

                    if (PackableHelper.isNotNull_ForExtract(intent,typeHelper)) {
                        return extractDataFrom(intent);
                    } else {
                        return PackableHelper.nullForTryExtract(typeHelper);
                    }

                }

                private T extractDataFrom(Intent intent) {
                    if (intent.hasExtra(EXTRA_KEY)) {
                        return extractData(intent);
                    } else {
                        // An absent extra gives null silently, with no log or report.
                        return PackableHelper.missingContentTryGet(intent, typeHelper);
                    }
                }

                private T extractData(Intent intent) {
                    JsonHelper jsonHelper = new JsonHelper();
                    return jsonHelper.fromString(intent.getStringExtra(EXTRA_KEY), getErrorObjectCreator(intent));
                }

                private JsonHelper.ErrorObjectCreator<T> getErrorObjectCreator(final Intent intent) {
                    return new JsonHelper.ErrorObjectCreator<T>() {
                        @Override
                        public T create(Exception forException) {
                            // Parse failures are logged, then turned into null.
                            LOG.e("" + forException);
                            return PackableHelper.nullForTryExtract(typeHelper);
                        }

                        @Override
                        public Class<T> getTargetClass() {
                            return typeHelper;
                        }
                    };
                }
            };

           return tolerantFactory.tryExtractFrom(intent);
        }

        /**
         * A null object throws immediately. A null intent is reported and returned as is. Putting
         * a second object of the same class replaces the earlier extra, since putExtra overwrites
         * the same key.
         */
        public static Intent putInto(Intent intent, Object object) {

            if (object == null) {
                throw new IllegalArgumentException();
            }

            LLog LOG = LLogImpl.getLogger(object.getClass());
            final String EXTRA_KEY = classToKey(object.getClass());

            if (PackableHelper.isNotNull_ForPackage(intent, object)) {

                JsonHelper jsonHelper = new JsonHelper();
                intent.putExtra(EXTRA_KEY, jsonHelper.toString(object));
            }

            return intent;
        }
    }

}
