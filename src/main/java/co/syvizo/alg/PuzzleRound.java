/*
 * Holds one puzzle round as an ORMLite row and a Jackson JSON object; most fields carry both
 * annotations, so one key constant names both the column and the JSON property. The mode and copy
 * constructors call initValues to stamp device, OS and software-version values, while the no-arg
 * constructor leaves all of this to ORMLite. During play, addWrongSelection counts mistakes, the
 * start time is checked for plausibility when set, and solution type and time are recorded before
 * writeToDb or writeSkipToDb persists the round. Event-bus registration in onCreate is undone in
 * onDestroy, and an optional post hook runs through executePostHook.
 */
package co.syvizo.alg;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import co.syvizo.a.comm.event.UybEventBus;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.enums.PuzzleFeature;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.enums.PuzzleSolutionTime;
import co.syvizo.alg.enums.PuzzleSolutionType;
import co.syvizo.alg.enums.PuzzleType;
import co.syvizo.alg.exceptions.DuplicatedPostHookException;
import co.syvizo.alg.exceptions.NullModeException;
import co.syvizo.alg.exceptions.RoundConversionException;
import co.syvizo.alg.exercise.UiExerciseBase;
import co.syvizo.alg.misc.PuzzleFeatureSet;
import co.syvizo.alg.options.OptionInteraction;
import co.syvizo.alg.options.collection.OptionCollection;
import co.syvizo.alg.timing.PuzzleTimer;
import co.syvizo.alg.units.Milu;
import co.syvizo.alg.units.PostExecuteMilu;
import co.syvizo.alg.view.MainViewHolder;
import co.syvizo.m.database.dao.DeviceOSDao;
import co.syvizo.m.database.model.DeviceOS;
import co.syvizo.m.database.model.SequentialModelParent;
import co.syvizo.m.database.model.VerifiableObject;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

public abstract class PuzzleRound extends SequentialModelParent implements VerifiableObject, RoundDbWriteable,
        PostExecuteMilu.PostHookExecutor, Lifecycle.Create, Lifecycle.Destroy {

    /**
     * Logger for the runtime class, so messages from subclasses carry the subclass name.
     */
    private final LLog LOG = LLogImpl.getLogger(getClass());

    /**
     * Tells if a play more option got clicked or not.
     * This should not be set anywhere but in {@link #setPlayMore()}
     */
    private boolean isPlayMore;

    /**
     * Every round starts with all features; the copy constructor overwrites this set from the
     * source.
     */
    public final PuzzleFeatureSet puzzleFeatureSet = PuzzleFeatureSet.all();
    /**
     * Assigned in every constructor; the copy constructor reuses the source's timer object instead
     * of making a new one.
     */
    public final PuzzleTimer timer;

    /***
     * This hook gets executed by {@link #executePostHook(Context)}.
     */
    protected PostExecuteMilu.PostHook postHook;

    // ###########################################################
    // # JSON property-keys
    // ###########################################################
    public static final String PRACTICE_ID = "practiceId";
    public static final String WRONG_SELECTIONS = "wrongSelections";
    public static final String OPTION_AMOUNT = "optionAmount";
    public static final String DEVICE_ID = "deviceId";
    public static final String OS_ID = "osId";
    public static final String SOFTWARE_VERSION = "softwareVersion";
    public static final String DURATION = "duration";
    public static final String RESET_AFTER = "resetAfter";
    public static final String SOLUTION_TYPE = "solutionType";
    public static final String SOLUTION_TIME = "solutionTime";
    public static final String MODE = "mode";
    public static final String START_TIME = "startTime";
    public static final String TARGET_DURATION = "targetDuration";
    public static final String TYPE = "type";

    // ###########################################################
    // # Database column-names
    // ###########################################################
    public static final String PUZZLE_TYPE_COL = "type";

    // ###########################################################
    // # Fields
    // ###########################################################
    @DatabaseField(columnName = PRACTICE_ID)
    protected int practiceId;

    @JsonProperty(WRONG_SELECTIONS)
    @DatabaseField(columnName = WRONG_SELECTIONS)
    protected int wrongSelections;

    /**
     * No JsonProperty here: the JSON value for this key comes from getSolutionTypeForSync.
     */
    @DatabaseField(columnName = SOLUTION_TYPE, index = true)
    protected PuzzleSolutionType solutionType;

    @JsonProperty(SOLUTION_TIME)
    @DatabaseField(columnName = SOLUTION_TIME, index = true)
    protected PuzzleSolutionTime solutionTime;

    @JsonProperty(START_TIME)
    @DatabaseField(columnName = START_TIME, index = true)
    protected long startTime;

    @JsonProperty(RESET_AFTER)
    @DatabaseField(columnName = RESET_AFTER)
    protected int resetAfter;

    /**
     * Stored as text but exported as an int by getSoftwareVersionJson, so it must hold a parseable
     * integer.
     */
    @DatabaseField(columnName = "softwareVersion")
    protected String softwareVersion;
    @JsonProperty(DEVICE_ID)
    @DatabaseField(columnName = "deviceId")
    protected int deviceId;
    @JsonProperty(OS_ID)
    @DatabaseField(columnName = "osId")
    protected int osId;
    @JsonProperty(DURATION)
    @DatabaseField(columnName = DURATION)
    protected int duration;
    @JsonProperty(OPTION_AMOUNT)
    @DatabaseField(columnName = OPTION_AMOUNT)
    protected int optionAmount;
    /**
     * Non-null only at the column level; getMode still guards against a null held in memory.
     */
    @JsonProperty(MODE)
    @DatabaseField(columnName = MODE, canBeNull = false, index = true)
    protected PuzzleMode mode;
    @JsonProperty(TARGET_DURATION)
    @DatabaseField(columnName = TARGET_DURATION, index = true)
    protected int targetDuration;

    @JsonProperty(TYPE)
    @DatabaseField(columnName = PUZZLE_TYPE_COL, canBeNull = false, index = true)
    protected PuzzleType type;

    /**
     * ORMLite needs a no-arg constructor; initValues is skipped, so device, OS and version values
     * come only from the stored row.
     */
    protected PuzzleRound() { // needed for ormlite
        this.timer = new PuzzleTimer();
    }

    /**
     * It is expected that you know what you do if you have to deal with this ctor
     */
    protected PuzzleRound(PuzzleRound toClone) {
        // initValues runs the DeviceOS lookup first, but the lines below then overwrite deviceId,
        // osId and softwareVersion with the source's values.
        super(toClone);
        this.initValues();

        this.type = toClone.type;
        this.optionAmount = toClone.optionAmount;

        this.deviceId = toClone.deviceId;
        this.duration = toClone.duration;
        this.mode = toClone.mode;
        this.osId = toClone.osId;
        this.practiceId = toClone.practiceId;
        this.resetAfter = toClone.resetAfter;
        this.softwareVersion = toClone.softwareVersion;
        this.solutionTime = toClone.solutionTime;
        this.solutionType = toClone.solutionType;

        // Goes through setStartTime, so a copied start time that is out of range gets logged.
        this.setStartTime(toClone.startTime);
        this.targetDuration = toClone.targetDuration;
        this.wrongSelections = toClone.wrongSelections;
        this.timer = toClone.timer;
        // Copies the feature state into this round's own set instead of sharing the source's set.
        this.puzzleFeatureSet.initFrom(toClone.puzzleFeatureSet);
    }

    protected PuzzleRound(PuzzleMode mode) {
        this.timer = new PuzzleTimer();
        this.mode = mode;
        this.initValues();
    }

    @Override
    public void onCreate() {
        UybEventBus.getDefault();
        UybEventBus.registerMe(this);
    }

    @Override
    public void onDestroy() {
        UybEventBus.getDefault();
        UybEventBus.unregisterMe(this);
    }

    /**
     * The base convertToFlashcardRound always throws, so callers check this first.
     */
    boolean isFlashcardRound() {
        return false;
    }

    public PuzzleFlashcardRound convertToFlashcardRound() {
        LOG.e("convertToFlashcardRound() not valid for " + this.getClass().getSimpleName());
        LOG.e("call isFlashcardRound() before call");
        throw new RoundConversionException(this);
    }

    public boolean supports(PuzzleFeature feature) {
        return puzzleFeatureSet.supports(feature);
    }

    @JsonProperty(SOLUTION_TYPE)
    private String getSolutionTypeForSync() {
        PuzzleSolutionType solutionType = this.getSolutionType();
        return (solutionType == null)
                ? "NULL"
                : solutionType.getJsonSyncValue();
    }

    public PuzzleSolutionType getSolutionType() {
        return solutionType;
    }

    public void setSolutionType(PuzzleSolutionType puzzleSolutionType) {
        this.solutionType = puzzleSolutionType;
    }

    // ###########################################################
    // # Abstract Methods
    // ###########################################################

    /**
     * This is the representation of itself on a specific given UI
     */
    public abstract UiExerciseBase createExercise(Context context);

    public abstract Milu createController(Activity activity, MainViewHolder parent);

    public abstract UiRound getUiData(OptionInteraction.Listener itemClickListener, Context context);

    public abstract OptionCollection createOptions(OptionInteraction.Listener itemClickListener, Context context);

    /***
     * @return True if the round was solved without any wrong selection, false otherwise.
     */
    public boolean wasSolvedCorrectly() {
        // Both must hold: SOLVED with one wrong selection gives false, and zero wrong selections
        // with SKIPPED also gives false.
        return wrongSelections == 0 && solutionType == PuzzleSolutionType.SOLVED;
    }

    /**
     * @return True if the round was solved in time, false otherwise
     */
    public boolean wasSolvedInTime() {
        return solutionTime == PuzzleSolutionTime.IN_TIME;
    }

    public void setType(PuzzleType type) {
        this.type = type;
    }

    public PuzzleType getType() {
        return type;
    }

    /**
     * When no DeviceOS row exists, both ids become -1 instead of staying 0. The version is stored
     * as a string so that getSoftwareVersionJson can parse it back.
     */
    private void initValues() {
        DeviceOS newestDeviceOs = DeviceOSDao.getNewestDeviceOs();
        if (null != newestDeviceOs) {
            this.deviceId = newestDeviceOs.getDeviceId();
            this.osId = newestDeviceOs.getOsId();
        } else {
            LOG.w("Can not init round with deviceOs details, deviceOs was NULL");
            this.osId = -1;
            this.deviceId = -1;
        }

        this.softwareVersion = Integer.toString(770);
    }

    /**
     * @return the solveTime of the round
     */
    public int getDuration() {
        return duration;
    }


    protected void setDuration(long duration) {

        // A negative duration is logged but still stored.
        if (duration < 0) {
            LOG.e("setDuration NEGATIVE");
        }

        // Clamps to int. For example, 5000L is stored as 5000, while 3_000_000_000L is above
        // 2_147_483_647, so it is reported and stored as Integer.MAX_VALUE.
        if (duration <= Integer.MAX_VALUE) {
            this.duration = (int) duration;
        } else {
            ExceptionHandler.logAndSendException(new ArithmeticException("LossOfPrecision: Duration"));
            this.duration = Integer.MAX_VALUE;
        }
    }

    public PuzzleMode getMode() {
        // A null mode is reported and LOCK_SCREEN returned, so callers never get null, though the
        // field itself stays null.
        if (null == mode) {
            ExceptionHandler.logAndSendException(new NullModeException(this));
            return PuzzleMode.LOCK_SCREEN;
        } else {
            return mode;
        }
    }

    int getPracticeId() {
        return practiceId;
    }

    public void setResetAfter(long resetAfter) {

        // Both checks only report; neither returns early, so the narrowing cast below runs for any
        // input.
        if (resetAfter < 0) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("resetAfter < 0"));
        }

        if (resetAfter > Integer.MAX_VALUE) {
            ExceptionHandler.logAndSendException(new ArithmeticException("LossOfPrecision: ResetAfter"));
        }

        this.resetAfter = (int) resetAfter;
    }

    @JsonProperty(SOFTWARE_VERSION)
    public int getSoftwareVersionJson() {
        // Integer.parseInt throws NumberFormatException for non-numeric text; values set by
        // initValues always parse.
        return Integer.parseInt(softwareVersion);
    }

    String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSolutionTime(PuzzleSolutionTime solutionTime) {
        this.solutionTime = solutionTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;

        // The value is kept even when it fails the check; it is only logged.
        if (! isValidForStatistics()) {
            LOG.e("Something during the persistence process of PuzzleRounds is corrupt " +
                    "Invalid startTime for Round: " + this);
        }
    }

    @JsonIgnore
    public boolean isValidForStatistics() {
        // Exclusive bounds on a millisecond timestamp, matching System.currentTimeMillis in
        // setStartTimeToNow; a start time never set (0) fails.
        return startTime > 946749438000L && startTime < 4102444800000L;
    }

    public int getTargetDuration() {
        return targetDuration;
    }

    public void setTargetDuration(int targetDuration) {
        this.targetDuration = targetDuration;
    }

    public int getWrongSelections() {
        return wrongSelections;
    }

    void setWrongSelections(int wrongSelections) {
        this.wrongSelections = wrongSelections;
    }

    public boolean isNewWord() {
        return false;
    }

    /**
     * Call this if the user clicks a answer which was incorrect.
     */
    public void addWrongSelection() {
        // Any count above zero makes wasSolvedCorrectly false, even if the round later ends
        // SOLVED.
        this.wrongSelections++;
    }

    /**
     * Call this if the user skipped the round.
     */
    public void writeSkipToDb(Context context) {
        LOG.d("Round skipped.");
        // The duration is only logged here, in seconds: 2500 ms prints as 2.5sec. What is stored
        // for the skip is left to the subclass's writeToDb.
        long solveTime = timer.getPuzzleDuration();
        LOG.d("SKIP AFTER " + solveTime / 1000f + "sec");
        this.writeToDb(context, PuzzleSolutionType.SKIPPED);
    }

    void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    PuzzleSolutionTime getSolutionTime() {
        return solutionTime;
    }

    void setStartTimeToNow() {
        // Goes through setStartTime so the statistics range check and its logging apply.
        this.setStartTime(System.currentTimeMillis());
    }

    public void setPracticeId(int practiceId) {
        this.practiceId = practiceId;

        // The value is stored even when it is zero or negative; it is only logged.
        if (this.practiceId <= 0) {
            LOG.e("practiceId = 0 or negative");
        }
    }

    int getResetAfter() {
        return resetAfter;
    }

    int getOsId() {
        return osId;
    }

    void setOsId(int osId) {
        this.osId = osId;
    }

    int getOptionAmount() {
        return optionAmount;
    }

    int getDeviceId() {
        return deviceId;
    }

    void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Declared abstract so every subclass has to define its own equality and hash.
     */
    @Override
    public abstract boolean equals(Object o);

    @Override
    public abstract int hashCode();


    // ###########################################################
    // # Post Hook
    // ###########################################################

    @Override
    public void executePostHook(Context context) {
        // Does nothing without a hook; the hook is not cleared after it runs, so a second call
        // runs it again.
        if (postHook != null) {
            LOG.fCall("executePostHook() - run()", postHook);
            postHook.run(context);
        }
    }

    @Override
    public void setPostHook(@Nullable PostExecuteMilu.PostHook postHook) {

        // Replacing a set hook is reported but still done, and setting null also reports when a
        // hook exists; call clearPostHook first to avoid the report.
        if (this.postHook != null) {
            LOG.e("You are trying to set a hook while one is already set. There should be no case where this is " +
                    "applicable atm");
            ExceptionHandler.logAndSendException(new DuplicatedPostHookException(this.postHook, postHook));
        }

        this.postHook = postHook;
    }

    public void clearPostHook() {
        this.postHook = null;
    }

    // ###########################################################
    // # Overridden Methods
    // ###########################################################

    @Override
    public String toString() {
        // Subclasses wrap this text; PuzzleNoContentRound, for example, yields
        // "PuzzleNoContentRound{ type=..., mode=..., practiceId=..., wrongSelections=... }".
        StringBuilder builder = new StringBuilder();
        builder.append(" type=").append(type);
        builder.append(", mode=").append(mode);
        builder.append(", practiceId=").append(practiceId);
        builder.append(", wrongSelections=").append(wrongSelections);
        builder.append(" ");

        return builder.toString();
    }

    public boolean shouldPlayMore() {
        return isPlayMore;
    }

    /**
     * A one-way flag: no method in this class sets it back to false.
     */
    public void setPlayMore() {
        LOG.v("setPlayMore | this = " + this);
        this.isPlayMore = true;
    }
}
