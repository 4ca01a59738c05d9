/*
 * Supplies the time pattern, date format and AM/PM marker for a clock display. The date format and
 * time pattern are computed on first request and then cached, so later changes to system settings
 * are not seen by the same instance. In edit mode, system settings are skipped and fixed defaults
 * are used.
 */
package co.syvizo.alg.view;

import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import co.syvizo.m.languages.ApplicationLanguageController;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ClockDateHelper {

    /**
     * "kk" is the 1–24 hour field. M12 has no AM/PM field, so isShowAmPm tells the caller to draw
     * the marker separately.
     */
    private static final String M24 = "kk:mm";
    private static final String M12 = "h:mm";
    private DateFormat dateFormat;
    private String timeFormat;
    private boolean editMode;

    public ClockDateHelper(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Calendar.AM_PM is 0 for AM and 1 for PM. The marker text comes from the default-locale date
     * symbols at the current moment.
     */
    public CharSequence getAmPmString() {
        String[] ampm = new DateFormatSymbols().getAmPmStrings();
        String amPmString;

        if (Calendar.getInstance().get(Calendar.AM_PM) == 0) {
            amPmString =  ampm[0];
        } else {
            amPmString =  ampm[1];
        }
        return amPmString;
    }

    public DateFormat getDateFormat(@NonNull Context context) {

        // Cached after the first call, so the Context passed to later calls is ignored.
        if (dateFormat == null) {
            String dateFormatString = "";
            if (!editMode) {
                dateFormatString = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
            }

            // An empty system setting, or edit mode, gives the platform's medium date format. That
            // makes the null check below skip the SimpleDateFormat step.
            if (TextUtils.isEmpty(dateFormatString)) {
                dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
            }

            if (dateFormat == null) {
                try {
                    // A non-empty system pattern is parsed with the UI locale. If the pattern is
                    // invalid, the default-locale date instance is used instead.
                    dateFormat = new SimpleDateFormat(dateFormatString, ApplicationLanguageController.getUiLocale());
                } catch (IllegalArgumentException e) {
                    dateFormat = SimpleDateFormat.getDateInstance();
                }
            }

        }

        return dateFormat;

    }

    public boolean isShowAmPm(@NonNull Context context) {
        return getTimeFormat(context).equals(M12);
    }

    public String getTimeFormat(@NonNull Context context) {
        if (timeFormat == null) {
            // Edit mode always yields the 12-hour pattern. Otherwise the system's 24-hour setting
            // picks between the two patterns.
            timeFormat = !editMode && android.text.format.DateFormat.is24HourFormat(context) ? M24 : M12;
        }

        return timeFormat;
    }

}
