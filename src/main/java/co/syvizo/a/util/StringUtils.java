/*
 * Builds readable single-line strings for logging. It offers null-safe string checks, padding and
 * joining helpers, and descriptions of intents, bundles, activities, maps and packs, including a
 * pack's location settings. The core is the private fCallHelper, which the two public overloads
 * feed. Like ctorHelper, it walks an argument array and writes each argument as NULL, an enum
 * name, a plain value or a type-plus-toString pair. Both rely on canDoToStringInFCallOrCtor, so
 * objects of type Context, MiluTheme or PuzzleRound are shown by type and never have toString
 * called. Every method is static, and none writes any field.
 */
package co.syvizo.a.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.ConstantsLogging;
import co.syvizo.alg.PuzzleRound;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.theme.MiluTheme;
import co.syvizo.m.addons.impl.place.data.LocationDao;
import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.getpacks.data.core.Pack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * Utility class to handle Strings
 */
public final class StringUtils {

    /**********************************************************************************************
     * Strings
     **********************************************************************************************/
    public static final String EMPTY_STRING = "";
    /**
     * Used by concatenate in place of a null prefix or postfix, so the gap stays visible in the
     * result.
     */
    public static final String EMPTY_AS_WORD = "EMPTY";
    public static final String NOT_EQUAL_TO = " != ";
    public static final String SPACE = " ";
    public static final String COMMA = ",";
    public static final String DOT = ".";
    public static final String PLUS = " + ";
    public static final String TIMES = " x ";
    public static final String NULL_AS_STRING = "NULL";
    /**
     * Typed as Object, so getActivityClass calls toString on it to obtain the text ERROR.
     */
    public static final Object ERROR_AS_STRING = "ERROR";
    public static final String NEVER_SET = "NEVER_SET";
    public static final String UNDERLINE = "_";
    public static final String ZERO = "0";
    public static final String PARENT = "PARENT";
    public static final String NO_TO_STRING = "NO_TO_STRING: ";
    public static final String NEW_LINE = "\n";
    public static final String RETURN_INDICATOR = " >> ";
    public static final String BRACKET_OPEN = "(";
    public static final String BRACKET_CLOSE = ")";
    public static final String COMMA_WITH_SPACE_RIGHT = ", ";
    public static final String EQUALS = " = ";
    public static final String EQUALS_TRIPLE = " === ";
    public static final String VALUE_WAS = " VALUE WAS: ";
    public static final String ERR_NOT_POSITIVE = "ERR_NOT_POSITIVE";
    public static final String LESS_THAN = " > ";
    public static final String GREATER_THAN = " < ";
    public static final String ERR_CEILING = "ERR_CEILING";
    /**
     * Holds null rather than text, so calling any method on it throws NullPointerException.
     */
    public static final String NO_ERROR_VALUE = null;
    public static final String NEGATIVE = "NEGATIVE";
    public static final String ERR_DUR_NEG = "ERR_DUR_NEG";
    public static final String ERR_DUR_MAX = "ERR_DUR_MAX";
    public static final String ERR_DATE_MIN = "ERR_DATE_MIN";
    public static final String ERR_DATE_MAX = "ERR_DATE_MAX";
    public static final String ERR_PROFICIENCY_MAX = "ERR_PROFICIENCY_MAX";
    public static final String ERR_PROFICIENCY_MIN = "ERR_PROFICIENCY_MIN";
    public static final String SEPARATOR_WITH_SPACES = " | ";
    public static final String MAX_FLAG_CHECKPOINTS = "MAX_FLAG_CHECKPOINTS";
    public static String DURATION_AsShortString = "DUR_";
    public static final String INDENT = "     ";
    public static final String INDENT_LONG = "               ";

    /**
     * Label prefixes: CLASS is used by from(Intent) and from(Bundle), ACTION by from(Intent), and
     * CTOR starts every ctorHelper result.
     */
    public static final String ACTION = "ACTION: ";
    public static final String CLASS = "CLASS: ";
    public static final String CTOR = "CTOR: ";

    /**
     * No Constructor
     */
    private StringUtils() {
        // static function util class
    }

    /**
     * Check if a string is neither null nor empty
     */
    public static boolean notNullNorEmpty(String arg) {
        return !StringUtils.nullOrEmpty(arg);
    }

    /**
     * Check if a string is null or empty
     */
    public static boolean nullOrEmpty(String arg) {
        return arg == null || arg.isEmpty();
    }

    /**
     * Removes all newlines from the string; null becomes "NULL".
     */
    public static String removeNewlines(String responseString) {
        // A null input yields the marker NULL instead of null, so callers can append the result
        // without a check.
        if (responseString == null) {
            responseString = NULL_AS_STRING;
        } else if (!responseString.isEmpty()) {
            // Only line feeds are removed and a carriage return stays, so "a\r\nb" becomes "a\rb";
            // an empty string skips this and is returned as it is.
            String res = responseString.replace("\n", "");
            responseString = res;
        }
        return responseString;
    }


    /**
     * Write a String in lower case and the first character as upper case.
     * @param string The String with only of capitalized characters
     * @return The formatted String
     */
    public static String capitalizeFirstLetterOfString(String string) {
        String result = null;
        // Null and empty input are passed back unchanged, so charAt(0) below never sees an empty
        // builder.
        if (string == null || string.isEmpty()) {
            result = string;
        } else {
            // The whole string is lowered first with the default locale, then only index 0 is
            // raised, so "hELLO wORLD" becomes "Hello world".
            StringBuilder languageNameBuilder = new StringBuilder(string.toLowerCase());
            languageNameBuilder.setCharAt(0, Character.toUpperCase(languageNameBuilder.charAt(0)));
            result =  languageNameBuilder.toString();
        }

        return  result;
    }

    /**
     * A null prefix or postfix turns into EMPTY, e.g. (null, "dog", "s") gives "EMPTYdogs"; a null
     * vocable is not replaced and appears as "null" through string concatenation.
     */
    public static String concatenate(String preFix, String vocable, String postFix) {
        preFix = (preFix == null) ? EMPTY_AS_WORD : preFix;
        postFix = (postFix == null) ? EMPTY_AS_WORD : postFix;

        return preFix + vocable + postFix;
    }

    /**
     * Delegates to Arrays.toString, so a null array gives "null" and {"a", "b"} gives "[a, b]".
     */
    public static String from(Object[] children) {
        return Arrays.toString(children);
    }

    /**
     * Null gives "Bundle == NULL"; otherwise the result is "CLASS: " plus the bundle's simple
     * class name, " | " and its toString.
     */
    public static String from(Bundle bundle) {
        if (bundle == null) {
            return Bundle.class.getSimpleName() + " == NULL";
        }

        return CLASS + bundle.getClass().getSimpleName() + SEPARATOR_WITH_SPACES + bundle.toString();
    }

    /**
     * Builds "CLASS: <type>", then " | ACTION: <action>" if an action is set, then always " | ",
     * then one "key = value | " per extra; a null intent gives NULL.
     */
    public static String from(Intent intent) {
        String result = NULL_AS_STRING;

        if (intent == null) {
            result = NULL_AS_STRING;
        } else {
            StringBuilder logString = new StringBuilder();

            logString.append(StringUtils.CLASS).append(intent.getClass().getSimpleName());

            if (intent.getAction() != null) {
                logString.append(StringUtils.SEPARATOR_WITH_SPACES);
                logString.append(StringUtils.ACTION);
                String actionString = intent.getAction();
                // The package prefix is cut only when the action starts with it, so
                // "co.syvizo.OPEN" logs as OPEN while other actions stay whole.
                if (actionString.startsWith("co.syvizo.")) {
                    actionString = actionString.substring("co.syvizo.".length());
                }
                logString.append(actionString);
            }

            logString.append(StringUtils.SEPARATOR_WITH_SPACES);

            if (intent.getExtras() != null) {
                // Keys with this prefix are shortened to "E_K " plus the rest, so
                // "EXTRA_KEY_co.syvizo.ID" appears as "E_K ID".
                String TO_UPDATE_KEY = "EXTRA_KEY_co.syvizo.";

                StringBuilder extras = new StringBuilder();
                for (String key : intent.getExtras().keySet()) {
                    String keyShort = key;
                    if (key.startsWith(TO_UPDATE_KEY)) {
                        keyShort = "E_K " + key.substring(TO_UPDATE_KEY.length());
                    }

                    // Each pair ends with " | ", so a line with extras always closes with a
                    // separator.
                    extras.append(keyShort).append(EQUALS).append(intent.getExtras().get(key)).append(SEPARATOR_WITH_SPACES);
                }
                if (extras.length() > 0) {
                    logString.append(extras);
                }
            }

            result = logString.toString();
        }

        return result;
    }

    /**
     * Convert a key value map into a string.
     */
    public static String from(Map<String, Object> map) {
        String result;

        if (map == null) {
            result = NULL_AS_STRING;
        } else {
            StringBuilder logString = new StringBuilder();
            logString.append("MAP: ");

            // Entries follow the map's own iteration order, each written as "key = value | ";
            // String.valueOf turns a null value into "null".
            for (String key : map.keySet()) {
                logString.append(key).append(EQUALS)
                        .append(String.valueOf(map.get(key)))
                        .append(SEPARATOR_WITH_SPACES);
            }

            // An empty map gives "MAP:  EMPTY" with two spaces, since the label already ends in
            // one.
            if (map.size() == 0) {
                logString.append(" EMPTY");
            }

            result = logString.toString();
        }

        return result;
    }

    /**
     * After pack.toString(), adds two lines for every profile that LocationDao.Profile.queryForAll
     * returns, telling whether the pack is enabled there in LOCK_SCREEN (LS) and LOADING_SCREEN
     * (PREAPP) mode.
     */
    public static String withLocationInfo(Pack pack) {
        String result;

        if (pack == null) {
            result = StringUtils.NULL_AS_STRING;
        } else {
            String generalInfo = pack.toString();
            final String LINE_BREAK = "\n";

            // Starting with a line break and putting another before each entry leaves an empty
            // line between the pack text and the first profile line.
            String locationInfos = LINE_BREAK;

            for (LocationProfile locationProfile : LocationDao.Profile.queryForAll()) {
                locationInfos += LINE_BREAK + locationProfile.getStaticLocationProfile().name() + " (LS) = " + pack.isEnabled(locationProfile, PuzzleMode.LOCK_SCREEN);
                locationInfos += LINE_BREAK + locationProfile.getStaticLocationProfile().name() + " (PREAPP) = " + pack.isEnabled(locationProfile, PuzzleMode.LOADING_SCREEN);
            }

            result = generalInfo +  locationInfos;
        }

        return result;
    }

    /**
     * A null pack gives NULL and a null title gives an empty string; longer titles are cut to five
     * characters, e.g. "Animals" becomes "Anima".
     */
    public static String shortTitleOf(Pack pack) {
        String packTitle;

        if (pack == null) {
            packTitle = NULL_AS_STRING;
        } else {
            packTitle = pack.getTitle();

            if (packTitle == null) {
                packTitle = EMPTY_STRING;
            }

            final int MAX_LENGTH = 5;
            if (packTitle.length() > MAX_LENGTH) {
                packTitle = packTitle.substring(0, MAX_LENGTH);
            }
        }
        return packTitle;
    }

    /**
     * Returns the simple name of the activity class the intent targets.
     */
    public static String getActivityClass(Intent startIntent) {
        String result;

        if (startIntent == null) {
            result = NULL_AS_STRING;
        } else {
            // Any failure is logged and reported as ERROR instead of thrown, such as an intent
            // without an explicit component (getComponent returns null) or a class name that
            // Class.forName cannot load.
            try {
                ComponentName component = startIntent.getComponent();
                String className = component.getClassName();
                // Class.forName also initialises the class, running its static initialisers if
                // they have not run yet.
                Class<?> activityClass = Class.forName(className);
                result = activityClass.getSimpleName();
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
                result = ERROR_AS_STRING.toString();
            }
        }

        return result;
    }

    /**
     * Returns the simple class name of the activity instead of its toString().
     */
    public static String from(Activity activity) {
        return (activity == null) ? NULL_AS_STRING : activity.getClass().getSimpleName();
    }

    /**
     * Just prefix message with name of used class
     */
    public static String prefixWithClass(Object testInstance, String message) {
        // A null instance yields "NULL " plus the message; otherwise the simple class name and a
        // space come first.
        if (testInstance == null) {
            return "NULL " + message;
        } else {
            return testInstance.getClass().getSimpleName() + " " + message;
        }
    }

    /**
     * Produces a formatted string describing a function call with its arguments.
     * Enums are written as Type.NAME; Integer, String and Long only by value;
     * other arguments as "Type | toString()", where Context, MiluTheme and
     * PuzzleRound are written by type only.
     * for example:
     * functionName( 5 , SomeType | content ) >> 34
     * If a return value is expected, it is appended. If it is null and
     * ENABLED_WARN_ON_NULL_RETURNS is set, a warning is logged.
     */
    private static String fCallHelper(String functionName, Object returnValue, boolean shouldHaveReturnValue, Object[] arguments) {

        // A return value passed while none is expected is only reported; formatting goes on and
        // the value is not appended.
        if (!shouldHaveReturnValue && returnValue != null) {
            ConstantsLogging.error("Invalid internal logging call | !shouldHaveReturnValue && returnValue != null");
        }

        // A null argument array counts as zero arguments, so fCallHelper("load", null) gives
        // "load()".
        int argLen = 0;
        if (arguments != null) {
            argLen = arguments.length;
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(functionName);
        stringBuilder.append(BRACKET_OPEN);
        // Spaces go inside the brackets only when there are arguments, giving "f( a , b )" but
        // "f()".
        if (argLen > 0) stringBuilder.append(SPACE);

        if (argLen > 0) {
            int currentIndex = 0;
            for (Object o : arguments) {
                // A null element writes NULL and skips every type check below.
                if (o == null) {
                    stringBuilder.append(NULL_AS_STRING);
                } else {
                    boolean didLogArgument = false;
                    {
                        didLogArgument = didAppendSpecial(o, stringBuilder);
                    }

                    if (!didLogArgument) {
                        if (!skipClassInfo(o)) {
                            didLogArgument = true;
                            stringBuilder.append(o.getClass().getSimpleName());
                        }
                        // The separator follows the type name only when one was written, so a bare
                        // Integer gets no leading " | ".
                        if (didLogArgument) stringBuilder.append(SEPARATOR_WITH_SPACES);

                        // For example, a Context argument of class MainActivity writes
                        // "MainActivity | " and nothing more, since its toString is not called.
                        if (canDoToStringInFCallOrCtor(o)) {
                            stringBuilder.append(o.toString());
                            didLogArgument = true;
                        }
                    }

                    if (!didLogArgument) {
                        stringBuilder.append(o.getClass().getSimpleName());
                    }
                }

                // " , " goes between arguments but not after the last, e.g. "load( 5 ,
                // PuzzleMode.LOCK_SCREEN , abc )".
                if (currentIndex + 1 < argLen) {
                    stringBuilder.append(SPACE).append(COMMA).append(SPACE);
                }

                currentIndex++;
            }
        }

        if (argLen > 0) stringBuilder.append(SPACE);
        stringBuilder.append(BRACKET_CLOSE);

        if (shouldHaveReturnValue) {
            // Concatenating with "" lets a null return print as " >> null"; the warning below then
            // logs the whole text when the flag is on.
            stringBuilder.append(RETURN_INDICATOR).append("" + returnValue);
            if (returnValue == null && ConstantsLogging.ENABLED_WARN_ON_NULL_RETURNS) {
                ConstantsLogging.warn("NULL_Return warn for: " + stringBuilder.toString());
            }
        }

        return stringBuilder.toString();
    }

    private static boolean skipClassInfo(Object o) {
        // Only Integer, String and Long values skip the type name; other number types such as
        // Double still get one.
        return o == null || o instanceof Integer || o instanceof String || o instanceof Long;
    }

    private static boolean didAppendSpecial(Object o, StringBuilder builder) {
        boolean didLogArgument = false;
        // An enum constant with its own class body is an anonymous subclass whose simple name is
        // empty, so only ".NAME" is written for it.
        if (o instanceof Enum) {
            builder.append(o.getClass().getSimpleName()).append(".").append(((Enum) o).name());
            didLogArgument = true;
        }
        return didLogArgument;
    }

    /**
     * Describes a function call including its return value.
     */
    public static String fCallHelper(String functionName, Object returnValue, Object[] arguments) {
        // Always expects a return value, so the text ends with " >> " and the value, and a null
        // value can trigger the warning.
        return fCallHelper(functionName, returnValue, true, arguments);
    }

    /**
     * There usually is no need to check the passed arguments's type before applying
     * this method to them. Instead this check is performed inside the method.
     *
     * @param functionName name of the called function
     */
    public static String fCallHelper(String functionName, Object[] arguments) {
        // Passes no return value and marks none expected, so the text ends at the closing bracket.
        return fCallHelper(functionName, null, false, arguments);
    }

    /**
     * Constructor calling log mapping
     * CTOR: TestClass( String | CONTENT , Integer | 5 )
     */
    public static String ctorHelper(Class tagClass, Object[] arguments) {
        // tagClass must not be null, since its simple name is read at once.
        StringBuilder stringBuilder = new StringBuilder(CTOR);
        stringBuilder.append(tagClass.getSimpleName());

        int argLen = 0;
        if (arguments != null) {
            argLen = arguments.length;
        }

        stringBuilder.append(BRACKET_OPEN);
        if (argLen > 0) stringBuilder.append(SPACE);

        if (arguments != null) {
            int currentIndex = 0;
            for (Object o : arguments) {
                if (o == null) {
                    stringBuilder.append(NULL_AS_STRING);
                } else {

                    boolean didLogArgument = false;

                    // Unlike fCallHelper, every non-null argument gets its type name and " | ",
                    // Integer and String included, and enums go through toString, e.g. "CTOR: Foo(
                    // String | abc , Integer | 5 )".
                    stringBuilder.append(o.getClass().getSimpleName());
                    didLogArgument = true;
                    stringBuilder.append(SEPARATOR_WITH_SPACES);

                    // Context, MiluTheme and PuzzleRound arguments end at "Type | " without their
                    // toString.
                    if (canDoToStringInFCallOrCtor(o)) {
                        stringBuilder.append(o.toString());
                        didLogArgument = true;
                    }

                    if (!didLogArgument) {
                        stringBuilder.append(o.getClass().getSimpleName());
                    }
                }

                if (currentIndex + 1 < argLen) {
                    stringBuilder.append(SPACE).append(COMMA).append(SPACE);
                }

                currentIndex++;
            }
        }

        if (argLen > 0) stringBuilder.append(SPACE);
        stringBuilder.append(BRACKET_CLOSE);

        return stringBuilder.toString();
    }

    /**
     * Merging strings with a plus in between.
     */
    public static String concatenateWithPlus(String... strings) {
        // ("a", "b", "c") gives "a + b + c"; no arguments give an empty string, and a null element
        // appears as "null".
        StringBuilder result = new StringBuilder();
        for (int stringIndex = 0; stringIndex < strings.length; stringIndex++) {
            result.append(strings[stringIndex]);
            if (stringIndex < strings.length - 1) {
                result.append(PLUS);
            }
        }
        return result.toString();
    }

    /**
     * Excludes null, Context and MiluTheme; concatWithNewlines uses this check alone, so it still
     * calls toString on a PuzzleRound.
     */
    private static boolean canDoToString(Object o) {
        return o != null &&
                !(o instanceof Context) &&
                !(o instanceof MiluTheme);
    }

    /**
     * Adds PuzzleRound to the excluded types, for use by fCallHelper and ctorHelper only.
     */
    private static boolean canDoToStringInFCallOrCtor(Object o) {
        return canDoToString(o) &&
                !(o instanceof PuzzleRound);
    }

    /**
     * Elements are appended back to back with no separator.
     */
    public static String concatWithNewlines(ArrayList results) {
        StringBuilder b = new StringBuilder();
        // A null list throws NullPointerException here; null elements and excluded types are
        // written as "NO_TO_STRING: " plus NULL or their simple class name.
        for (Object o : results) {

            if(canDoToString(o)) {
                b.append(o.toString());
            } else {
                b.append(NO_TO_STRING).append(o == null ? NULL_AS_STRING : o.getClass().getSimpleName());
            }
        }
        return b.toString();
    }

    /**
     *  Creates a String from a list of args for a fabric call
     * @param arguments given args, NULL returns an empty string
     */
    public static String fCallArgsFabric(Object[] arguments) {
        if (arguments == null) {
            return "";
        }

        StringBuilder b = new StringBuilder();
        int maxCount = arguments.length;
        int currentCount = 0;

        // Each value's toString is cut to its first 20 characters and values are joined by " | ",
        // e.g. {null, 7} gives "NULL | 7"; an empty array gives an empty string.
        for (Object o : arguments) {
            if (o == null) {
                b.append("NULL");
            } else {
                String toString = o.toString();
                if (toString.length() > 20) {
                    toString = toString.substring(0, 20);
                }
                b.append(toString);
            }

            currentCount++;
            if (currentCount < maxCount) {
                b.append(SEPARATOR_WITH_SPACES);
            }
        }

        return b.toString();
    }

    public static String concatWithComma(Object[] values) {
        StringBuilder b = new StringBuilder();
        b.append(BRACKET_OPEN);

        // Null and empty arrays both give "()"; otherwise values are joined by ", ", e.g. {1,
        // null} gives "(1, NULL)".
        if ((values != null) && (values.length > 0)) {
            // Counting from 1 makes currentIndex equal the number of values written so far, so no
            // comma follows the last one.
            int currentIndex = 1;
            for (Object o : values) {
                if (o != null) {
                    b.append(o.toString());
                } else {
                    b.append(NULL_AS_STRING);
                }

                if (currentIndex < values.length) {
                    b.append(COMMA_WITH_SPACE_RIGHT);
                }

                currentIndex++;
            }
        }

        b.append(BRACKET_CLOSE);
        return b.toString();
    }

    public static String padRightAndConcat(String leftString, int padding, Object rightString) {
        // The right value is appended through string concatenation, so a null becomes "null".
        return padRight(leftString, padding) + rightString;
    }

    public static String padLeft(String s, int n) {
        // For a positive n, n is a minimum width: a shorter string gets leading spaces, e.g.
        // ("ab", 5) gives "   ab", and a longer one is kept whole.
        return String.format("%1$" + n + "s", s);
    }

    public static String padRight(String s, int n) {
        // Same width rule with the '-' flag, so the padding goes after the text: ("ab", 5) gives
        // "ab   ".
        return String.format("%1$-" + n + "s", s);
    }

    public static String padNumberLeft(int intValue, int totalDigits) {
        // Zero-fills to totalDigits characters, counting a minus sign, so (7, 3) gives "007" and
        // (-7, 3) gives "-07"; longer numbers are not cut.
        return String.format("%0" + totalDigits + "d", intValue);
    }
}
