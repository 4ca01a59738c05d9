/*
 * Defines objects that write themselves into an Android Intent, together with the factory
 * contracts that read them back and shared helpers for the failure cases. Factory implementations
 * return an object or throw, TolerantFactory ones may return null, and MultiFactory leaves the
 * returned type to the receiver. PackableHelper reports each failure through ExceptionHandler
 * before acting on it. Depending on the helper, it then returns a boolean, returns null or throws
 * the reported exception, which lets strict and tolerant callers share the same reporting.
 */
package co.syvizo.m.application.intents;

import android.content.Intent;
import android.support.annotation.Nullable;

import co.syvizo.m.application.bugtracking.exceptions.IntentExceptionCorruptContent;
import co.syvizo.m.application.bugtracking.exceptions.IntentExceptionMissingContent;
import co.syvizo.m.application.bugtracking.exceptions.IntentExceptionNullIntent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.attic.meta.ConceptInterface;

public interface IntentPackable extends ConceptInterface {

    /**
     * Writes this object into the given intent and returns that intent, so calls can be chained.
     */
    Intent putInto(Intent intent);

    interface Factory<T extends IntentPackable> {
        /**
         * Strict read: the implementation in IntentPackableHelper throws when the intent is null,
         * the extra is missing or its content cannot be parsed.
         */
        T extractFrom (Intent intent);
    }

    /**
     * Similar to {@link Factory}, but one instant can extract many types
     * and its the receivers responsibility to decide what to get out of some intent
     */
    public interface MultiFactory<T> {
        T tryExtractFrom(Intent intent);
    }

    /**
     * In the same cases where Factory would throw, implementations return null instead.
     */
    interface TolerantFactory<T extends IntentPackable> {
        @Nullable
        T tryExtractFrom(Intent intent); // Returns something or NULL
    }

    /****************************************************************
     *
     * Helper
     *
     ****************************************************************/

    class PackableHelper {

        /**
         * Returns true for a non-null intent. For a null intent it reports an
         * IllegalArgumentException naming the class and returns false, leaving the fallback to the
         * caller.
         */
        public static boolean isNotNull_ForExtract (Intent intent, Class clazz) {


            if (intent != null) {
                return true;
            } else {
                IllegalArgumentException exception = new IllegalArgumentException("NULL Intent, cant extract " + clazz + " from NULL");
                ExceptionHandler.logAndSendException(exception);
                return false;
            }
        }

        /**
         * Same check for the write direction; the report includes the object's toString instead of
         * a class.
         */
        public static boolean isNotNull_ForPackage(Intent intent, Object packedObject) {

            if (intent != null) {
                return true;
            } else {
                IllegalArgumentException exception = new IllegalArgumentException("NULL Intent, cant package " + packedObject + " into NULL");
                ExceptionHandler.logAndSendException(exception);
                return false;
            }
        }

        /**
         * Reports a null-intent extract and returns null instead of throwing.
         */
        @Nullable
        public static <T> T tryExtractFromNull(Class<T> clazz) {

            IntentExceptionNullIntent exception = IntentExceptionNullIntent.duringExtract(clazz);
            ExceptionHandler.logAndSendException(exception);
            return null;
        }

        public static void logSerializeTypeError(Object object, Class clazz, Intent intent) {

            IllegalArgumentException exception = new IllegalArgumentException(
                    "Expected " + clazz + " but found " + object + " in " + StringUtils.from(intent));

            ExceptionHandler.logAndSendException(exception);
        }

        /**
         * Reports and then throws, so it never returns normally. The generic return type only lets
         * callers write it in a return position.
         */
        public static <T> T corruptContentThrow(Intent intent, Class clazz, Object foundObject) {
            IntentExceptionCorruptContent exception = new IntentExceptionCorruptContent(intent, clazz, foundObject);
            ExceptionHandler.logAndSendException(exception);
            throw exception;
        }

        /**
         * Returns null without any report; tolerant readers use it when the extra is absent.
         */
        public static <T> T missingContentTryGet(Intent intent, Class clazz) {
            return null;
        }

        /**
         * Strict counterpart of missingContentTryGet: reports the missing extra, then throws.
         */
        public static <T> T missingContentThrow(Intent intent, Class clazz) {
            IntentExceptionMissingContent exception = new IntentExceptionMissingContent(intent, clazz);
            ExceptionHandler.logAndSendException(exception);
            throw exception;
        }

        public static <T> T nullForTryExtract(Class<T> clazz) {
            return null;
        }

        /**
         * Builds the same exception as tryExtractFromNull, but throws it for strict reads.
         */
        public static <T> T throwForExtract(Class<T> clazz) {
            IntentExceptionNullIntent exception = IntentExceptionNullIntent.duringExtract(clazz);
            ExceptionHandler.logAndSendException(exception);
            throw exception;
        }
    }
}
