/*
 * Collects validation failures for one object into a text buffer, so that a caller can run a chain
 * of checks and then ask once whether any failed. A builder comes from create with the caller's
 * logger and the object under test. Each append check writes a description and a marker such as
 * NULL, ERR_DUR_MAX or a left/right comparison, but only when its value fails, and most of them
 * return this for chaining. hasProblem treats any non-empty buffer as failure and logs it through
 * both the class logger and the supplied one. Nothing clears the buffer, so findings build up for
 * the whole life of the builder.
 */
package co.syvizo.m.application.util.verify;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.application.util.TimeValueUtils;

public class VerifyBuilder {
    private static final LLog LOG_Builder = LLogImpl.getLogger(VerifyBuilder.class);
    private final Object parentObject;
    /**
     * Starts as NotActive and nothing in this class changes it, so registerForToString appends
     * only when the mode is Enabled.
     */
    private ToStringMode toStringMode = ToStringMode.NotActive;
    /**
     * This is the only record of findings; hasProblem decides success or failure by whether it is
     * empty.
     */
    private StringBuilder mainBuilder;
    public final LLog LOG;
    /**
     * Stays null until an addErrorInfo call, and is printed only when hasProblem finds a failure.
     */
    private String additionalErrorInformation;

    enum ToStringMode {
        NotActive,
        Enabled
    }


    protected VerifyBuilder(LLog logger, Object tag) {
        this.mainBuilder = new StringBuilder();

        this.LOG = logger;
        this.parentObject = tag;
    }

    /**
     * parentObject is handed to every VerifyError the checks create; logger is the one hasProblem
     * later uses for the findings.
     */
    public static VerifyBuilder create(LLog logger, Object parentObject) {
        return new VerifyBuilder(logger, parentObject);
    }

    public void registerForToString(String name, boolean value) {
        registerForToString(name, "" + value);
    }

    public void registerForToString(String name, int value) {
        registerForToString(name, "" + value);
    }

    public void registerForToString(String name, float value) {
        registerForToString(name, "" + value);
    }

    /**
     * In Enabled mode this records a name/value pair the same way a finding is recorded, so it
     * also makes hasProblem return true. The boolean, int and float overloads turn their value
     * into a string and end up here.
     */
    public void registerForToString(String name, String value) {
        switch (this.toStringMode) {
            case Enabled:
                String additionalBuild = " " + name + " === " + value;
                this.appendNewline(this.mainBuilder);
                this.logError(VerifyError.create(this.parentObject, name, value, VerifyErrorType.NO_ERROR));
                this.mainBuilder.append(additionalBuild);
                break;
        }
    }

    /**
     * Starts the string on first use, then appends without a separator, so repeated calls join
     * their entries directly.
     */
    public void addErrorInfoPackId(int packId) {
        if (additionalErrorInformation == null) {
            this.additionalErrorInformation = "";
        }

        additionalErrorInformation += "PackId: " + packId;
    }

    public void addErrorInfoKnowledgeId(int knowledgeId) {
        if (additionalErrorInformation == null) {
            this.additionalErrorInformation = "";
        }

        additionalErrorInformation += "Knowledge-Id: " + knowledgeId;
    }

    /**
     * Every mode reaches the default branch and returns, so the VerifyError each check builds has
     * no effect here and mainBuilder alone carries the finding.
     */
    private void logError(final VerifyError verifyError)
    {
        switch (this.toStringMode)
        {
            default:
                return;
        }
    }

    /**
     * A non-empty buffer means at least one check failed, and only then is the extra pack or
     * knowledge info logged. Calling this does not reset the buffer, so a second call reports the
     * same findings again.
     */
    public boolean hasProblem() {
        boolean problemFound = false;
        if (StringUtils.notNullNorEmpty(mainBuilder.toString())) {
            LOG_Builder.e("execute() failed, return value was not NULL or empty");
            if (additionalErrorInformation != null) {
                LOG_Builder.e("additionalErrorInformation: " + additionalErrorInformation);
            }

            problemFound = true;
            LOG.e("Failed with:" + mainBuilder.toString());
        }
        return problemFound;
    }

    /**
     * A null input is reported as NULL and an empty one as EMPTY, and only one of the two can
     * apply. This returns nothing, so it has to end a chain.
     */
    public void appendIfNullOrEmpty(String description, String input) {
        String additionalBuild;
        if (input == null) {
            additionalBuild = " " + description + " === NULL";
            this.appendNewline(mainBuilder);
            logError(VerifyError.create(this.parentObject, description, input, VerifyErrorType.NULL));
            mainBuilder.append(additionalBuild);
        } else if (input.isEmpty()) {
            additionalBuild = " " + description + " === EMPTY";
            this.appendNewline(mainBuilder);
            logError(VerifyError.create(this.parentObject, description, input, VerifyErrorType.EMPTY));
            mainBuilder.append(additionalBuild);
        }
    }

    /**
     * Only a null reference is reported; unlike the String check there is no EMPTY case.
     */
    public VerifyBuilder appendIfNull(String description, Object input) {
        if (input == null) {
            String additionalBuild = " " + description + " === NULL";
            this.appendNewline(mainBuilder);
            logError(VerifyError.create(this.parentObject, description, input, VerifyErrorType.NULL));
            mainBuilder.append(additionalBuild);
        }

        return this;
    }

    /**
     * Widens the int to long; the long overload then boxes it to reach the private Object check.
     */
    public VerifyBuilder appendIfZero(final String description, final int value) {
        return appendIfZero(description, (long) value);
    }

    public VerifyBuilder appendIfZero(final String description, final long value) {
        // The boxed Long makes overload resolution pick the private Object version, which needs no
        // unboxing; passing the raw long would call this method again without end.
        return appendIfZero(description, (Long) value);
    }

    public VerifyBuilder appendTimestampIfInvalid(final String description, final long value) {
        return this.appendTimestampIfInvalid(description, value, false);
    }

    /**
     * Both bounds are exclusive, so a value equal to either bound passes. allowZero skips the
     * lower check entirely, so any value below the bound passes, not only zero, while the upper
     * check always runs. Example: value 0 adds ERR_DATE_MIN when allowZero is false and adds
     * nothing when it is true.
     */
    public VerifyBuilder appendTimestampIfInvalid(final String description, final long value, final boolean allowZero) {
        if (946749438000l > value) {
            if (!allowZero) {
                String additionalBuild = description + " === ERR_DATE_MIN " +
                        "VALUE WAS: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(value);
                this.appendNewline(this.mainBuilder);
                logError(VerifyError.create(this.parentObject, description, value, VerifyErrorType.ZERO));
                mainBuilder.append(additionalBuild);
            }
        }

        if (4102444800000l < value) {
            String additionalBuild = description + " === ERR_DATE_MAX " +
                    "VALUE WAS: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(value);
            this.appendNewline(mainBuilder);
            logError(VerifyError.create(this.parentObject, description, value, VerifyErrorType.MAX_TIME));
            mainBuilder.append(additionalBuild);
        }

        return this;
    }

    /**
     * Below 1, only exactly 0 is reported, and only when sessionLessKnowledge is false; values
     * above 100 are always reported. Example: 0.5 adds nothing, 0 adds ERR_PROFICIENCY_MIN and 101
     * adds ERR_PROFICIENCY_MAX.
     */
    public VerifyBuilder appendProficiencyIfInvalid(final String description, final double value, final boolean sessionLessKnowledge) {
        if (1d > value) {
            if (!sessionLessKnowledge) {
                if (value == 0d) {
                    String additionalBuild = description + " === ERR_PROFICIENCY_MIN " +
                            "VALUE WAS: " + value;
                    this.appendNewline(this.mainBuilder);
                    logError(VerifyError.create(this.parentObject, description, value, VerifyErrorType.ZERO_PROF));
                    mainBuilder.append(additionalBuild);
                }
            }
        }

        if (100d < value) {
            String additionalBuild = description + " === ERR_PROFICIENCY_MAX " +
                    "VALUE WAS: " + value;
            this.appendNewline(this.mainBuilder);
            logError(VerifyError.create(this.parentObject, description, value, VerifyErrorType.MAX_PROF));
            mainBuilder.append(additionalBuild);
        }

        return this;
    }

    /**
     * Only values above 1 are flagged; 0, 1 and negative values pass.
     */
    public VerifyBuilder appendCheckpointFlagIfInvalid(final String description, final int value) {

        if (1 < value) {
            String additionalBuild = description + " === MAX_FLAG_CHECKPOINTS " +
                    "VALUE WAS: " + value;
            this.appendNewline(this.mainBuilder);
            logError(VerifyError.create(this.parentObject, description, value, VerifyErrorType.MAX_FLAG));
            mainBuilder.append(additionalBuild);
        }

        return this;
    }

    /**
     * This is reached only through the long overload, so value is always a boxed Long and the cast
     * holds on that path.
     */
    private VerifyBuilder appendIfZero(final String description, final Object value) {
        if ((Long) value == 0l) {
            String additionalBuild = description + " === 0";
            this.appendNewline(this.mainBuilder);
            logError(VerifyError.create(this.parentObject, description, value, VerifyErrorType.ZERO));
            mainBuilder.append(additionalBuild);
        }
        return this;
    }

    /**
     * Runs the same left-greater comparison, but the entry prints both sides as readable
     * durations.
     */
    public VerifyBuilder appendIfLeftGreaterDuration(String leftValueDescription, Object leftValue,
                                                     String rightValueDescription, Object rightValue) {

        return this.appendIfLeftGreater(leftValueDescription, leftValue, rightValueDescription, rightValue, NumberHelper.Duration);
    }

    /**
     * Runs the same left-greater comparison, but the entry prints both sides as short date-time
     * strings.
     */
    public VerifyBuilder appendTimestampIfLeftLater(String leftValueDescription, Object leftValue,
                                                    String rightValueDescription, Object rightValue) {

        return this.appendIfLeftGreater(leftValueDescription, leftValue, rightValueDescription, rightValue, NumberHelper.Timestamp);
    }

    public VerifyBuilder appendIfLeftGreater(String leftValueDescription, Object leftValue,
                                             String rightValueDescription, Object rightValue) {

        return this.appendIfLeftGreater(leftValueDescription, leftValue, rightValueDescription, rightValue, NumberHelper.None);
    }

    /**
     * Unlike most checks this returns nothing; the ints are boxed to Integer on the way to the
     * private overload.
     */
    public void appendIfLeftSmaller(String leftValueDescription, int leftValue,
                                    String rightValueDescription, int rightValue) {

        this.appendIfLeftSmaller(leftValueDescription, leftValue, rightValueDescription, rightValue, NumberHelper.None);
    }

    /**
     * Only Long and Integer arguments are read; any other type, null included, counts as 0.
     * Example: left Integer 5 against right Long 3 adds an entry, while left Double 5.0 becomes 0
     * and adds none. The entry shows both descriptions, both values formatted by numberHelper and
     * the raw right value.
     */
    private VerifyBuilder appendIfLeftGreater(String leftValueDescription, Object leftValue,
                                              String rightValueDescription, Object rightValue, NumberHelper numberHelper) {

        long leftProcessed = 0l;
        if (leftValue instanceof Long) {
            leftProcessed = (long) leftValue;
        }

        if (leftValue instanceof Integer) {
            leftProcessed = (int) leftValue;
        }

        long rightProcessed = 0l;
        if (rightValue instanceof Long) {
            rightProcessed = (long) rightValue;
        }

        if (rightValue instanceof Integer) {
            rightProcessed = (int) rightValue;
        }

        // The comparison is strict, so equal values pass.
        if (leftProcessed > rightProcessed) {

            String additionalBuild = leftValueDescription + " | " + numberHelper.toString(leftProcessed) + " < "
                    + rightValueDescription + " | " + numberHelper.toString(rightProcessed) + " | " + rightProcessed;
            this.appendNewline(this.mainBuilder);
            logError(VerifyError.create(this.parentObject, leftValueDescription, leftProcessed,
                    rightValueDescription, rightProcessed, VerifyErrorType.LEFT_GREATER));

            mainBuilder.append(additionalBuild);
        }

        return this;
    }

    /**
     * Uses the same Long/Integer-or-zero conversion as the greater check; here only a strictly
     * smaller left value adds an entry.
     */
    private VerifyBuilder appendIfLeftSmaller(String leftValueDescription, Object leftValue,
                                              String rightValueDescription, Object rightValue, NumberHelper numberHelper) {
        long leftProcessed = 0l;
        if (leftValue instanceof Long) {
            leftProcessed = (long) leftValue;
        }

        if (leftValue instanceof Integer) {
            leftProcessed = (int) leftValue;
        }

        long rightProcessed = 0l;
        if (rightValue instanceof Long) {
            rightProcessed = (long) rightValue;
        }

        if (rightValue instanceof Integer) {
            rightProcessed = (int) rightValue;
        }

        if (leftProcessed < rightProcessed) {
            String leftPrint  = numberHelper.toString(leftProcessed);
            String rightPrint = numberHelper.toString(rightProcessed);

            this.appendNewline(this.mainBuilder);
            logError(VerifyError.create(this.parentObject, leftValueDescription, leftProcessed,
                    rightValueDescription, rightProcessed, VerifyErrorType.LEFT_SMALLER));

            mainBuilder.append(leftValueDescription + " | " + leftPrint + " < "
                            + rightValueDescription + " | " + rightPrint + " | " + rightProcessed);
        }


        return this;
    }

    /**
     * Reached only from the long overload, so the cast to Long holds; zero is not negative and
     * passes.
     */
    private VerifyBuilder appendIfNegative(final String description, final Object value) {
        final Long longValue = (Long) value;

        if (longValue < 0l) {
            this.appendNewline(this.mainBuilder);
            logError(VerifyError.create(this.parentObject, description, value, VerifyErrorType.NEGATIVE));
            mainBuilder.append(description + " === NEGATIVE");
        }
        return this;
    }

    /**
     * A null value is reported and skips the range checks. Zero counts as a failure here
     * (ERR_NOT_POSITIVE), and a null ceiling turns off the upper check. When the ceiling is itself
     * negative both entries can be added: for example, -1 against ceiling -2.
     */
    public VerifyBuilder appendIfNullNegativeOrAbove(String description, Double value, Double ceiling) {
        if (value == null) {
            this.appendNewline(this.mainBuilder);
            logError(VerifyError.create(this.parentObject, description, value, VerifyErrorType.NULL));
            mainBuilder.append(description + " === NULL");
        } else {
            if (value <= 0) {
                this.appendNewline(this.mainBuilder);
                logError(VerifyError.create(this.parentObject, description, value, VerifyErrorType.NEGATIVE));
                mainBuilder.append(description + " === ERR_NOT_POSITIVE");
            }

            if (ceiling != null) {
                if (value > ceiling) {
                    this.appendNewline(this.mainBuilder);
                    logError(VerifyError.create(this.parentObject, description, value, VerifyErrorType.CEILING));
                    mainBuilder.append(description + " === ERR_CEILING");
                }
            }
        }

        return this;
    }

    public VerifyBuilder appendIfNoDuration(final String description, final long value) {
        // The product is 86,400,000, the number of milliseconds in 24 hours.
        final long DEFAULT_MAX_DURATION_VALUE = 1000l * 60l * 60l * 24l; // 24 Hours
        return appendIfNoDuration(description, value, DEFAULT_MAX_DURATION_VALUE);
    }

    /**
     * The two checks are independent: a value above maxValue adds ERR_DUR_MAX with the cap
     * formatted as a duration, and a negative value adds ERR_DUR_NEG. A value equal to maxValue
     * passes, and so does 0.
     */
    public VerifyBuilder appendIfNoDuration(final String description, final long value, final long maxValue) {
        if (maxValue < value) {
            String additionalBuild = description + " === ERR_DUR_MAX " +
                    "===" +
                    " " + TimeValueUtils.createSpacedDurationString(maxValue);
            this.appendNewline(this.mainBuilder);
            logError(VerifyError.create(this.parentObject, description, value, VerifyErrorType.MAX_DURATION));
            mainBuilder.append(additionalBuild);
        }

        if (value < 0) {
            String additionalBuild = description + " === ERR_DUR_NEG";
            this.appendNewline(this.mainBuilder);
            logError(VerifyError.create(this.parentObject, description, value, VerifyErrorType.NEG_DURATION));
            mainBuilder.append(additionalBuild);
        }

        return this;
    }

    public VerifyBuilder appendIfNegative(final String description, final int value) {
        return appendIfNegative(description, (long) value);
    }

    public VerifyBuilder appendIfNegative(final String description, final long value) {
        // As with appendIfZero, boxing to Long selects the private Object overload instead of
        // calling this method again.
        return appendIfNegative(description, (Long) value);
    }

    private void appendNewline(final StringBuilder stringBuilder) {
    }

    public VerifyBuilder appendIfNotEqual(final String leftDescription, final int leftValue,
                                          final String rightDescription, final int rightValue) {
        // The double cast boxes each int as a Long, so the Object overload is chosen; a plain int
        // argument would resolve back to this method.
        return this.appendIfNotEqual(leftDescription, (Long) (long) leftValue, rightDescription, (Long) (long) rightValue);
    }

    /**
     * Values are compared after conversion to long, so Integer 5 and Long 5L are equal and pass.
     * Types other than Long and Integer count as 0, so any two such objects compare equal. The
     * entry prints the original objects, not the converted numbers.
     */
    public VerifyBuilder appendIfNotEqual(final String leftDescription, final Object leftValue,
                                          final String rightDescription, final Object rightValue) {

        long leftProcessed = 0l;
        if (leftValue instanceof Long) {
            leftProcessed = (long) leftValue;
        }

        if (leftValue instanceof Integer) {
            leftProcessed = ((Integer) leftValue).longValue();
        }

        long rightProcessed = 0l;
        if (rightValue instanceof Long) {
            rightProcessed = (long) rightValue;
        }

        if (rightValue instanceof Integer) {
            rightProcessed = ((Integer) rightValue).longValue();
        }

        if (leftProcessed != rightProcessed) {

            String additionalBuild = leftDescription + " | " + leftValue + " != "
                    + rightDescription + " | " + rightValue;
            this.appendNewline(this.mainBuilder);
            logError(VerifyError.create(this.parentObject, leftDescription, leftProcessed,
                    rightDescription, rightProcessed, VerifyErrorType.NOT_EQUAL));

            mainBuilder.append(additionalBuild);
        }

        return this;
    }

    /**
     * Chooses how comparison entries print numbers; Count has no case of its own and, like None,
     * prints the plain number.
     */
    enum NumberHelper {
        None, Timestamp, Duration, Count;

        String toString(long value) {
            String result;

            switch (this) {
                case None:
                default:
                    result = "" + value;
                    break;
                case Timestamp:
                    result = TimeValueUtils.getForTimestamp_ShortDateTimeString(value);
                    break;
                case Duration:
                    result = TimeValueUtils.createGoodReadStringFromDuration(value);
                    break;

            }

            return result;
        }
    }
}
