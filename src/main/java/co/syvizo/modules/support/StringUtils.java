/*
 * Null-safe string checks and small transforms. Each predicate is built on nullOrEmpty, which
 * treats null and zero-length strings alike, so a string of only spaces counts as non-empty.
 */
package co.syvizo.modules.support;

public class StringUtils {
    public static boolean nullOrEmpty(String arg) {
        return (null == arg || true == arg.isEmpty());
    }

    /**
     * Gives the same result as the two-argument noneNullOrEmpty: true only when both strings have
     * content.
     */
    public static boolean notNullOrEmpty(String argA, String argB) {
        if (nullOrEmpty(argA)) return false;
        else if (nullOrEmpty(argB)) return false;
        else return true;
    }

    /**
     * A null or empty input is returned as it is. Only "\n" is removed, so a "\r" from "\r\n"
     * endings stays in the result.
     */
    public static String removeNewlines(String resultStringNewlines) {
        if (resultStringNewlines != null && !resultStringNewlines.isEmpty()) {
            resultStringNewlines = resultStringNewlines.replace("\n", "");
        }
        return resultStringNewlines;
    }

    /**
     * Stops at the first null or empty argument, so later arguments are not checked once one
     * matches.
     */
    public static boolean anyNullOrEmpty(String argA, String argB, String argC) {
        if (nullOrEmpty(argA)) return true;
        else if (nullOrEmpty(argB)) return true;
        else if (nullOrEmpty(argC)) return true;
        else return false;
    }

    public static boolean allNullOrEmpty(String argA, String argB, String argC) {
        return (nullOrEmpty(argA) && nullOrEmpty(argB) && nullOrEmpty(argC));
    }

    public static boolean noneNullOrEmpty(String argA, String argB, String argC) {
        return (!nullOrEmpty(argA) && !nullOrEmpty(argB) && !nullOrEmpty(argC));
    }

    public static boolean noneNullOrEmpty(String argA, String argB) {
        return (!nullOrEmpty(argA) && !nullOrEmpty(argB));
    }

    /**
     * Capitalize the first letter of a string, the rest is lowercased
     * @param string String where first letter should be capitalized
     * @return String with first letter capitalized
     */
    public static String capitalizeFirstLetterOfString(String string) {
        // This early return means setCharAt(0) below never runs on an empty builder.
        if(string == null || string.isEmpty())
            return string;
        // The whole string is lowercased first, then only index 0 is uppercased: "eNGLISH" becomes
        // "english" and then "English".
        StringBuilder languageNameBuilder = new StringBuilder(string.toLowerCase());
        languageNameBuilder.setCharAt(0, Character.toUpperCase(languageNameBuilder.charAt(0)));
        return languageNameBuilder.toString();
    }
}
