/*
 * Supplies a clock's time pattern, its date format and the current AM/PM label. The time pattern
 * and date format are worked out on the first call and cached, so later calls ignore the Context
 * they are given. In edit mode no system settings are read: the time pattern is always the 12-hour
 * one, and the date format falls back to Android's medium date format.
 */
package co.syvizo.modules.puzzle.view;

import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import co.syvizo.modules.languages.ApplicationLanguageController;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ClockDateHelper {

    /**
     * The 12-hour pattern. isShowAmPm compares against this exact string, so changing it also
     * changes when AM/PM is shown.
     */
    private static final String M12 = "h:mm";
    private static final String M24 = "kk:mm";

    private String timeFormat;
    private boolean editMode = false;
    private DateFormat dateFormat;

    public ClockDateHelper(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Uses the current time. Calendar reports 0 for AM, which picks index 0 of the symbols; any
     * other value picks index 1.
     */
    public CharSequence getAmPmString() {
        final String[] ampm = new DateFormatSymbols().getAmPmStrings();
        final int amPm = Calendar.getInstance().get(Calendar.AM_PM);
        final String amPmString;
        if (amPm == 0) {
            amPmString = ampm[0];
        } else {
            amPmString = ampm[1];
        }
        return amPmString;
    }

    public DateFormat getDateFormat(@NonNull Context context) {
        String dateFormatStr = "";
        if (dateFormat == null) {
            if (!editMode) {
                // Set the date format
                dateFormatStr = Settings.System.getString(context.getContentResolver(),
                        Settings.System.DATE_FORMAT);
            }

            // The setting is empty or missing here, and it always is in edit mode because the
            // string stays empty. That selects Android's medium date format, so the pattern branch
            // below is skipped.
            if (TextUtils.isEmpty(dateFormatStr)) {
                dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
            }

            if (dateFormat == null) {
                try {
                    dateFormat = new SimpleDateFormat(dateFormatStr, ApplicationLanguageController.getUiLocale());
                } catch (IllegalArgumentException e) {
                    dateFormat = SimpleDateFormat.getDateInstance();
                }
            }
        }

        return dateFormat;
    }

    public boolean isShowAmPm(@NonNull Context context) {
        String timeFormat = getTimeFormat(context);
        return timeFormat.equals(M12);
    }

    public String getTimeFormat(@NonNull Context context) {
        if (timeFormat == null) {

            // Set time format
            timeFormat = !editMode && android.text.format.DateFormat.is24HourFormat(context) ? M24 : M12;
        }

        return timeFormat;
    }

}
