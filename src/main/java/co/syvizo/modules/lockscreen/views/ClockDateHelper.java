package co.syvizo.modules.lockscreen.views;

import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import co.syvizo.modules.languages.ApplicationLanguageController;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Resolves the clock's date and time patterns once per instance and caches them. Later changes to
 * system settings are not seen by the same instance.
 */
public class ClockDateHelper
{
    private final static String M24 = "kk:mm";
    private final static String M12 = "h:mm";

    private DateFormat dateFormat;
    private String timeFormat;

    /**
     * In edit mode, system settings are skipped: the time is always 12-hour and the date uses the
     * medium date format.
     */
    private boolean editMode;

    public ClockDateHelper(boolean editMode)
    {
        this.editMode = editMode;
    }

    /**
     * Index 0 is the AM string and index 1 the PM string of the default locale. The choice depends
     * on the current hour.
     */
    public CharSequence getAmPmString()
    {
        final String[] ampm = new DateFormatSymbols().getAmPmStrings();
        final String amString;
        if (Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM)
        {
            amString = ampm[0];
        }
        else
        {
            amString = ampm[1];
        }
        return amString;
    }

    public DateFormat getDateFormat(@NonNull Context context)
    {
        if (dateFormat == null)
        {
            String dateFormatString = "";
            if (!editMode)
            {
                dateFormatString = Settings.System.getString(context.getContentResolver(),
                        Settings.System.DATE_FORMAT);
            }
            // A missing or empty system pattern falls back to the medium date format, which also
            // skips the block below.
            if (TextUtils.isEmpty(dateFormatString))
            {
                dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
            }
            // Build the date format from the system date format string if one is set
            if (dateFormat == null)
            {
                try
                {
                    dateFormat = new SimpleDateFormat(dateFormatString, ApplicationLanguageController.getUiLocale());
                }
                catch (IllegalArgumentException e)
                {
                    // SimpleDateFormat throws on an invalid system pattern; the default date
                    // instance is used in its place.
                    dateFormat = SimpleDateFormat.getDateInstance();
                }
            }
        }
        return dateFormat;
    }


    /**
     * @param context
     *     The {@link android.content.Context context}.
     *
     * @return The time format. "h:mm" is the 12 hour format and "kk:mm" the 24 hour format.
     */
    public String getTimeFormat(@NonNull Context context)
    {
        if (timeFormat == null)
        {
            timeFormat = (editMode || !android.text.format.DateFormat.is24HourFormat(context)) ? M12 : M24;
        }
        return timeFormat;
    }

    /**
     * AmPm is shown when clock displays the 12 hour format.
     *
     * @param context
     *     The {@link android.content.Context context}
     *
     * @return <code>true</code> when AmPm is shown, otherwise <code>false</code>.
     */
    public boolean isShowAmPm(@NonNull Context context)
    {
        // Compares against M12, so the result follows whatever getTimeFormat has cached.
        return getTimeFormat(context).equals(M12);
    }
}
