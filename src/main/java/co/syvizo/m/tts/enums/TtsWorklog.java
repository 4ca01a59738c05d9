/*
 * Tracks text-to-speech activity as fifteen statistics, each constant owning an ExtendedBucket
 * that holds an int count, a long total duration or a double running average. Callers bump counts
 * with inc(), add milliseconds with addDuration(), and fold one SimpleTrace at a time into an
 * average with adjustAverageVia(). The same grouping of constants decides how each value is read
 * back. getValueAsStringForDisplay() formats it for the string and view displays.
 * tryGetAnswerAttributeNumber() returns it as a Number for analytics attributes keyed by the
 * constant's name.
 */
package co.syvizo.m.tts.enums;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.m.analytics.events.AnswerAttributeProvider;
import co.syvizo.m.application.buckets.BucketInsight;
import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.ExtendedBucket;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.monitor.trace.SimpleTrace;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.home.data.HintDisplayableEnumAdvanced;

import java.text.DecimalFormat;

public enum TtsWorklog implements IntEnum, HintDisplayableEnumAdvanced, AnswerAttributeProvider
{
    // --------------------------------------------------------------------------------------------
    // Action counts
    Startup_Count         (1),
    Shutdown_Count        (2),
    Speak_Count           (3),

    // --------------------------------------------------------------------------------------------
    // Cumulated durations
    TotalTime_Online         (10),
    TotalTime_Speaking       (11),
    TotalTime_Offline        (12),
    TotalTime_UtteranceError (13),

    // --------------------------------------------------------------------------------------------
    // Received requests
    Received_Requests_Startup            (20),
    Received_Requests_Shutdown           (21),
    Received_Requests_SetLang            (22),
    Received_Requests_Speak              (23),
    Received_Requests_Startup_Wasteful   (24),
    Received_Requests_SetPitchAndSpeed   (25),

    // --------------------------------------------------------------------------------------------
    // Mixed Durations (not for summation)
    /** Use count value for averaging */
    Avg_LangSet_Duration ( 30),
    /** Use count value for averaging */
    Avg_Startup_Duration ( 31)
    
    ;

    private static final LLog LOG = LLogImpl.getLogger(TtsWorklog.class, true);

    private final int enumId;
    /**
     * Per-constant storage; which of its int, long or double slots is meaningful depends on the
     * constant's group, as the switches below spell out.
     */
    private final ExtendedBucket extendedBucket;

    /**
     * Each constant gets its own bucket, identified by EnumIdent.TtsWorklog plus the constant
     * itself, created once when the enum class is initialised.
     */
    private TtsWorklog(int id)
    {
        this.enumId = id;
        this.extendedBucket = new ExtendedBucket(EnumIdent.TtsWorklog, this);
    }

    @Override
    public int getEnumId()
    {
        return enumId;
    }

    public void inc()
    {
        // Only the nine count constants accept increments; for duration and average constants the
        // call just logs an error and leaves the bucket untouched.
        if (isCount() == false)
        {
            LOG.e("inc() is not valid for " + this.name() + " | MIXED storage enum, see source code");
        }
        else
        {
            extendedBucket.incInt();
        }
    }

    public int getCount()
    {
        int result = 0;

        // For a non-count constant this logs, reports an IllegalArgumentException carrying the
        // constant's name, and returns 0 rather than throwing.
        if (isCount() == false)
        {
            LOG.e("This enum value is not count, do not try to query for count");
            ExceptionHandler.logAndSendException(new IllegalArgumentException("" + name()));
        }
        else
        {
            result = extendedBucket.getInt();
        }

        return result;
    }

    @Override
    public View getSimpleDisplayAsView(ViewGroup parentView)
    {
        LinearLayout row = new LinearLayout(parentView.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Weights 10 and 5 out of a sum of 15 give the name two thirds of the row width and the
        // formatted value one third.
        row.setWeightSum(15f);

        row.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView enumNameTextView = new TextView(parentView.getContext());
        enumNameTextView.setText(name());
        enumNameTextView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 10));
        row.addView(enumNameTextView);

        TextView enumValueTextView = new TextView(parentView.getContext());
        enumValueTextView.setText(getValueAsStringForDisplay());
        enumValueTextView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5));
        row.addView(enumValueTextView);

        return row;
    }

    @Override
    public String getSimpleDisplayAsString()
    {
        String valuePretty = getValueAsStringForDisplay();
        // The name goes through StringUtils.padLeft with width 40 before the separator, so that
        // values printed one row under another share a column, e.g. Speak_Count followed by " | 12
        // times".
        return StringUtils.padLeft(name(), 40) + " | " + valuePretty;
    }

    @Override
    public String getAnswerAttributeName()
    {
        // The plain constant name doubles as the analytics attribute key, so renaming a constant
        // changes the key under which its value is reported.
        return name();
    }

    // --------------------------------------------------------------------------------------------
    // Inner

    private boolean isCount()
    {
        // Must list the same nine constants as the count branches of getValueAsStringForDisplay()
        // and tryGetAnswerAttributeNumber(); a count constant missing here would be rejected by
        // inc() and getCount().
        boolean result = false;
        switch (this)
        {
            case Startup_Count:
            case Shutdown_Count:
            case Speak_Count:
            case Received_Requests_Startup:
            case Received_Requests_Shutdown:
            case Received_Requests_SetLang:
            case Received_Requests_Speak:
            case Received_Requests_SetPitchAndSpeed:
            case Received_Requests_Startup_Wasteful:
                result = true;
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * Picks the format by storage kind. Counts become "<n> times" and totals become readable
     * durations through TimeValueUtils. Averages get two decimals and a ms suffix, so 12.3456
     * becomes "12.35 ms".
     */
    private String getValueAsStringForDisplay()
    {
        String prettyPrint;
        switch (this)
        {
            case Startup_Count:
            case Shutdown_Count:
            case Speak_Count:
            case Received_Requests_Startup:
            case Received_Requests_Shutdown:
            case Received_Requests_SetLang:
            case Received_Requests_Speak:
            case Received_Requests_SetPitchAndSpeed:
            case Received_Requests_Startup_Wasteful:
                prettyPrint = extendedBucket.getInt() + " times";
                break;

            case TotalTime_Online:
            case TotalTime_Speaking:
            case TotalTime_Offline:
            case TotalTime_UtteranceError:
                prettyPrint = TimeValueUtils.createGoodReadStringFromDuration( extendedBucket.getLong() );
                break;

            case Avg_LangSet_Duration:
            case Avg_Startup_Duration:
                prettyPrint = new DecimalFormat("#0.00").format( extendedBucket.getDouble() ) + " ms";
                break;

            // Every constant is matched above, so this branch is only reached by a constant added
            // without a format; it logs and falls back to the bucket's toString().
            default:
                LOG.e("Format missing for : " + this);
                prettyPrint = extendedBucket.toString();
        }

        return prettyPrint;
    }

    /**
     * The boxed type follows the storage kind: Integer for counts, Long for totals and Double for
     * averages, read from the same bucket slot the display uses.
     */
    @Override
    public Number tryGetAnswerAttributeNumber()
    {
        Number number;
        switch (this)
        {
            case Startup_Count:
            case Shutdown_Count:
            case Speak_Count:
            case Received_Requests_Startup:
            case Received_Requests_Shutdown:
            case Received_Requests_SetLang:
            case Received_Requests_Speak:
            case Received_Requests_SetPitchAndSpeed:
            case Received_Requests_Startup_Wasteful:
            {
                number = extendedBucket.getInt();
                break;
            }
            case TotalTime_Online:
            case TotalTime_Speaking:
            case TotalTime_Offline:
            case TotalTime_UtteranceError:
            {
                number = extendedBucket.getLong();
                break;
            }
            case Avg_LangSet_Duration:
            case Avg_Startup_Duration:
            {
                number = extendedBucket.getDouble();
                break;
            }


            // Reached only by a constant with no case above; the failure is reported and -1 is
            // sent as the attribute value instead.
            default:
            {
                ExceptionHandler.logAndSendException(new IllegalStateException("Missed case for " + name()));
                number = -1; // fallback value
            }
        }

        return number;
    }

    // --------------------------------------------------------------------------------------------
    // Summation / average

    /**
     * @param duration in millis
     */
    public void addDuration(long duration)
    {
        // Sums rather than replaces: with 500 ms stored and a duration of 200 the bucket becomes
        // 700. A duration rejected by TimeValueUtils.isValidDuration leaves the total unchanged
        // and is reported as an IllegalArgumentException.
        if (TimeValueUtils.isValidDuration(duration))
        {
            long oldDuration = extendedBucket.getLong();
            // A stored total of 0 is treated as meaning no prior call; this only affects logging.
            if (oldDuration == 0)
            {
                LOG.i("First call to addDuration() for " + this.name());
            }

            long durationNew = oldDuration + duration;
            extendedBucket.set(Long.valueOf(durationNew));
            LOG.v(name() + " is now: " + TimeValueUtils.createGoodReadStringFromDuration(durationNew));
        }
        else
        {
            LOG.e("Invalid duration, aborting call " + duration);
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        }
    }

    /**
     * Folds one trace's duration into the stored running average, using the bucket's int slot as
     * the number of entries already averaged.
     */
    public void adjustAverageVia(SimpleTrace simpleTrace)
    {
        int totalEntryCount = extendedBucket.getInt();
        double currentAverageValue = extendedBucket.getDouble();
        // currentEntryIndex is the number of entries including this one, i.e. the divisor for the
        // new mean.
        int currentEntryIndex = totalEntryCount + 1; // Base 1 even though totalEntryCount base 0
        long currentDuration = simpleTrace.getDuration();


        // --------------------------------------------------------------------------------------------
        // Extended debug mode, active until the given timestamp
        if (1453910538724L > System.currentTimeMillis())
        {
            // This block runs only while the clock is before the hard-coded instant in the
            // condition; afterwards only the average update below executes.
            LOG.w("AVERAGE_MONITORING_EXTENDED_UNTIL is active till: " + TimeValueUtils.createShortDateString(1453910538724L));

            LOG.d("Current total entry count is: " + extendedBucket.getCount(BucketInsight.SubEnum_CountAll_Long));
            String pseudoStringKey = simpleTrace.name() + "_EntryIndex_" + currentEntryIndex;
            // Each duration is also stored under its own string key built from the trace name and
            // entry index. A trace named X at index 4 gives the key X_EntryIndex_4, so raw entries
            // can be counted against the main counter.
            extendedBucket.set(pseudoStringKey, currentDuration);

            long totalEntryCountFromRaw = extendedBucket.getCount(BucketInsight.SubEnum_CountAll_String);
            // A mismatch between the int counter and the number of string-keyed entries is only
            // logged; neither value is corrected and the average update still proceeds.
            if (totalEntryCount != totalEntryCountFromRaw)
            {
                if (totalEntryCount < totalEntryCountFromRaw)
                {
                    // Should never happen
                    LOG.e("totalEntryCountFromRaw: " + totalEntryCountFromRaw);
                    LOG.e("This should never be possible. Main tracker is BEHIND details tracker");
                }
                else
                {
                    // Can happen. Temporary disabling details tracker is one possible reason
                    LOG.w("totalEntryCountFromRaw: " + totalEntryCountFromRaw);
                    LOG.w("Data integrity violated. Only reason (beside bugs) could be temporary disabled extended tracking");
                }
            }
        }

        // Rebuilds the old sum from count times mean, adds the new duration and divides by the new
        // count: count 3, average 10.0 and duration 14 give (3*10 + 14) / 4 = 11.0.
        double newAverageDurationValue = (totalEntryCount * currentAverageValue + currentDuration);
        newAverageDurationValue /= (double) currentEntryIndex;

        LOG.i(this.name() + ".newAverageDurationValue: " + newAverageDurationValue);
        LOG.v(this.name() + ".currentDuration:         " + currentDuration);
        LOG.d(this.name() + ".totalEntryCount:         " + totalEntryCount);
        LOG.v(this.name() + ".currentEntryIndex:       " + currentEntryIndex);

        // Only the double slot is written here; the entry count read at the start is not advanced
        // by this method, so the next call weights the average by whatever the int slot then
        // holds.
        extendedBucket.set(Double.valueOf(newAverageDurationValue));
    }

}
