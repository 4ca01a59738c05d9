/*
 * Builds a one-line or multi-line log string by putting a separator or newline before values,
 * according to a running append counter. Factories pick the layout from a flag and the global
 * setting in ConstantsNewlines. Keyed appends write "key | value" and count as two appends. This
 * keeps each key/value pair on its own line or segment.
 */
package co.syvizo.a.log.misc;

import co.syvizo.a.log.ConstantsNewlines;
import co.syvizo.a.time.TimeValueUtils;

public class UybStringBuilder {

    /**
     * EVERY_SECOND_APPEND breaks the line and indents it. NO_NEWLINES_BUT_SEPARATORS puts " | " in
     * the same positions instead.
     */
    public static enum NewlineConfig {
        EVERY_SECOND_APPEND,
        NO_NEWLINES_BUT_SEPARATORS
    }

    private final StringBuilder stringBuilder;
    private final NewlineConfig newlineConfig;
    /**
     * Counts appends so far. It is only read modulo 2, so overflow would only shift where
     * separators go.
     */
    private int currentCount;

    /**
     * Get a {@link co.syvizo.a.log.misc.UybStringBuilder} configured by the global newline setting
     */
    public static UybStringBuilder autoNewlines() {
        return forNewlineConfig(ConstantsNewlines.NEWLINES_IN_ALL_TO_STRING);
    }

    /**
     * Get a {@link co.syvizo.a.log.misc.UybStringBuilder}
     * @param doNewlines whether newlines should be inserted
     */
    public static UybStringBuilder forNewlineConfig(boolean doNewlines) {
        // The global flag overrides the argument, so passing false still gives newlines whenever
        // NEWLINES_IN_ALL_TO_STRING is true.
        if (doNewlines || ConstantsNewlines.NEWLINES_IN_ALL_TO_STRING) {
            return new UybStringBuilder(NewlineConfig.EVERY_SECOND_APPEND);
        } else {
            return new UybStringBuilder(NewlineConfig.NO_NEWLINES_BUT_SEPARATORS);
        }
    }

    public UybStringBuilder(NewlineConfig newlineConfig) {
        this.stringBuilder = new StringBuilder();
        this.newlineConfig = newlineConfig;
    }

    /**
     * appends a string limited to 10 chars
     */
    public UybStringBuilder appendLimited(String value) {

        // A null value appends nothing and leaves the counter unchanged. For example,
        // "abcdefghijklmn" becomes "abcdefghij".
        if (value != null) {
            if (value.length() > 10) {
                append(value.substring(0, 10));
            } else {
                append(value);
            }
        }

        return this;
    }

    private void injectSeparatorOrNewline() {

        // A separator goes before every append made at an even count, including the very first
        // one. The finished string therefore starts with a newline or " | ". For example, three
        // plain appends give " | a b | c" without spaces between a and b.
        if (currentCount % 2 == 0) {

            switch (newlineConfig) {
                case EVERY_SECOND_APPEND:
                    stringBuilder.append("\n");
                    stringBuilder.append("               ");
                    break;
                case NO_NEWLINES_BUT_SEPARATORS:
                    stringBuilder.append(" | ");
                    break;
            }
        }

        // The counter advances even when no separator was written.
        currentCount++;
    }

    public UybStringBuilder append(String value) {
        injectSeparatorOrNewline();
        stringBuilder.append(value);
        return this;
    }

    public UybStringBuilder append(String key, int value) {
        injectSeparatorOrNewline();
        stringBuilder.append(key);
        stringBuilder.append(" | ");
        // This second increment makes a keyed append use two counts. Starting from an even count,
        // each keyed append therefore gets its own separator. After a single plain append, though,
        // the following keyed appends get none until the count is even again.
        currentCount++;
        stringBuilder.append(value);


        return this;
    }

    public UybStringBuilder append(String key, Object value) {
        injectSeparatorOrNewline();
        stringBuilder.append(key);
        stringBuilder.append(" | ");
        currentCount++;
        stringBuilder.append(value);


        return this;
    }

    public UybStringBuilder append(String key, long value) {
        injectSeparatorOrNewline();
        stringBuilder.append(key);
        stringBuilder.append(" | ");
        currentCount++;
        stringBuilder.append(value);

        return this;
    }

    public UybStringBuilder appendTimestamp(String key, long systemMillis) {
        injectSeparatorOrNewline();
        stringBuilder.append(key);
        stringBuilder.append(" | ");
        currentCount++;
        // Zero or negative millis are shown as the placeholder rather than formatted as a date.
        String timeString = "NOT_SET (0)";
        if (systemMillis > 0) {
            timeString = TimeValueUtils.createShortDateTimeString(systemMillis);
        }
        stringBuilder.append(timeString);

        return this;
    }

    public UybStringBuilder appendDuration(String key, long duration) {
        injectSeparatorOrNewline();
        stringBuilder.append(key);
        stringBuilder.append(" | ");
        currentCount++;
        // A duration of zero or less gets the same placeholder.
        String timeString = "NOT_SET (0)";
        if (duration > 0) {
            timeString = TimeValueUtils.durationToLogString(duration);
        }
        stringBuilder.append(timeString);

        return this;
    }

    public UybStringBuilder append(String key, double value) {
        injectSeparatorOrNewline();
        stringBuilder.append(key);
        stringBuilder.append(" | ");
        currentCount++;
        stringBuilder.append(value);

        return this;
    }

    public UybStringBuilder append(Object value) {
        injectSeparatorOrNewline();
        stringBuilder.append(value);
        return this;
    }

    public UybStringBuilder append(Character value) {
        injectSeparatorOrNewline();
        stringBuilder.append(value);
        return this;
    }

    public UybStringBuilder append(boolean value) {
        injectSeparatorOrNewline();
        stringBuilder.append(value);
        return this;
    }

    public UybStringBuilder append(int value) {
        injectSeparatorOrNewline();
        stringBuilder.append(value);
        return this;
    }

    @Override
    public String toString() {
        // Returns the text built so far. Later appends still change the builder, so toString can
        // be called again.
        return stringBuilder.toString();
    }
}
