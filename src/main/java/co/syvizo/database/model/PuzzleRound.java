/*
 * Holds the state shared by every kind of puzzle round that is stored through ORMLite and
 * serialized with Jackson: which puzzle was shown, how it was presented, its timing values and how
 * the user answered. Each constructor runs initValues, which reads the newest DeviceOS record for
 * the device and OS ids and sets a fixed software version; the copy constructor then overwrites
 * those with the source round's values. Setters for times and ids only log or report bad input and
 * still store it, and callers can check a round afterwards with hasTimeErrors and
 * isValidForStatistics. Subclasses supply option handling, solution checking, equals and hashCode.
 */
package co.syvizo.database.model;

import android.content.Context;

import co.syvizo.constants.ConstantsQuality;
import co.syvizo.database.dao.DeviceOSDao;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.puzzle.enums.PUZZLE_MODE;
import co.syvizo.modules.puzzle.enums.PUZZLE_SOLUTION_TIME;
import co.syvizo.modules.puzzle.enums.PUZZLE_SOLUTION_TYPE;
import co.syvizo.modules.puzzle.enums.PUZZLE_TYPE;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

/**
 * This is the parent class for the different puzzle rounds that are stored in the local db
 * An abstract class to have a common interface and some of the common values in one place
 */
public abstract class PuzzleRound extends SequentialModelParent {

    /**
     * Column name for the type field; it holds the same text as the JSON key TYPE, so the column
     * and the JSON key share one name.
     */
    public static final String PUZZLE_TYPE_COL = "type";
    public static final String TYPE = "type";
    public static final String OPTION_AMOUNT = "optionAmount";
    public static final String DEVICE_ID = "deviceId";
    public static final String DURATION = "duration";
    public static final String MODE = "mode";
    public static final String OS_ID = "osId";
    public static final String PRACTICE_ID = "practiceId";
    public static final String RESET_AFTER = "resetAfter";
    public static final String SOFTWARE_VERSION = "softwareVersion";
    public static final String SOLUTION_TIME = "solutionTime";
    public static final String SOLUTION_TYPE = "solutionType";
    public static final String START_TIME = "startTime";
    public static final String TARGET_DURATION = "targetDuration";
    public static final String WRONG_SELECTIONS = "wrongSelections";

    private static final LLog LOG = LLog.getLogger(PuzzleRound.class);

    @JsonProperty(OPTION_AMOUNT)
    @DatabaseField(columnName = OPTION_AMOUNT)
    protected int optionAmount;

    /**
     * Required and indexed; getExerciseText dereferences it without a null check, so it must be
     * set before that call.
     */
    @JsonProperty(TYPE)
    @DatabaseField(canBeNull = false, columnName = PUZZLE_TYPE_COL, index = true)
    protected PUZZLE_TYPE type;

    @JsonProperty(DEVICE_ID)
    @DatabaseField(columnName = DEVICE_ID)
    protected int deviceId;

    @JsonProperty(DURATION)
    @DatabaseField(columnName = DURATION)
    protected int duration;

    /**
     * Required in the table; getMode substitutes LOCK_SCREEN while the in-memory value is still
     * null.
     */
    @JsonProperty(MODE)
    @DatabaseField(canBeNull = false, columnName = MODE, index = true)
    protected PUZZLE_MODE mode;

    @JsonProperty(OS_ID)
    @DatabaseField(columnName = OS_ID)
    protected int osId;

    /**
     * Persisted but not annotated for JSON like its neighbours; setPracticeId logs values of 0 or
     * below.
     */
    @DatabaseField(columnName = PRACTICE_ID)
    protected int practiceId;

    @JsonProperty(RESET_AFTER)
    @DatabaseField(columnName = RESET_AFTER)
    protected int resetAfter;

    /**
     * Stored as text; getSoftwareVersionJson parses it back to an int for JSON, so it must hold a
     * decimal integer.
     */
    @DatabaseField(columnName = SOFTWARE_VERSION)
    protected String softwareVersion;

    @JsonProperty(SOLUTION_TIME)
    @DatabaseField(columnName = SOLUTION_TIME, index = true)
    protected PUZZLE_SOLUTION_TIME solutionTime;

    @JsonProperty(SOLUTION_TYPE)
    @DatabaseField(columnName = SOLUTION_TYPE, index = true)
    protected PUZZLE_SOLUTION_TYPE solutionType;

    /**
     * Epoch milliseconds, as setStartTimeToNow shows; it is set through setStartTime so the range
     * check runs.
     */
    @JsonProperty(START_TIME)
    @DatabaseField(columnName = START_TIME, index = true)
    protected long startTime;

    @JsonProperty(TARGET_DURATION)
    @DatabaseField(columnName = TARGET_DURATION, index = true)
    protected int targetDuration;

    @JsonProperty(WRONG_SELECTIONS)
    @DatabaseField(columnName = WRONG_SELECTIONS)
    protected int wrongSelections;

    public PuzzleRound() {
        // Even the no-argument constructor queries the DeviceOS table through the DAO, so creating
        // a round reads the database.
        this.initValues();
    }

    /**
     * Check if this round has some illegal time values.
     * @return Returns true if hasTimeErrors detected, otherwise false
     */
    @Override
    public boolean hasTimeErrors() {
        // The checks run in this order and stop at the first negative value, so only one warning
        // is logged; with duration -5 and resetAfter -1, only "duration negative" appears. The
        // parent's check decides only when all three values are non-negative.
        if (duration < 0) {
            LOG.w("duration negative");
        } else if (targetDuration < 0) {
            LOG.w("targetDuration negative");
        } else if (resetAfter < 0) {
            LOG.w("resetAfter negative");
        } else {
            return super.hasTimeErrors();
        }

        // If there are any erros it is already handled anyway
        return true;
    }

    /**
     * Copy Constructor
     *
     * @param other The other instance of the round this one is copied from
     */
    public PuzzleRound(PuzzleRound other) {
        super(other);
        // initValues runs here too, but the device id, OS id and version it sets are overwritten
        // just below with the source round's values.
        this.initValues();

        this.type = other.type;
        this.optionAmount = other.optionAmount;
        this.deviceId = other.deviceId;
        this.duration = other.duration;
        this.mode = other.mode;
        this.osId = other.osId;
        this.practiceId = other.practiceId;
        this.resetAfter = other.resetAfter;
        this.softwareVersion = other.softwareVersion;
        this.solutionTime = other.solutionTime;
        this.solutionType = other.solutionType;
        // Goes through the setter rather than the field, so a copied round with an out-of-range
        // start time is logged again.
        this.setStartTime(other.startTime);
        this.targetDuration = other.targetDuration;
        this.wrongSelections = other.wrongSelections;
    }

    /**
     * Without a DeviceOS record both ids fall back to -1 instead of staying 0.
     */
    private void initValues() {
        DeviceOS deviceOs = DeviceOSDao.getNewestDeviceOs();
        if (deviceOs != null) {
            this.deviceId = deviceOs.getDeviceId();
            this.osId = deviceOs.getOsId();
        } else {
            LOG.w("Can not init round with deviceOs details, deviceOs was NULL");
            this.osId = -1;
            this.deviceId = -1;
        }

        // Always overwrites softwareVersion with the string form of this fixed number, which
        // getSoftwareVersionJson needs to be numeric.
        this.softwareVersion = Integer.toString(522);
    }

    public int getOptionAmount() {
        return optionAmount;
    }

    public void setOptionAmount(int optionAmount) {
        this.optionAmount = optionAmount;
    }

    public PUZZLE_TYPE getType() {
        return type;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Narrows a long to the int column. Negative values are logged and values above
     * Integer.MAX_VALUE are reported, but both are still stored: the cast keeps the low 32 bits,
     * so 2147483648L becomes -2147483648.
     */
    public void setDuration(long duration) {
        if (duration < 0) LOG.e("setDuration NEGATIVE");
        if (duration > Integer.MAX_VALUE) {
            ExceptionHandler.logAndSendException(new ArithmeticException("LossOfPrecision: Duration"));
        }

        this.duration = (int) duration;
    }

    /**
     * Never returns null: a missing mode is logged and LOCK_SCREEN is returned, while the field
     * itself stays null.
     */
    public PUZZLE_MODE getMode() {
        PUZZLE_MODE modeLocal;

        if (this.mode == null) {
            LOG.e("mode == null");
            modeLocal = PUZZLE_MODE.LOCK_SCREEN;
        } else {
            modeLocal = this.mode;
        }

        return modeLocal;
    }

    public void setType(PUZZLE_TYPE type) {
        this.type = type;
    }

    public void setMode(PUZZLE_MODE mode) {
        this.mode = mode;
    }

    public int getOsId() {
        return osId;
    }

    public void setOsId(int osId) {
        this.osId = osId;
    }

    public int getPracticeId() {
        return practiceId;
    }

    public void setPracticeId(int practiceId) {
        // The value is stored before the check, so 0 or a negative id is kept and only logged.
        this.practiceId = practiceId;
        if (this.practiceId <= 0) {
            LOG.e("practiceId = 0 or negative");
        }
    }

    public int getResetAfter() {
        return resetAfter;
    }

    /**
     * Narrows the same way as setDuration: negatives are logged and stored, and values beyond the
     * int range are reported and then truncated by the cast.
     */
    public void setResetAfter(long resetAfter) {
        if (resetAfter < 0)
            LOG.e("resetAfter NEGATIVE");

        if (resetAfter > Integer.MAX_VALUE) {
            ExceptionHandler.logAndSendException(new ArithmeticException("LossOfPrecision: ResetAfter"));
        }

        this.resetAfter = (int) resetAfter;
    }

    /**
     * Jackson writes the version as a number under the softwareVersion key; Integer.parseInt
     * throws NumberFormatException if the stored text is null or not a decimal integer.
     */
    @JsonProperty(SOFTWARE_VERSION)
    public int getSoftwareVersionJson() {
        return Integer.parseInt(softwareVersion);
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public PUZZLE_SOLUTION_TIME getSolutionTime() {
        return solutionTime;
    }

    public void setSolutionTime(PUZZLE_SOLUTION_TIME solutionTime) {
        this.solutionTime = solutionTime;
    }

    public PUZZLE_SOLUTION_TYPE getSolutionType() {
        return solutionType;
    }

    public void setSolutionType(PUZZLE_SOLUTION_TYPE solutionType) {
        this.solutionType = solutionType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        // The new value is kept even when it fails isValidForStatistics; the failure is only
        // logged together with the whole round.
        this.startTime = startTime;

        if (! isValidForStatistics()) {
            LOG.e("Something during the persistence process of PuzzleRounds is corrupt " +
                    "Invalid startTime for Round: " + this);
        }
    }

    public void setStartTimeToNow() {
        setStartTime(System.currentTimeMillis());
    }

    public int getTargetDuration() {
        return targetDuration;
    }

    public void setTargetDuration(int targetDuration) {
        this.targetDuration = targetDuration;
    }

    /**
     * Deactivate an answer in the puzzle round
     *
     * @param answerNumber
     * The number of the answer to deactivate
     */
    public abstract void deactivateOption(int answerNumber);

    public int getWrongSelections() {
        return wrongSelections;
    }
    public void setWrongSelections(int wrongSelections) {
        this.wrongSelections = wrongSelections;
    }

    public void addWrongSelection() {
        // Only counts upward; a single wrong selection makes wasSolvedCorrectly return false.
        wrongSelections++;
    }

    /**
     * Checks if the puzzle round has been solved correctly
     *
     * @return True if the exersice was solved correctly, otherwise false
     */
    public boolean wasSolvedCorrectly() {
        // Both conditions must hold, so a round with solutionType SOLVED but one wrong selection
        // is not solved correctly.
        return (wrongSelections == 0) && (solutionType == PUZZLE_SOLUTION_TYPE.SOLVED);
    }

    /**
     * Checks if the puzzle round was solved in time
     *
     * @return true if the exercise was solved in time, otherwise false
     */
    public boolean wasSolvedInTime() {
        // A null solution time, or any value other than IN_TIME, gives false.
        return (solutionTime == PUZZLE_SOLUTION_TIME.IN_TIME);
    }

    /**
     * Checks if the given option is a correct solution for the puzzle
     *
     * @param option
     * The option that should be checked if it is solution
     * @return
     * Returns true if the given option is a solution, otherwise false
     */
    public abstract boolean isSolvedBy(int option);

    @Override
    public abstract boolean equals(Object o);

    @Override
    public abstract int hashCode();

    /**
     * Checks if the puzzleround is valid for statistics
     *
     * @return True if the puzzleRound is valid, otherwise false
     */
    @JsonIgnore
    public boolean isValidForStatistics() {
        // Both bounds are exclusive, so a start time equal to either constant, or the default 0,
        // is invalid.
        return (startTime > ConstantsQuality.MIN_TIMESTAMP_VALUE_YEAR_2000) &&
                (startTime < ConstantsQuality.MAX_TIMESTAMP_VALUE_YEAR_2100);
    }

    /**
     * Constructs the exercise text for the given exercise
     *
     * @param c
     * The context to get resources from
     * @return
     * Returns the exercise text
     */
    public String getExerciseText(Context c) {
        // Delegates to the PUZZLE_TYPE constant and passes this round so the text can use its
        // values; throws NullPointerException when type is unset.
        return getType().getExerciseText(c, this);
    }

    @Override
    public String toString() {
        return "PuzzleRound{"
                + "optionAmount=" + optionAmount
                + ", type=" + type
                + ", deviceId=" + deviceId
                + ", duration=" + duration
                + ", mode=" + mode
                + ", osId=" + osId
                + ", practiceId=" + practiceId
                + ", resetAfter=" + resetAfter
                + ", softwareVersion='" + softwareVersion + '\''
                + ", solutionTime=" + solutionTime
                + ", solutionType=" + solutionType
                + ", startTime=" + startTime
                + ", targetDuration=" + targetDuration
                + ", wrongSelections=" + wrongSelections
                + '}';
    }

    public String toStringShort() {
        // Compact log form led by the concrete subclass name, showing only mode, duration and
        // solution type.
        return getClass().getSimpleName()
                + " | M:" + mode
                + " | D:" + duration
                + " | S:" + solutionType;
    }
}
