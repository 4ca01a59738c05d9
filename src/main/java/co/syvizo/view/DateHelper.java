/*
 * Holds one process-wide time pattern and date format, chosen from system settings the first time
 * getInstance is called. In edit mode the settings are skipped, and the 12-hour pattern and medium
 * date format are used. Callers read the chosen formats and whether an AM/PM marker should go with
 * the time.
 */
package co.syvizo.view;

import android.provider.Settings;
import android.text.TextUtils;

import co.syvizo.UYBApplication;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateHelper {

    private static final String M24 = "kk:mm";
    private static final String M12 = "h:mm";

    private static DateHelper instance;

    private String timeFormat;
    private DateFormat dateFormat;

    private boolean showAmPm;

    /**
     * The editMode flag only matters on the first call; later calls return the same instance
     * whatever they pass.
     */
    public static DateHelper getInstance(boolean editMode) {
        if (instance == null) {
            instance = new DateHelper(editMode);
        }
        return instance;
    }


    private DateHelper(boolean editMode) {
        this.init(editMode);

    }

    /**
     * Picks the locale's AM or PM symbol from the current clock time, index 0 for AM and 1 for PM,
     * independent of the stored pattern.
     */
    public CharSequence getAmPmString() {
        String[] ampm = new DateFormatSymbols().getAmPmStrings();
        String amPmString;
        if (Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM) {
            amPmString = ampm[0];
        } else {
            amPmString = ampm[1];
        }
        return amPmString;
    }

    public DateFormat getDateFormat() {
        return dateFormat;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    private void init(boolean editMode) {

        //format depends on the system 24-hour setting
        if (editMode || !android.text.format.DateFormat.is24HourFormat(UYBApplication.get())) {
            timeFormat = M12;
        } else {
            timeFormat = M24;
        }

        // format depends on system settings
        String dateFormatOrder = "";
        if (!editMode) {
            dateFormatOrder = Settings.System.getString(UYBApplication.get().getContentResolver(), Settings.System.DATE_FORMAT);
        }

        // A missing or empty system date order, which is always the case in edit mode, falls back
        // to the medium date format; otherwise dateFormat is still null and the next block builds
        // it.
        if (TextUtils.isEmpty(dateFormatOrder)) {
            dateFormat = android.text.format.DateFormat.getMediumDateFormat(UYBApplication.get());
        }

        // use the format from system settings
        if (dateFormat == null) {
            // A system pattern that SimpleDateFormat rejects falls back to the default date
            // instance.
            try {
                dateFormat = new SimpleDateFormat(dateFormatOrder, Locale.getDefault());
            } catch (IllegalArgumentException e) {
                dateFormat = SimpleDateFormat.getDateInstance();
            }
        }

        // Runs after timeFormat is set because showAmPm is derived from it: true exactly for the
        // 12-hour pattern.
        this.setShowAmPm();
    }

    private void setShowAmPm() {
        this.showAmPm = timeFormat.equals(M12);
    }

    public boolean isShowAmPm() {
        return showAmPm;
    }
}
