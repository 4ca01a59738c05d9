/*
 * Works out and caches the date format and the time pattern the clock uses, and reports the
 * current AM/PM marker. Both formats are computed on first request and then kept, so the same
 * instance never picks up later settings changes. In edit mode the system settings are skipped,
 * and the helper uses the medium date format and the 12-hour pattern.
 */
package co.syvizo.m.alg.views;

import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import co.syvizo.m.languages.UiLanguageController;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Helper to keep date and time format.
 */
public class ClockDateHelper {

    private DateFormat dateFormat;
    private boolean editMode;
    private String timeFormat;
    /**
     * "kk" counts hours from 1 to 24, so midnight shows as 24:00. "h:mm" carries no marker; the
     * AM/PM text is shown in a separate view.
     */
    private static final String M24 = "kk:mm";
    private static final String M12 = "h:mm";

    public ClockDateHelper(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Uses the default-locale symbols and picks index 0 or 1 by the half of the day the current
     * time falls in.
     */
    public CharSequence getAmPmString() {
        final String[] amPm = new DateFormatSymbols().getAmPmStrings();
        String amPmString;

        final Calendar calendar = Calendar.getInstance();
        if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
            amPmString = amPm[0]; // AM
        } else {
            amPmString = amPm[1]; // PM
        }

        return amPmString;
    }

    /**
     * The system DATE_FORMAT setting is tried first. If it is empty or null, the device medium
     * format is used. Otherwise a SimpleDateFormat is built from the setting in the UI locale, and
     * the default date instance is used if the pattern is invalid. For example, a setting of
     * "dd-MM-yyyy" gives SimpleDateFormat("dd-MM-yyyy").
     */
    public DateFormat getDateFormat(@NonNull Context context) {

        if(dateFormat == null) {
            String dateFormatString = "";

            if(!editMode)
                dateFormatString = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);

            if (TextUtils.isEmpty(dateFormatString))
                dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);

            // This branch is reached only when the medium format was not taken.
            if (dateFormat == null) {

                try {
                    dateFormat = new SimpleDateFormat(dateFormatString, UiLanguageController.getUiLocale());
                } catch (IllegalArgumentException e) {
                    dateFormat = SimpleDateFormat.getDateInstance();
                }

            }
        }

        return dateFormat;
    }

    public String getTimeFormat(@NonNull Context context) {
        if(timeFormat == null) {
            // The 12-hour pattern is chosen in edit mode and whenever the device is not set to
            // 24-hour time.
            timeFormat = editMode || !android.text.format.DateFormat.is24HourFormat(context) ? M12 : M24;
        }

        return timeFormat;
    }

    /**
     * True exactly when the 12-hour pattern is in use, because only that pattern needs the
     * separate marker.
     */
    public boolean isShowAmPm(@NonNull Context context) {
        return getTimeFormat(context).equals(M12);
    }
}
