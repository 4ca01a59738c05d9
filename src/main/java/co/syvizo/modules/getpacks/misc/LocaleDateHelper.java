package co.syvizo.modules.getpacks.misc;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Utility for formatting dates
 */
public final class LocaleDateHelper {


    /**
     *
     * @param dateAsLong date as long
     * @return pretty string representation of date
     */
    public static String getDateAsString(Long dateAsLong) {
        Locale locale = getLocale();
        // Expects epoch milliseconds; a null Long fails on unboxing.
        Date date = new Date(dateAsLong);
        SimpleDateFormat dateFormatLocale = new SimpleDateFormat("dd-MMM-yyyy", locale);
        return dateFormatLocale.format(date);
    }

    private static Locale getLocale() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // Keeps only the language and drops country and variant, so month names depend on the
        // language alone.
        return new Locale(language);
    }
}
