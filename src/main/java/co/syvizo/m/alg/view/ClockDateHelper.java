/*
 * Supplies clock text settings: the current AM/PM label, a date format and a time pattern. The
 * date format and time pattern are worked out on first use and then cached in fields for the
 * helper's lifetime. In edit mode, system settings are ignored: dates use the medium date format
 * and time uses the 12-hour pattern. isShowAmPm reads getTimeFormat, so it shares that cached
 * choice.
 */
package co.syvizo.m.alg.view;

import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import co.syvizo.m.languages.UiLanguageController;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ClockDateHelper {

    /**
     * In SimpleDateFormat, h is the hour from 1 to 12 and k the hour from 1 to 24, so midnight
     * shows as 12:00 here and as 24:00 with M24.
     */
    private static final String M12 = "h:mm";
    private static final String M24 = "kk:mm";

    private DateFormat dateFormat;
    private String timeFormat;
    private boolean editMode;

    public ClockDateHelper(boolean editMode) {
        this.editMode = editMode;
    }

    public CharSequence getAmPmString(){
        String[] array = new DateFormatSymbols().getAmPmStrings();
        // AM_PM is 0 before noon, which picks index 0, the AM label, from getAmPmStrings.
        if (Calendar.getInstance().get(Calendar.AM_PM) == 0) {
            return array[0];
        }
        return array[1];
    }

    public DateFormat getDateFormat(@NonNull Context ctx) {
        // Computed only once, so a later change to the system date setting is not picked up by
        // this instance.
        if (this.dateFormat == null) {
            String pattern;
            if (this.editMode) {
                pattern = "";
            } else {
                // Get current date format preference
                pattern = Settings.System.getString(ctx.getContentResolver(),
                        Settings.System.DATE_FORMAT);
            }

            // A null or empty pattern, which includes edit mode, falls back to the medium date
            // format.
            if (TextUtils.isEmpty(pattern)) {
                this.dateFormat = android.text.format.DateFormat.getMediumDateFormat(ctx);
            }

            // This branch runs only when a non-empty pattern was read, and tries it with the UI
            // locale.
            if (this.dateFormat == null) {
                try {
                    // Try to apply given format
                    this.dateFormat = new SimpleDateFormat(pattern, UiLanguageController.getUiLocale());
                } catch (IllegalArgumentException e) {
                    // In case bad format specified, default format is used
                    this.dateFormat = SimpleDateFormat.getDateInstance();
                }
            }

        }
        return this.dateFormat;
    }

    public String getTimeFormat(@NonNull Context ctx) {
        if (this.timeFormat == null) {
            if (this.editMode) {
                this.timeFormat = M12;
            } else {
                boolean is24Hours = android.text.format.DateFormat.is24HourFormat(ctx);
                this.timeFormat = is24Hours? M24 : M12;
            }
        }
        return this.timeFormat;
    }

    public boolean isShowAmPm(@NonNull Context ctx) {
        boolean is12Hours =  getTimeFormat(ctx).equals(M12);
        return is12Hours;
    }
}
