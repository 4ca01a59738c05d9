package co.syvizo.m.constants;

import co.syvizo.m.application.monitor.trace.Derivation;

/**
 * Constants like bucket values etc, finetuning of Analytics and the App tracing
 */
public class ConstantsAnalytics {

    /* ************************************************************************************
     * App tracing
     * Configuration of the duration & timestamps tracing of the App experience
     * ************************************************************************************/

    /** If {@link Derivation} of a duration is larger then this value, log & analytics */
    public static final Derivation APP_TRACING_DURATIONS_DERIVATION_THRESHOLD = Derivation.MS_3000;
    /** Enables any app tracing */
    public static final boolean APP_TRACING_ANY_ENABLED = false;

    public static final boolean APP_TRACING_TimerTrace_ENABLED = false;

    /** Allow verbose logging while trace mode is enabled */
    public static final boolean APP_TRACING_VERBOSE_LOGGING_WHILE_TRACING = true;

    /**
     * These UNTIL values are absolute instants in epoch milliseconds. Five of them share
     * 1461239160408.
     */
    public static final long APP_TRACING_DURATIONS_FULL_UNTIL = 1461239160408L;

    public static final long APP_TRACING_TIMESTAMPS_FULL_UNTIL = 1461239160408L;

    public static final long APP_TRACING_DURATIONS_DERIVATION_UNTIL = 1461239160408L;

    /**
     * This value is exactly 86,400,000 ms, one day, after D_2016_04_25_1306_UTC.
     */
    public static final long TRACKING_JARO_UNTIL = 1461675963160L;

    /* ************************************************************************************
     * Normal configs for analytics
     * ************************************************************************************/

    public static final long TRACKING_OF_ASYNC_REQUEST_UNTIL = 1461239160408L;

    public static final long DEADLINE_ANSWER_EVENT_CONVERT_UNTIL = 1461239160408L;


    /**
     * With both flags false, neither forced mode applies.
     */
    public static final boolean TRACKING_OF_ASYNC_REQUEST_NEVER = false;
    public static final boolean TRACKING_OF_ASYNC_REQUEST_ALWAYS = false;

    public static final boolean TRACKING_DEVICE_CONTROLLER = true;
    public static final boolean PREFIX_GENERIC_WITH_VERSION_CODE = false;

    /** Maximum length of strings */
    public static final int MAX_LEN_STRINGS = 1023;
    /** Maximum length of an answers event attribute value */
    public static final int MAX_LEN_ANSWERS_EventAttributeValue = 100;

    /**
     * Equals D_2016_04_21_0848_UTC and sits 10,800,000 ms (3 h) before the shared 1461239160408
     * value.
     */
    public static final long BUCKET_VERIFY_UNTIL_ON_PRODUCTION = 1461228360408L;

    public static final String GOOGLE_ANALYTICS_DEVELOP = "UA-XXXXXXXX-9";
    public static final String GOOGLE_ANALYTICS_PRODUCTION = "UA-XXXXXXXX-8";

    public static final double GOOGLE_ANALYTICS_SAMPLE_RATE_DEV = 100.0;

    public static final long D_2016_04_25_1306_UTC =  1461589563160L;
    public static final long D_2016_04_21_0848_UTC = 1461228360408L;
    public static final long D_2016_05_10_0852_UTC = 1462870356047L;
    /**
     * This is 259,200,000 ms, three days, after the constant above it.
     */
    public static final long D_2016_05_13_0852_UTC = 1463129556047L;
}
