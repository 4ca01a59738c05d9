/*
 * Checks fields of a parent object and collects every failed check as a text fragment in one
 * shared buffer, which execute then writes to the logger as a single error line. Each check tests
 * one value, such as null, empty, zero, negative, a time out of bounds or one number compared with
 * another. On failure a check appends a "name === reason" fragment and builds a VerifyError for
 * logError, which returns without using it in either mode. Most checks return this, so the
 * expected order is create, then chained checks, then execute. appendNewline has an empty body, so
 * fragments are joined with no separator.
 */
package co.syvizo.a.util.verify;

import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.time.TimeValueUtils;
import co.syvizo.a.util.StringUtils;

public class VerifyBuilder {

    /**
     * Public so callers can reach it; execute uses it to emit the combined failure text.
     */
    public final LLog LOG;
    /**
     * Shared by every check; execute logs only when it holds at least one character.
     */
    private StringBuilder mainBuilder = new StringBuilder();
    private final Object parentObject;
    /**
     * Starts as NotActive and no method here changes it, so registerForToString appends nothing.
     */
    private ToStringMode toStringMode = ToStringMode.NotActive;

    /**
     * parentObject must be non-null once a check fails, because VerifyError calls getClass() on it
     * and would throw a NullPointerException.
     */
    protected VerifyBuilder(LLog logger, Object parentObject) {
        this.LOG = logger;
        this.parentObject = parentObject;
    }

    public static VerifyBuilder create(LLog logger, Object parent) {
        return new VerifyBuilder(logger, parent);
    }

    /**
     * The boolean, int and float overloads turn the value into text by string concatenation and
     * pass it to the String overload.
     */
    public void registerForToString(String fieldName, boolean value) {
        registerForToString(fieldName, "" + value);
    }

    public void registerForToString(String fieldName, int value) {
        registerForToString(fieldName, "" + value);
    }

    public void registerForToString(String fieldName, float value) {
        registerForToString(fieldName, "" + value);
    }

    /**
     * In Enabled mode this records a field even when nothing failed, tagged NO_ERROR.
     */
    public void registerForToString(String fieldName, String value) {
        switch (this.toStringMode) {
            case Enabled:
                this.appendNewline(mainBuilder);
                this.logError(VerifyError.create(parentObject, fieldName, value, VerifyErrorType.NO_ERROR));
                mainBuilder.append(" " + fieldName + " === " + value);
                break;

            case NotActive:
            default:
                break;
        }

    }

    /**
     * Null is tested first so isEmpty is never called on null. Null and "" give different reasons.
     * It returns void, so it cannot be chained.
     */
    public void appendIfNullOrEmpty(String fieldName, String value) {
        if (value == null) {
            this.appendNewline(mainBuilder);
            this.logError(VerifyError.create(parentObject, fieldName, value, VerifyErrorType.NULL));
            mainBuilder.append(" " + fieldName + " === NULL");
        } else if (value.isEmpty()) {
            this.appendNewline(mainBuilder);
            this.logError(VerifyError.create(parentObject, fieldName, value, VerifyErrorType.EMPTY));
            mainBuilder.append(" " + fieldName + " === EMPTY");
        }
    }

    /**
     * A non-null value of any type leaves the buffer untouched.
     */
    public VerifyBuilder appendIfNull(String fieldName, Object value) {
        if (value == null) {
            this.appendNewline(mainBuilder);
            this.logError(VerifyError.create(parentObject, fieldName, value, VerifyErrorType.NULL));
            mainBuilder.append(" " + fieldName + " === NULL");
        }

        return this;
    }

    /**
     * The switch only chooses between two plain returns, so the VerifyError passed in is dropped
     * whatever the mode.
     */
    private void logError(VerifyError error) {

        switch (this.toStringMode) {
            case Enabled:
                return;

            case NotActive:
            default:
                return;
        }

    }

    /**
     * Widening to long before the Object overload boxes the value as a Long. The private method's
     * (long) cast needs that, and a boxed Integer would throw a ClassCastException.
     */
    public VerifyBuilder appendIfZero(String name, int value) {
        return this.appendIfZero(name, (long) value);
    }

    public VerifyBuilder appendIfZero(String name, long value) {
        return this.appendIfZero(name, (Object) value);
    }

    public VerifyBuilder appendTimestampIfInvalid(String name, long value) {
        return this.appendTimestampIfInvalid(name, value, false);
    }

    /**
     * Flags timestamps before early 2000 (unless allowZero is set) and timestamps after the year 2100.
     */
    public VerifyBuilder appendTimestampIfInvalid(String name, long value, boolean allowZero) {

        // allowZero skips the lower bound entirely, not just zero, so negative values also pass
        // when it is true. Example: value 0 with allowZero false is flagged and tagged ZERO.
        if (946749438000L > value && (allowZero == false)) {
            String timestampString = TimeValueUtils.createShortDateTimeString(value);

            this.appendNewline(mainBuilder);
            this.logError(VerifyError.create(parentObject, name, value, VerifyErrorType.ZERO));
            mainBuilder.append(name + " === ERR_DATE_MIN VALUE WAS: " + timestampString);
        }

        // Checked on its own and strictly greater, so a value equal to the constant passes.
        if (4102444800000L < value) {
            String timestampString = TimeValueUtils.createShortDateTimeString(value);

            this.appendNewline(mainBuilder);
            this.logError(VerifyError.create(parentObject, name, value, VerifyErrorType.MAX_TIME));
            mainBuilder.append(name + " === ERR_DATE_MAX VALUE WAS: " + timestampString);
        }

        return this;
    }

    public VerifyBuilder appendProficiencyIfInvalid(String name, double value, boolean allowZero) {
        // Because value must equal 0, only exactly 0.0 is flagged here. 0.5 or -3.0 do not trigger
        // this branch.
        if (1.0 > value && (allowZero == false) && (value == 0)) {
            this.appendNewline(mainBuilder);
            this.logError(VerifyError.create(parentObject, name, value, VerifyErrorType.ZERO_PROF));
            mainBuilder.append(name + " === ERR_PROFICIENCY_MIN VALUE WAS: " + value);
        }

        // 100.0 itself passes; 100.5 is flagged with MAX_PROF.
        if (100.0 < value) {
            this.appendNewline(mainBuilder);
            this.logError(VerifyError.create(parentObject, name, value, VerifyErrorType.MAX_PROF));
            mainBuilder.append(name + " === ERR_PROFICIENCY_MAX VALUE WAS: " + value);
        }

        return this;
    }

    public VerifyBuilder appendCheckpointFlagIfInvalid(String name, int value) {
        // Values of 1 or less pass, negatives included; 2 is the smallest value flagged.
        if (1 < value) {
            this.appendNewline(mainBuilder);
            this.logError(VerifyError.create(parentObject, name, value, VerifyErrorType.MAX_FLAG));
            mainBuilder.append(name + " === MAX_FLAG_CHECKPOINTS VALUE WAS: " + value);
        }

        return this;
    }

    /**
     * The value must arrive boxed as a Long, which the public int and long overloads ensure before
     * calling here.
     */
    private VerifyBuilder appendIfZero(String name, Object value) {
        if (((long) value) == 0) {
            this.appendNewline(mainBuilder);
            this.logError(VerifyError.create(parentObject, name, value, VerifyErrorType.ZERO));
            mainBuilder.append(name + " === 0");
        }

        return this;
    }

    /**
     * The helper only decides how both numbers are formatted in the message. The comparison itself
     * is the same for all three variants.
     */
    public VerifyBuilder appendIfLeftGreaterDuration(String leftName, Object left, String rightName, Object right) {
        return appendIfLeftGreater(leftName, left, rightName, right, NumberHelper.Duration);
    }

    public VerifyBuilder appendTimestampIfLeftLater(String leftName, Object left, String rightName, Object right) {
        return appendIfLeftGreater(leftName, left, rightName, right, NumberHelper.Timestamp);
    }

    public VerifyBuilder appendIfLeftGreater(String leftName, Object left, String rightName, Object right) {
        return appendIfLeftGreater(leftName, left, rightName, right, NumberHelper.None);
    }

    /**
     * Unlike the other comparisons this returns void and cannot be chained.
     */
    public void appendIfLeftSmaller(String leftName, int left, String rightName, int right) {
        appendIfLeftSmaller(leftName, left, rightName, right, NumberHelper.None);
    }

    private VerifyBuilder appendIfLeftGreater(String leftName, Object left, String rightName, Object right, NumberHelper helper) {
        // Only Long and Integer are read. Any other type, or null, counts as 0. Example: left
        // Integer 5 and right Long 3 gives 5 > 3, so it is flagged. The raw right long is appended
        // after the formatted one.
        long leftLong = 0;
        if (left instanceof Long) {
            leftLong = (long) left;
        }
        if (left instanceof Integer) {
            leftLong = (int) left;
        }

        long rightLong = 0;
        if (right instanceof Long) {
            rightLong = (long) right;
        }
        if (right instanceof Integer) {
            rightLong = (int) right;
        }
        if (leftLong > rightLong) {
            String leftString = helper.toString(leftLong);
            String rightString = helper.toString(rightLong);

            this.appendNewline(mainBuilder);
            this.logError(VerifyError.create(parentObject, leftName, leftLong, rightName, rightLong, VerifyErrorType.LEFT_GREATER));
            mainBuilder.append(leftName + " | " + leftString + " < " + rightName + " | " + rightString + " | " + rightLong);
        }

        return this;
    }

    /**
     * Mirrors appendIfLeftGreater, but flags when left is strictly below right. Equal values pass
     * in both.
     */
    private VerifyBuilder appendIfLeftSmaller(String leftName, Object left, String rightName, Object right, NumberHelper helper) {
        long leftLong = 0;
        if (left instanceof Long) {
            leftLong = (long) left;
        }
        if (left instanceof Integer) {
            leftLong = (int) left;
        }

        long rightLong = 0;
        if (right instanceof Long) {
            rightLong = (long) right;
        }
        if (right instanceof Integer) {
            rightLong = (int) right;
        }
        if (leftLong < rightLong) {
            String leftString = helper.toString(leftLong);
            String rightString = helper.toString(rightLong);

            this.appendNewline(mainBuilder);
            this.logError(VerifyError.create(parentObject, leftName, leftLong, rightName, rightLong, VerifyErrorType.LEFT_SMALLER));
            mainBuilder.append(leftName + " | " + leftString + " < " + rightName + " | " + rightString + " | " + rightLong);
        }

        return this;
    }

    /**
     * Same boxing rule as the private appendIfZero: it is reached only through the int and long
     * overloads, which box a Long.
     */
    private VerifyBuilder appendIfNegative(String name, Object value) {
        if (((long) value) < 0) {
            this.appendNewline(mainBuilder);
            this.logError(VerifyError.create(parentObject, name, value, VerifyErrorType.NEGATIVE));
            mainBuilder.append(name + " === NEGATIVE");
        }

        return this;
    }

    /**
     * Null is reported alone and skips the other tests. Otherwise zero counts as not positive.
     * Example: value 0.0 with ceiling 5.0 gives only ERR_NOT_POSITIVE, and a value equal to the
     * ceiling passes.
     */
    public VerifyBuilder appendIfNullNegativeOrAbove(String name, Double value, Double ceiling) {
        if (value == null) {
            this.appendNewline(mainBuilder);
            this.logError(VerifyError.create(parentObject, name, value, VerifyErrorType.NULL));
            mainBuilder.append(name + " === NULL");
        } else {
            if (value <= 0) {
                this.appendNewline(mainBuilder);
                this.logError(VerifyError.create(parentObject, name, value, VerifyErrorType.NEGATIVE));
                mainBuilder.append(name + " === ERR_NOT_POSITIVE");
            }

            if (ceiling != null && value > ceiling) {
                this.appendNewline(mainBuilder);
                this.logError(VerifyError.create(parentObject, name, value, VerifyErrorType.CEILING));
                mainBuilder.append(name + " === ERR_CEILING");
            }
        }


        return this;
    }

    public VerifyBuilder appendIfNoDuration(String name, long duration) {
        // Uses TimeValueUtils.ONE_DAY as the default upper bound.
        return this.appendIfNoDuration(name, duration, TimeValueUtils.ONE_DAY);
    }

    public VerifyBuilder appendIfNoDuration(String name, long duration, long boundaryUpper) {
        // The message formats the bound, not the offending duration. The negative test below runs
        // independently, so each bound is reported on its own.
        if (boundaryUpper < duration) {
            String timestampString = TimeValueUtils.msToDurationString(boundaryUpper);

            this.appendNewline(mainBuilder);
            this.logError(VerifyError.create(parentObject, name, duration, VerifyErrorType.MAX_DURATION));
            mainBuilder.append(name + " === ERR_DUR_MAX === " + timestampString);
        }

        if (duration < 0) {
            this.appendNewline(mainBuilder);
            this.logError(VerifyError.create(parentObject, name, duration, VerifyErrorType.NEG_DURATION));
            mainBuilder.append(name + " === ERR_DUR_NEG");
        }

        return this;
    }

    public VerifyBuilder appendIfNegative(String name, int value) {
        return this.appendIfNegative(name, (long) value);
    }

    public VerifyBuilder appendIfNegative(String name, long value) {
        return this.appendIfNegative(name, (Object) value);
    }

    private void appendNewline(StringBuilder builder) {

    }

    /**
     * The buffer is not cleared, so calling this again logs the same text plus any new fragments.
     */
    public void execute() {
        if (StringUtils.notNullNorEmpty(mainBuilder.toString())) {
            LOG.e("Failed with:" + mainBuilder.toString());
        }
    }


    public VerifyBuilder appendIfNotEqual(String leftName, int left, String rightName, int right) {
        // Widening before the call boxes both sides as Long, which the Object overload reads.
        return appendIfNotEqual(leftName, (long) left, rightName, (long) right);
    }


    @SuppressWarnings({"OverlyComplexMethod"})
    public VerifyBuilder appendIfNotEqual(String leftName, Object left, String rightName, Object right) {
        // Both sides become longs before comparing, so Integer 5 and Long 5 are equal. Other types
        // count as 0, so a String "3" against Integer 3 is flagged. The message prints the
        // original objects through String.valueOf.
        long leftLong = 0;
        if (left instanceof Long) {
            leftLong = (long) left;
        }
        if (left instanceof Integer) {
            leftLong = (int) left;
        }

        long rightLong = 0;
        if (right instanceof Long) {
            rightLong = (long) right;
        }
        if (right instanceof Integer) {
            rightLong = (int) right;
        }

        if (leftLong != rightLong) {
            String leftString = String.valueOf(left);
            String rightString = String.valueOf(right);

            this.appendNewline(mainBuilder);
            this.logError(VerifyError.create(parentObject, leftName, leftLong, rightName, rightLong, VerifyErrorType.NOT_EQUAL));
            mainBuilder.append(leftName + " | " + leftString + " != " + rightName + " | " + rightString);
        }

        return this;
    }

    /**
     * Selects whether registerForToString records entries.
     */
    enum ToStringMode {
        NotActive,
        Enabled
    }

    /**
     * Formats longs for comparison messages: as a date-time, as a duration, or as plain decimal
     * for None and Count.
     */
    enum NumberHelper {
        None,
        Timestamp,
        Duration,
        Count;

        String toString(long value) {
            String s;
            switch (this) {
                case None:
                    s = "" + value;
                    break;

                case Timestamp:
                    s = TimeValueUtils.createShortDateTimeString(value);
                    break;

                case Duration:
                    s = TimeValueUtils.durationToLogString(value);
                    break;

                case Count:
                default:
                    s = "" + value;
                    break;
            }

            return s;
        }
    }

}
