/*
 * Sorts an elapsed time in milliseconds into fixed lifetime buckets, each carrying an integer id,
 * and speaks the current bucket once as a debug readout. executeMonitorCallbacks reads the stored
 * lifetime from ProxyPreferences, passes it through fromMillis, logs the result and, when the
 * Read_Lifetime flag allows it, raises a speech request and records that bucket as done. Enum
 * constants are single instances, so an exactValue set on a constant is seen by every holder of
 * that constant.
 */
package co.syvizo.m.preferences;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.tts.enums.TtsReadoutFlag;
import co.syvizo.m.tts.misc.TtsArguments;
import co.syvizo.m.tts.requests.TtsSpeakRequest;

public enum MinimumAppLifetime implements IntEnum {

    ZERO_TO_THIRTY_SECONDS (8),
    THIRTY_SECONDS        (9),
    ONE_MINUTE            (10),
    FIVE_MINUTES          (20),
    FIFTEEN_MINUTES       (30),
    THIRTY_MINUTES        (40),
    ONE_HOUR              (50),
    TWO_HOURS             (60),
    TWELVE_HOURS          (70),
    ONE_DAY               (80),
    TWO_DAYS              (90),
    ONE_WEEK              (100),
    ONE_MONTH             (110),
    ONE_YEAR              (120),
    MORE_THAN_TWO_YEARS   (130);


    private static final LLog LOG = LLogImpl.getLogger(MinimumAppLifetime.class, true);


    /**
     * Ids are not consecutive: 8 and 9 for the two sub-minute buckets, then steps of ten from 10
     * up to 130.
     */
    private final int enumId;
    private long exactValue;

    MinimumAppLifetime(int enumId) {
        this.enumId = enumId;
    }

    @Override
    public int getEnumId() {
        return enumId;
    }

    /**
     * Thresholds are tested from the largest down and the first lower bound met wins, each bound
     * inclusive. Months count as 31 days and years as 365. For 90 minutes, 5,400,000 ms is below 2
     * hours (7,200,000) but at least 1 hour (3,600,000), so the result is ONE_HOUR. Zero or
     * negative input falls through to ZERO_TO_THIRTY_SECONDS.
     */
    static MinimumAppLifetime fromMillis(long milliseconds) {
        long secondMS = 1000;
        long minuteMS = 60 * 1000;
        long hourMS = 60 * minuteMS;
        long dayMS = 24 * hourMS;
        long weekMS = 7 * dayMS;
        long monthMS = 31 * dayMS;
        long yearMS = 365 * dayMS;


        if (milliseconds >= 2 * yearMS) {
            return MORE_THAN_TWO_YEARS;
        } else if (milliseconds >= yearMS) {
            return ONE_YEAR;
        } else if (milliseconds >= monthMS) {
            return ONE_MONTH;
        } else if (milliseconds >= weekMS) {
            return ONE_WEEK;
        } else if (milliseconds >= 2 * dayMS)  {
            return TWO_DAYS;
        } else if (milliseconds >= dayMS) {
            return ONE_DAY;
        } else if (milliseconds >= 12 * hourMS) {
            return TWELVE_HOURS;
        } else if (milliseconds >= 2 * hourMS ) {
            return TWO_HOURS;
        } else if (milliseconds >= hourMS) {
            return ONE_HOUR;
        } else if (milliseconds >= 30 * minuteMS) {
            return THIRTY_MINUTES;
        } else if (milliseconds >= 15 * minuteMS) {
            return FIFTEEN_MINUTES;
        } else if (milliseconds >= 5 * minuteMS) {
            return FIVE_MINUTES;
        } else if (milliseconds >= minuteMS) {
            return ONE_MINUTE;
        } else if (milliseconds >= 30 * secondMS) {
            return THIRTY_SECONDS;
        } else {
            return ZERO_TO_THIRTY_SECONDS;
        }
    }

    public void setExactValue(long exactValue) {
        this.exactValue = exactValue;
    }

    public long getExactValue() {
        return this.exactValue;
    }

    public static void executeMonitorCallbacks() {
        MinimumAppLifetime appLifetime = fromMillis(ProxyPreferences.getAppLifetimeMillis());
        LOG.i("AppLifetime == " + appLifetime);

        if (TtsReadoutFlag.Read_Lifetime.isEnabled()) {

            // Marking happens only after the request is raised, so a bucket is recorded as done
            // only once its readout has been requested.
            if (TtsReadoutFlag.Read_Lifetime.didNotExecuteFor(appLifetime)) {
                String ttsText = "This install was done " + appLifetime.name() + " ago!";
                TtsSpeakRequest.raise(TtsArguments.createForDebug(ttsText));
                TtsReadoutFlag.Read_Lifetime.markExecuteFor(appLifetime);
            }
        }
    }
}
