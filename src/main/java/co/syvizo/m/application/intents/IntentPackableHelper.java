/*
 * Stores an object in an Intent as a JSON string and reads it back. The extra key is derived from
 * a class name. putInto uses the runtime class of the object, so an extract only finds it when
 * given exactly that class; a subclass instance lands under its own key. extractFrom builds a
 * strict Factory that throws on a null intent, a missing extra or a failed parse. tryExtractFrom
 * builds a TolerantFactory that returns null in those cases. Both parse with JsonHelper and pass
 * an ErrorObjectCreator that decides what a parse failure yields.
 */
package co.syvizo.m.application.intents;

import android.content.Intent;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.io.JsonHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;

public class IntentPackableHelper {

    static final LLog LOG = LLogImpl.getLogger(IntentPackableHelper.class, true);

    /**
     * Uses Class.getName, so a class Foo in package a.b maps to "EXTRA_KEY_a.b.Foo" and a nested
     * class Outer.Inner to "EXTRA_KEY_a.b.Outer$Inner".
     */
    private static String classToKey(Class clazz) {
        return "EXTRA_KEY_" + clazz.getName();
    }

    /**
     * Checks run in a fixed order: a null intent first, then whether the key is present, then the
     * parse. Each failure is reported through ExceptionHandler before its exception leaves.
     */
    public static <T extends IntentPackable> T extractFrom(Intent intent, final Class<T> clazz) {

        final String EXTRA_KEY = classToKey(clazz);

        IntentPackable.Factory<T> factory = new IntentPackable.Factory<T>() {

            private IntentPackable extractData(Intent intent) {
                JsonHelper jsonHelper = new JsonHelper();
                String serializedObject = intent.getStringExtra(EXTRA_KEY);

                // The parse result is cast unchecked to T. The creator given here throws on
                // failure, so this path either returns a parsed object or throws.
                return (T) jsonHelper.fromString(serializedObject, getErrorObjectCreator(intent, serializedObject));
            }

            private IntentPackable extractDataFrom(Intent intent) {
                if (intent.hasExtra(EXTRA_KEY)) {
                    return extractData(intent);
                } else {
                    return IntentPackable.PackableHelper.missingContentThrow(intent, clazz);
                }
            }

            private JsonHelper.ErrorObjectCreator getErrorObjectCreator(final Intent intent, final String serializedObject) {
                return new JsonHelper.ErrorObjectCreator() {
                    @Override
                    public IntentPackable create(Exception e) {
                        LOG.e("" + e);
                        // The raw serialized string is passed as the found object, so the report
                        // shows the text that could not be parsed.
                        return IntentPackable.PackableHelper.corruptContentThrow(intent, clazz, serializedObject);
                    }

                    @Override
                    public Class getTargetClass() {
                        return clazz;
                    }
                };
            }

            @Override
            public T extractFrom(Intent intent) {
                if (IntentPackable.PackableHelper.isNotNull_ForExtract(intent, clazz)) {
                    return (T) extractDataFrom(intent);
                } else {
                    // throwForExtract always throws, so this cast is never applied to a returned
                    // value.
                    return (T) IntentPackable.PackableHelper.throwForExtract(clazz);
                }
            }

        };

        return factory.extractFrom(intent);

    }

    /**
     * Accepts any non-null object, not only IntentPackable ones, and stores it under the key of
     * its runtime class. A null object throws at once. A null intent is only logged and reported,
     * and null comes back. Putting a second object of the same class replaces the first extra,
     * because putExtra overwrites an existing key.
     */
    public static Intent putInto(Intent intent, Object thing) {

        if (thing == null) {
            throw new IllegalArgumentException("object can not be null");
        }

        final String EXTRA_KEY = classToKey(thing.getClass());

        if (IntentPackable.PackableHelper.isNotNull_ForPackage(intent, thing)) {
            LOG.v("putInto( " + thing.toString() + " ) INTENT == " + StringUtils.from(intent));

            JsonHelper jsonHelper = new JsonHelper();
            String objectAsString = jsonHelper.toString(thing);
            intent.putExtra(EXTRA_KEY, objectAsString);
        } else {
            LOG.w("intent == null, check why and how: " + thing);
            ExceptionHandler.logAndSendException(new WarnException());
        }

        return intent;
    }

    /**
     * Signature scheme same as extractFrom(...),
     * but will simply not return a something if missing
     */
    public static <T extends IntentPackable> T tryExtractFrom(Intent intent, final Class<T> clazz) {

        // Uses the same key as putInto and extractFrom, so both read paths find the same extra.
        final String EXTRA_KEY = classToKey(clazz);

        IntentPackable.TolerantFactory<T> factory = new IntentPackable.TolerantFactory<T>() {

            private IntentPackable extractData(Intent intent) {
                JsonHelper jsonHelper = new JsonHelper();
                String serializedObject = intent.getStringExtra(EXTRA_KEY);

                return (T) jsonHelper.fromString(serializedObject, getErrorObjectCreator(intent));
            }


            private IntentPackable extractDataFrom(Intent intent) {
                if (intent.hasExtra(EXTRA_KEY)) {
                    LOG.v("tryExtractFrom found for " + clazz.getSimpleName());
                    return extractData(intent);
                } else {
                    LOG.v("tryExtractFrom not found for " + clazz.getSimpleName() + " in " + StringUtils.from(intent));
                    // A missing key gives null after a verbose log only, with nothing sent to
                    // ExceptionHandler.
                    return IntentPackable.PackableHelper.missingContentTryGet(intent, clazz);
                }
            }

            private JsonHelper.ErrorObjectCreator getErrorObjectCreator(final Intent intent) {
                return new JsonHelper.ErrorObjectCreator() {
                    @Override
                    public IntentPackable create(Exception e) {
                        // A parse failure is logged and mapped to null, where the strict factory
                        // throws IntentExceptionCorruptContent.
                        LOG.e("" + e);
                        return IntentPackable.PackableHelper.nullForTryExtract(clazz);
                    }

                    @Override
                    public Class getTargetClass() {
                        return clazz;
                    }
                };
            }

            @Override
            public T tryExtractFrom(Intent intent) {
                if (IntentPackable.PackableHelper.isNotNull_ForExtract(intent, clazz)) {
                    return (T) extractDataFrom(intent);
                } else {
                    return IntentPackable.PackableHelper.nullForTryExtract(clazz);
                }
            }

        };

        return factory.tryExtractFrom(intent);

    }


}
