/*
 * Builds readable one-line strings, mostly for log output, from strings, packs, collections, maps,
 * arrays and Android intents, bundles and activities. The methods are static and keep no state of
 * their own; they share the placeholder words and separators declared at the top, so a null input
 * usually comes back as the "NULL" word instead of throwing. Most methods stand alone and need no
 * call order, but withLocationInfo reads location profiles from the database on each call, so its
 * output depends on stored data.
 */
package co.syvizo.m.application.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.addons.impl.place.data.LocationProfileDao;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/**
 * Collects some string functions.
 * Also can combine other STRINGS
 */
public final class StringUtils {
    private static final LLog LOG = LLogImpl.getLogger(StringUtils.class);

    private StringUtils() {
        //Do not instantiate
    }

    /**
     * Placeholder words written in place of values that are null, empty, failed or unset; most
     * null checks below return NULL_AS_STRING.
     */
    public static final String NULL_AS_STRING = "NULL";
    public static final String EMPTY_AS_WORD = "EMPTY";
    public static final String ERROR_AS_STRING = "ERROR";
    public static final String TTS_NOT_SUPPORTED = "TTS NOT SUPPORTED";
    public static final String NO_TO_STRING = "NO_TO_STRING: ";
    public static final String CLASS = "CLASS: ";
    public static final String CTOR = "CTOR: ";
    public static final String ACTION = "ACTION: ";
    public static final String UNKNOWN = "NOT_SET";
    public static final String NEVER_SET = "NEVER_SET";

    public static final String TIMESTAMP_AS_STRING = "TIMESTAMP";
    public static final String NEGATIVE = "NEGATIVE";

    public static final String MAX_FLAG_CHECKPOINTS = "MAX_FLAG_CHECKPOINTS";

    public static final String PARENT = "PARENT";

    public static final String ERR_DATE_MIN = "ERR_DATE_MIN";
    public static final String ERR_DATE_MAX = "ERR_DATE_MAX";
    public static final String ERR_PROFICIENCY_MIN = "ERR_PROFICIENCY_MIN";
    public static final String ERR_PROFICIENCY_MAX = "ERR_PROFICIENCY_MAX";
    public static final String ERR_CEILING = "ERR_CEILING";

    public static final String NO_DURATION = "NO_DURATION";
    public static final String NEGATIVE_DURATION = "NEGATIVE_DURATION";
    public static final String ERR_DUR_MAX = "ERR_DUR_MAX";
    public static final String ERR_DUR_NEG = "ERR_DUR_NEG";

    public static String DURATION_AsShortString = "DUR_";

    public static final String ERR_NOT_POSITIVE = "ERR_NOT_POSITIVE";

    public static final String NO_ERROR_AS_STRING = "NO ERROR";
    public static final String NO_ERROR_VALUE = null;

    public static final String RETURN_INDICATOR = " >> ";
    public static final String LESS_THAN = " > ";
    public static final String GREATER_THAN = " < ";
    public static final String EQUALS_WITH_SPACES = " = ";
    public static final String NOT_EQUAL_TO = " != ";
    public static final String EQUALS_TRIPLE = " === ";
    public static final String HASH_AS_SEPARATOR_WITH_SPACES = " # ";
    public static final String ZERO = "0";
    public static final String BRACKET_OPEN = "(";
    public static final String BRACKET_CLOSE = ")";
    public static final String NEW_LINE = "\n";
    public static final String EMPTY_STRING = "";
    public static final String SPACE = " ";
    public static final String COMMA = ",";
    public static final String TIMES = " x ";
    public static final String COMMA_WITH_SPACE_RIGHT = ", ";
    public static final String SEPARATOR = "|";
    public static final String SEPARATOR_WITH_SPACES = " | ";
    public static final String UNDERSCORE = "_";
    public static final String DOT = ".";
    public static final String PLUS = " + ";

    public static final String INDENT = "     ";
    public static final String INDENT_LONG = "               ";

    /**
     * Util method to capitalize First letter of a String
     * @param text The text from which the first letter is to be capitalized
     * @return The modified String with first letter capitalized
     */
    public static String capitalizeFirstLetterOfString(String text) {
        if(text==null) {
            return null;
        }
        if (text.isEmpty()) {
            return text;
        }

        // The whole string is lowercased before the first character is raised, so "hELLO wORLD"
        // becomes "Hello world", not "HELLO wORLD".
        StringBuilder stringBuilder = new StringBuilder(text.toLowerCase());
        stringBuilder.setCharAt(0,(Character.toUpperCase(stringBuilder.charAt(0))));
        return stringBuilder.toString();
    }

    public static String concatenate(String VarOne, String ConcateString, String VarTwo)
    {
        // A null VarOne keeps this "EMPTY" start, and a null VarTwo appends "EMPTY". For example,
        // concatenate(null, "-", "x") gives "EMPTY-x". A null ConcateString is appended by += as
        // the text "null".
        String concatenate = StringUtils.EMPTY_AS_WORD;

        if (VarOne != null) concatenate = VarOne;
        concatenate += ConcateString;
        if (VarTwo != null) concatenate += VarTwo;
        else concatenate += StringUtils.EMPTY_AS_WORD;

        return concatenate;
    }

    public static String concatenateWithPlus(String... elements) {
        StringBuilder stringBuilder = new StringBuilder();

        // Joins with " + " only between elements, so ("a", "b", "c") gives "a + b + c", one
        // element gives it alone and no elements give "". A null element is appended as "null",
        // and a null array throws NullPointerException on elements.length.
        for(int i = 0; i < elements.length; i++) {
            stringBuilder.append(elements[i]);

            if (i < elements.length - 1) {
                stringBuilder.append(PLUS);
            }
        }

        return String.valueOf(stringBuilder);
    }

    public static boolean notNullNorEmpty(String stringToCheck) {
        return !nullOrEmpty(stringToCheck);
    }

    public static boolean nullOrEmpty(String stringToCheck) {
        // Only null or length zero counts; a string of spaces is not empty.
        return stringToCheck == null ? true : stringToCheck.isEmpty();
    }

    /**
     * The pack's toString, then two lines a location profile: whether the pack is enabled there
     * on the lock screen (LS) and on the loading screen (PREAPP). The profiles are read from the
     * database on every call.
     */
    public static String withLocationInfo(Pack pack) {
        String result;

        if (pack == null) {
            result = StringUtils.NULL_AS_STRING;
        } else {
            String generalInfo = pack.toString();
            final String LINE_BREAK = "\n";

            // Starting with a line break leaves a blank line between the pack's toString and the
            // profile lines; each stored profile then adds two lines.
            String locationInfos = LINE_BREAK;

            for (LocationProfile locationProfile : LocationProfileDao.queryForAll()) {
                locationInfos += LINE_BREAK + locationProfile.getStaticLocationProfile().name() + " (LS) = " + pack.isEnabled(locationProfile, PuzzleMode.LOCK_SCREEN);
                locationInfos += LINE_BREAK + locationProfile.getStaticLocationProfile().name() + " (PREAPP) = " + pack.isEnabled(locationProfile, PuzzleMode.LOADING_SCREEN);
            }

            result = generalInfo +  locationInfos;
        }

        return result;
    }

    public static String shortTitleOf(Pack pack) {
        if (pack == null) {
            return NULL_AS_STRING;
        }

        String titleAllButShort = pack.getTitle();
        // A missing title is treated as "" so the substring call cannot fail.
        if (titleAllButShort == null) {
            titleAllButShort = "";
        }

        // Keeps at most the first five characters, so "Puzzles" becomes "Puzzl", while shorter
        // titles stay whole.
        String shortTitle =  titleAllButShort.length() > 5 ? titleAllButShort.substring(0, 5) : titleAllButShort;
        return shortTitle;
    }

    public static String from(Collection objects) {

        StringBuilder result = new StringBuilder();
        result.append("Collection").append(" ").append("{");

        // Null and empty input both give a fixed marker after the "Collection {" prefix, so the
        // two cases can be told apart in logs.
        if (objects == null) {
            result.append(" NULL }");
            return result.toString();
        }

        if (objects.isEmpty()) {
            result.append(" EMPTY }");
            return result.toString();
        }

        int size = objects.size();
        int i = 0;

        // The counter i is compared to the size so a comma goes between items but not after the
        // last. For [1, null, 3] the result is "Collection {1,NULL,3 }", with no space after the
        // brace.
        for (Object object : objects) {
            if (object == null) {
                result.append(NULL_AS_STRING);
            } else {
                result.append(object.toString());
            }


            if (i < size - 1) {
                result.append(",");
            }

            i++;
        }

        result.append(" }");

        return result.toString();
    }

    public static String concatWithNewlines(ArrayList arrayList) {
        StringBuilder result = new StringBuilder();

        // Items are appended back to back with no separator, so only line breaks already inside an
        // item's own text show up. A null list throws NullPointerException when the loop starts.
        for (Object object : arrayList) {
            if (canDoToString(object)) {
                result.append(object.toString());
            } else {
                // Objects that canDoToString refuses are shown by class name only, such as
                // "NO_TO_STRING: " followed by the simple name, or the "NULL" word for null.
                result.append(StringUtils.NO_TO_STRING).append(object == null ? NULL_AS_STRING : object.getClass().getSimpleName());
            }
        }

        return result.toString();
    }

    /**
     * Refuses null, any Context and any View, so these objects are shown by class name and their
     * own toString is never called.
     */
    private static boolean canDoToString(Object o) {

        if (o == null ) {
            return false;
        }

        if (o instanceof Context) {
            return false;
        }

        if (o instanceof View) {
            return false;
        }

        return true;
    }

    private static boolean canDoToStringInFCallOrCtor(Object o) {
        if (!canDoToString(o)) {
            return false;
        }

        return !(o instanceof PuzzleRound);
    }

    public static String prefixWithClass(Object object, String parameter) {
        if (object == null) {
            return StringUtils.NULL_AS_STRING + " " + parameter;
        }

        // Only the class's simple name is used, without its package; a null parameter is appended
        // as "null".
        return object.getClass().getSimpleName() + " " + parameter;
    }

    public static String removeNewlines(String messageWithNewlines)
    {
        if (messageWithNewlines == null) {
            return StringUtils.NULL_AS_STRING;
        }

        if (messageWithNewlines.isEmpty()) {
            return messageWithNewlines;
        }

        // Only "\n" is removed; a "\r" from a "\r\n" pair stays in the text.
        return messageWithNewlines.replace(StringUtils.NEW_LINE, StringUtils.EMPTY_STRING);
    }

    public static String padRight(String stringToPad, int width) {
        if(stringToPad == null) { stringToPad = StringUtils.EMPTY_STRING; }
        // Builds a format such as "%1$-5s", which pads on the right with spaces: ("ab", 5) gives
        // "ab   ". Text longer than width is kept whole, not cut.
        return String.format("%1$-" + width + "s", stringToPad);
    }

    public static String padLeft(String stringToPad, int width) {
        if(stringToPad == null) { stringToPad = StringUtils.EMPTY_STRING; }
        // Same pattern without the minus flag, so padding goes on the left: ("ab", 5) gives "
        // ab".
        return String.format("%1$" + width + "s", stringToPad);
    }

    public static String padNumberLeft(int value, int width) {
        // Pads with zeros to width, and the sign counts toward it: (42, 5) gives "00042" and (-42,
        // 5) gives "-0042".
        return String.format("%0" + width + "d", value);
    }

    public static String padRightAndConcat(String padMe, int length, Object concatMe) {
        String paddedString = padRight(padMe, length);
        // The value is joined by string concatenation, so a null concatMe appears as "null".
        return(paddedString + concatMe);
    }

    public static String from(Activity activity) {
        if (activity == null) {
            return NULL_AS_STRING;
        }

        return activity.getClass().getSimpleName();
    }

    public static String from(Intent intent) {

        if (intent == null) {
            return NULL_AS_STRING;
        }

        // The result has the form "CLASS: Intent | ACTION: ... | key = value | ...", with the
        // action part present only when the intent has an action.
        StringBuilder returnString = new StringBuilder();

        returnString.append(CLASS).append(intent.getClass().getSimpleName());
        if (intent.getAction() != null) {
            returnString.append(SEPARATOR_WITH_SPACES).append(ACTION);
            String actionName = intent.getAction();
            // Drops the package prefix, so "co.syvizo.SYNC" is shown as "SYNC". Other
            // actions are shown unchanged.
            returnString.append(actionName.startsWith("co.syvizo.") ? actionName.substring(("co.syvizo.").length()) : actionName);
        }
        returnString.append(SEPARATOR_WITH_SPACES);

        // Reading extras can throw; the catch keeps the class and action part already built and
        // logs a fixed message to the Android log.
        try {
            Bundle bundle = intent.getExtras();


            if (bundle != null) {

                // Extras are collected in a separate builder and added only after the loop ends,
                // so if one key fails, none of the extras are shown.
                StringBuilder extrasList = new StringBuilder();

                for (String key : intent.getExtras().keySet()) {


                    // Shortens app-specific keys, so "EXTRA_KEY_co.syvizo.foo" is shown
                    // as "E_K foo".
                    String keyNameValid = key.startsWith("EXTRA_KEY_co.syvizo.") ? "E_K " + key.substring(("EXTRA_KEY_co.syvizo.").length()) : key;
                    // Values are fetched again through getExtras for each key and appended with
                    // their own toString, so a null value shows as "null".
                    extrasList.append(keyNameValid).append(EQUALS_WITH_SPACES).append(intent.getExtras().get(key)).append(SEPARATOR_WITH_SPACES);
                }

                if (extrasList.length() > 0) {
                    returnString.append(extrasList);
                }
            }
        } catch (Exception e) {
            Log.e("|\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0                       LogSystem RAW LOG\u00a0:|--|", "Weird exception, see DROID-320");
        }

        return returnString.toString();
    }

    public static String from(Bundle bundle) {
        if (bundle == null) {
            // Null gives "Bundle == NULL", not the NULL word the other overloads return.
            return Bundle.class.getSimpleName() + " == NULL";
        }

        StringBuilder returnString = new StringBuilder();
        returnString.append(CLASS).append(bundle.getClass().getSimpleName());
        returnString.append(StringUtils.SEPARATOR_WITH_SPACES).append(bundle.toString());
        return returnString.toString();
    }

    public static String from(Map<String, Object> map) {
        if (map == null) {
            return NULL_AS_STRING;
        }

        StringBuilder returnString = new StringBuilder();
        returnString.append("MAP: ");

        // Order follows the map's own iteration order, and each entry ends with " | ", including
        // the last.
        for (String key : map.keySet()) {
            returnString.append(key).append(EQUALS_WITH_SPACES).append(String.valueOf(map.get(key))).append(SEPARATOR_WITH_SPACES);
        }

        // An empty map gives "MAP:  EMPTY", with two spaces, because the prefix already ends in a
        // space.
        if (map.size() == 0) {
            returnString.append(" EMPTY");
        }

        return returnString.toString();
    }

    public static String from(Object[] objects) {
        // Arrays.toString gives "[a, b]" for elements and "null" for a null array, not the NULL
        // word.
        return Arrays.toString(objects);
    }

    public static String getActivityClass(Intent intent) {
        if (intent == null) {
            return NULL_AS_STRING;
        }

        try {
            // Loads the class named by the intent's component to get its simple name. An intent
            // with no component, or a class that cannot be loaded, throws; the catch reports it
            // and returns "ERROR".
            return Class.forName(intent.getComponent().getClassName()).getSimpleName();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return ERROR_AS_STRING;
        }
    }
}
