/*
 * Supplies the formats and AM/PM text a clock display needs, and reads system settings unless it
 * runs in the layout editor. The date format and time pattern are computed on first request and
 * cached for the helper's lifetime, so later changes to system settings are not picked up by the
 * same instance.
 */
package co.syvizo.alg.views;

import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import co.syvizo.m.languages.ApplicationLanguageController;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Helper for the ClockView.
 *
 * @see ClockView
 */
public class ClockDateHelper
{
    private static final String M24 = "kk:mm";
    private static final String M12 = "h:mm";

    private boolean editMode;

    private String timeFormat;
    private DateFormat dateFormat;

    public ClockDateHelper(boolean isInEditMode)
    {
        this.editMode = isInEditMode;
    }

    public CharSequence getAmPmString()
    {
        String amPmString;
        // Picks the locale's AM or PM label from the current time of day, so the result can change
        // between calls.
        String[] ampm = new DateFormatSymbols().getAmPmStrings();
        if (Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM)
        {
            amPmString = ampm[0];
        }
        else
        {
            amPmString = ampm[1];
        }

        return amPmString;
    }

    public DateFormat getDateFormat(@NonNull Context context)
    {
        if(dateFormat == null)
        {
            String dateFormatString = "";
            if (!editMode)
            {
                dateFormatString = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
            }

            // An empty setting, which edit mode always produces, falls back to the system medium
            // date format.
            if (TextUtils.isEmpty(dateFormatString))
            {
                dateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
            }

            // Reached only when the setting held a pattern; an unparsable pattern falls back to
            // the default date instance.
            if (dateFormat == null)
            {
                try
                {
                    dateFormat = new SimpleDateFormat(dateFormatString, ApplicationLanguageController.getUiLocale());
                }
                catch (IllegalArgumentException e)
                {
                    dateFormat = SimpleDateFormat.getDateInstance();
                }
            }
        }

        return dateFormat;
    }

    public boolean isShowAmPm(@NonNull Context context)
    {
        // True only when getTimeFormat resolved to the 12-hour pattern.
        boolean isShowAmPm = getTimeFormat(context).equals(M12);

        return isShowAmPm;
    }

    public String getTimeFormat(@NonNull Context context)
    {
        if(timeFormat == null)
        {
            // Defaults to 12-hour; edit mode skips the system check.
            timeFormat = M12;

            if(!editMode && android.text.format.DateFormat.is24HourFormat(context))
            {
                timeFormat = M24;
            }
        }

        return timeFormat;
    }
}
