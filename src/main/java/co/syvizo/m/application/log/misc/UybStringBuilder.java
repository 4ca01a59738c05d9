/*
 * Builds one-line or indented multi-line log text from labelled values. Every append method first
 * calls injectSeparatorOrNewline, which emits either " | " or a newline plus fifteen spaces,
 * depending on the config fixed at construction, and then writes the value. The first method
 * writes a leading name without any separator. Example: first(Foo.class).append("a",
 * 1).append("b", 2) yields "Foo.  | a = 1 | b = 2".
 */
package co.syvizo.m.application.log.misc;

import co.syvizo.m.application.util.TimeValueUtils;

public class UybStringBuilder {

    /**
     * EVERY_SECOND_APPEND puts a newline and indent before every append, not only before alternate
     * ones.
     */
    public enum NewlineConfig {
        EVERY_SECOND_APPEND,

        /* "A | B | C" */
        NO_NEWLINES_BUT_SEPARATORS,;
    }

    private final StringBuilder stringBuilder = new StringBuilder();

    private final NewlineConfig newlineConfig;

    public UybStringBuilder(NewlineConfig newlineConfig) {
        this.newlineConfig = newlineConfig;
    }

    /**
     * Returns the separator-style builder, the same as forNewlineConfig(false).
     */
    public static UybStringBuilder autoNewlines() {
        return forNewlineConfig(false);
    }

    /**
     * false selects " | " separators; true selects a newline with indent before each item.
     */
    public static UybStringBuilder forNewlineConfig(boolean appendNewlineForAllAppend) {
        if (appendNewlineForAllAppend == false) {
            return new UybStringBuilder(NewlineConfig.NO_NEWLINES_BUT_SEPARATORS);
        }
        else {
            return new UybStringBuilder(NewlineConfig.EVERY_SECOND_APPEND);
        }
    }

    private void injectSeparatorOrNewline() {
        switch (newlineConfig) {
            case EVERY_SECOND_APPEND:
                stringBuilder.append("\n");
                // Fifteen spaces of indent so continuation lines start in a fixed column.
                stringBuilder.append("               ");
                break;

            case NO_NEWLINES_BUT_SEPARATORS:
                stringBuilder.append(" | ");
                break;
        }
    }

    /*
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     * * *    A T T A C H   P R O P E R T I E S        * * * * *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    public UybStringBuilder append(String value) {
        // The separator comes before the value, so without a prior first call the text starts with
        // " | " or a newline.
        injectSeparatorOrNewline();
        stringBuilder.append(value);
        return this;
    }

    public UybStringBuilder append(Object value) {
        injectSeparatorOrNewline();
        stringBuilder.append(value);
        return this;
    }

    public UybStringBuilder append(String label, double value) {
        injectSeparatorOrNewline();

        stringBuilder.append(label);
        stringBuilder.append(" = ");
        stringBuilder.append(value);

        return this;
    }

    public UybStringBuilder append(String label, int value) {
        injectSeparatorOrNewline();

        stringBuilder.append(label);
        stringBuilder.append(" = ");
        stringBuilder.append(value);

        return this;
    }

    public UybStringBuilder append(String label, long value) {
        injectSeparatorOrNewline();

        stringBuilder.append(label);
        stringBuilder.append(" = ");
        stringBuilder.append(value);

        return this;
    }

    public UybStringBuilder append(String label, Object value) {
        injectSeparatorOrNewline();

        stringBuilder.append(label);
        stringBuilder.append(" = ");
        stringBuilder.append(value);

        return this;
    }

    public UybStringBuilder appendDuration(String label, long value) {
        injectSeparatorOrNewline();

        stringBuilder.append(label);
        stringBuilder.append(" = ");

        String durationString;
        // Zero and negative durations both print NOT_SET (0) instead of being formatted.
        if (value > 0) {
            durationString = TimeValueUtils.createGoodReadStringFromDuration(value);
        }
        else {
            durationString = "NOT_SET (0)";
        }

        stringBuilder.append(durationString);

        return this;
    }

    public UybStringBuilder appendTimestamp(String label, long value) {
        injectSeparatorOrNewline();

        stringBuilder.append(label);
        stringBuilder.append(" = ");

        String timestampString;
        // Same rule as for durations: any value at or below 0 prints NOT_SET (0) instead of a
        // date.
        if (value > 0) {
            timestampString = TimeValueUtils.getForTimestamp_ShortDateTimeString(value);
        }
        else {
            timestampString = "NOT_SET (0)";
        }

        stringBuilder.append(timestampString);

        return this;
    }


    public UybStringBuilder first(Class clazz) {
        return this.first(clazz.getSimpleName());
    }

    /**
     * Writes the name, a period and a space with no separator, so it belongs before any append;
     * called later, it is glued straight onto the previous value.
     */
    public UybStringBuilder first(String string) {
        stringBuilder.append(string);
        stringBuilder.append(".");
        stringBuilder.append(" ");
        return this;
    }

    @Override
    public String toString() {
        return stringBuilder.toString();
    }
}
