/*
 * Base class for one persisted puzzle round: its fields are stored as table columns through
 * ORMLite annotations and exchanged as JSON through Jackson annotations. The mode constructor and
 * the copy constructor fill the device, OS and software-version fields from the newest DeviceOS
 * record, while the no-argument constructor leaves them at their defaults. Most setters report a
 * bad value through ExceptionHandler and still store it; duration and resetAfter are clamped to
 * the int range first. Subclasses supply the UI objects, speech support, equality and writeToDb,
 * which writePushedToDb and writeSkipToDb call with a fixed solution type. A single post hook can
 * be set, run through executePostHook and removed with clearPostHook.
 */
package co.syvizo.m.alg.rounds;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import co.syvizo.m.alg.RoundToStringVariant;
import co.syvizo.m.alg.UiRound;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleSolutionTime;
import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.alg.exceptions.DuplicatedPostHookException;
import co.syvizo.m.alg.exceptions.NullModeException;
import co.syvizo.m.alg.exceptions.RoundConversionException;
import co.syvizo.m.alg.exercise.UiExerciseBase;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_ITEM;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_TYPE;
import co.syvizo.m.alg.misc.PuzzleFeatureSet;
import co.syvizo.m.alg.options.OptionInteraction;
import co.syvizo.m.alg.options.collection.UiOptionCollection;
import co.syvizo.m.alg.options.impl.UiOptionBase;
import co.syvizo.m.alg.timing.PuzzleTimer;
import co.syvizo.m.alg.units.Milu;
import co.syvizo.m.alg.units.PostExecuteMilu;
import co.syvizo.m.alg.units.PostHook;
import co.syvizo.m.alg.view.MainViewHolder;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.database.model.VerifiableObject;
import co.syvizo.m.application.device.DeviceOS;
import co.syvizo.m.application.device.DeviceOSDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.practice.scope.ScopeItemIterator;
import co.syvizo.m.tts.enums.TtsSpeakWhat;
import co.syvizo.m.tts.misc.TtsArguments;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.util.Locale;

public abstract class PuzzleRound extends SequentialModelParent implements VerifiableObject, PostExecuteMilu.PostHookExecutor
{
    /**
     * The logger is created per instance with getClass(), so log lines carry the concrete subclass
     * name rather than PuzzleRound.
     */
    private final LLog LOG = LLogImpl.getLogger(getClass(), true);
    /**
     * Set only by setPlayMore and read by shouldPlayMore; nothing in this class resets it to
     * false.
     */
    private boolean isPlayMore;
    /**
     * Starts with every feature enabled; the copy constructor then overwrites it from the source
     * round's feature set.
     */
    public final PuzzleFeatureSet puzzleFeatureSet = PuzzleFeatureSet.all();

    //region Column Names
    public static final String TYPE = "type";
    public static final String OPTION_AMOUNT = "optionAmount";
    public static final String DEVICE_ID = "deviceId";
    public static final String DURATION = "duration";
    public static final String MODE = "mode";
    public static final String OS_ID = "osId";

    //region Generic Sql Code
    @Deprecated public static final String PRACTICE_ID = "practiceId";
    public static final String SESSION_ID = "sessionId";
    public static final String RESET_AFTER = "resetAfter";
    public static final String SOFTWARE_VERSION = "softwareVersion";
    public static final String START_TIME = "startTime";
    public static final String WRONG_SELECTIONS = "wrongSelections";
    public static final String SOLUTION_TYPE = "solutionType";
    public static final String SOLUTION_TIME = "solutionTime";

    /**
     * Holds the same column name as TYPE, so both constants refer to one column.
     */
    public static final String PUZZLE_TYPE_COL = "type";
    public static final String TARGET_DURATION = "targetDuration";
    //endregion

    //endregion

    @Deprecated
    @DatabaseField(columnName = PRACTICE_ID)
    protected int practiceId;

    /* Generic Round Data */
    @JsonProperty("type")
    @DatabaseField(canBeNull = false, columnName = TYPE, index = true)
    protected PuzzleType type;

    @JsonProperty("optionAmount")
    @DatabaseField(columnName = OPTION_AMOUNT)
    protected int optionAmount;

    @JsonProperty("deviceId")
    @DatabaseField(columnName = DEVICE_ID)
    protected int deviceId;

    @JsonProperty("duration")
    @DatabaseField(columnName = DURATION)
    protected int duration;

    @JsonProperty("mode")
    @DatabaseField(canBeNull = false, columnName = MODE, index = true)
    protected PuzzleMode mode;

    @JsonProperty("osId")
    @DatabaseField(columnName = OS_ID)
    protected int osId;

    /**
     * The session id is stored in the SESSION_ID column, but in JSON it is read and written under
     * the key "practiceId"; the deprecated practiceId field itself has no JSON property.
     */
    @JsonProperty("practiceId")  // TODO fix this
    @DatabaseField(columnName = SESSION_ID)
    protected int sessionId;

    @JsonProperty("resetAfter")
    @DatabaseField(columnName = RESET_AFTER)
    protected int resetAfter;

    /**
     * There is no JsonProperty on this field; JSON receives it as an int through
     * getSoftwareVersionJson.
     */
    @DatabaseField(columnName = SOFTWARE_VERSION)
    protected String softwareVersion;

    @JsonProperty("startTime")
    @DatabaseField(columnName = START_TIME, index = true)
    protected long startTime;

    @JsonProperty("wrongSelections")
    @DatabaseField(columnName = WRONG_SELECTIONS)
    protected int wrongSelections;

    /**
     * There is no JsonProperty here either; the synced value comes from getSolutionTypeForSync.
     */
    @DatabaseField(columnName = SOLUTION_TYPE, index = true)
    protected PuzzleSolutionType solutionType;

    @JsonProperty("solutionTime")
    @DatabaseField(columnName = SOLUTION_TIME, index = true)
    protected PuzzleSolutionTime solutionTime;

    @JsonProperty("targetDuration")
    @DatabaseField(columnName = TARGET_DURATION, index = true)
    protected int targetDuration;

    /**
     * Final, so a round keeps one timer for life; rounds built by the copy constructor hold the
     * same instance as their source.
     */
    public final PuzzleTimer timer;
    /**
     * At most one hook is expected at a time; setPostHook reports an attempt to replace a hook
     * that is still set.
     */
    protected PostHook postHook;

    /**
     * Fills deviceId, osId and softwareVersion from the newest DeviceOS record after the mode is
     * set.
     */
    protected PuzzleRound(PuzzleMode mode) {
        this.timer = new PuzzleTimer();
        this.mode = mode;
        initValues();
    }

    /**
     * Leaves mode null, deviceId and osId at 0 and softwareVersion null; getMode then falls back
     * to LOCK_SCREEN, and getSoftwareVersionJson fails on the null string.
     */
    protected PuzzleRound() {
        this.timer = new PuzzleTimer();
    }

    protected PuzzleRound(PuzzleRound source) {
        super(source);
        // initValues runs before the copy, so the source's deviceId, osId and softwareVersion
        // overwrite what it loaded; it still queries DeviceOSDao and may report a warning when no
        // record exists.
        initValues();

        this.type = source.type;
        this.optionAmount = source.optionAmount;
        this.deviceId = source.deviceId;
        this.duration = source.duration;
        this.mode = source.mode;
        this.osId = source.osId;
        this.sessionId = source.sessionId;
        this.resetAfter = source.resetAfter;
        this.softwareVersion = source.softwareVersion;
        this.solutionTime = source.solutionTime;
        this.solutionType = source.solutionType;
        // Goes through setStartTime, so an invalid timestamp on the source is reported again for
        // the copy.
        this.setStartTime(source.startTime);
        this.targetDuration = source.targetDuration;
        this.wrongSelections = source.wrongSelections;

        // the timer is shared with the source round
        this.timer = source.timer;

        this.puzzleFeatureSet.initFrom(source.puzzleFeatureSet);
    }

    /**
     * Positions are 1-based and only 1 to 4 map to options, so 3 gives OPTION_3; 0, 5 or a
     * negative value is reported and returns NOT_SET rather than throwing.
     */
    public static PUZZLE_INTERACTION_ITEM getOptionEnumFromPosition(int position)
    {
        switch (position)
        {
            case 1:  return PUZZLE_INTERACTION_ITEM.OPTION_1;
            case 2:  return PUZZLE_INTERACTION_ITEM.OPTION_2;
            case 3:  return PUZZLE_INTERACTION_ITEM.OPTION_3;
            case 4:  return PUZZLE_INTERACTION_ITEM.OPTION_4;
        }

        ExceptionHandler.logAndSendException(new IllegalArgumentException("Unknown position: " + position));
        return PUZZLE_INTERACTION_ITEM.NOT_SET;

    }


    /* **************************************
     * UI Methods
     * **************************************
     */

    public abstract UiExerciseBase createExercise(Context context);

    public abstract UiOptionCollection createOptions(OptionInteraction.Listener listener, Context context);

    /**
     * Maps the data of this method to {@link UiRound}
     * @return The data in an UI Data object
     */
    public abstract UiRound getUiData(OptionInteraction.Listener listener, Context context);

    public PuzzleType getType() {
        return type;
    }

    public Milu createController(Context context, Intent intent, MainViewHolder mainViewHolder, ScopeItemIterator scopeItemIterator) {
        // Each call builds a new Milu controller that receives this round, so the controller works
        // on this object and not on a copy.
        return new Milu(context, intent, mainViewHolder, this, scopeItemIterator);
    }

    /* **************************************
     * TTS Methods
     * **************************************
     */

    public boolean canSpeakOption(UiOptionBase option, TtsSpeakWhat what) {
        // By default no option can be spoken; a subclass must override this and speakOption
        // together.
        return false;
    }

    public void speakOption(UiOptionBase option, TtsSpeakWhat what) {
        // This base version speaks nothing and only logs and reports the call.
        LOG.e("This method should not be called");
        ExceptionHandler.logAndSendException(new IllegalArgumentException());
    }

    public abstract boolean canBeSpoken(TtsSpeakWhat what);

    public boolean isFlashcardRound() {
        return false;
    }

    /**
     * Always throws unless a subclass overrides it; call isFlashcardRound first and convert only
     * when it returns true.
     */
    public PuzzleFlashcardRound convertToFlashcardRound() {
        LOG.e("convertToFlashcardRound() not valid for " + this.getClass().getSimpleName());
        LOG.e("call isFlashcardRound() before call");
        throw new RoundConversionException(this);
    }

    public TtsArguments getTtsArguments(TtsSpeakWhat what) {
        // By default a round returns the error instance instead of real speech arguments.
        return TtsArguments.createErrorInstance();
    }

    public Locale getTtsLocale(TtsSpeakWhat whatToSpeak) {
        // Reports the call and answers with the fallback locale, so callers still receive a usable
        // Locale.
        ExceptionHandler.logAndSendException(new IllegalStateException("This round type should not be queried for locale"));
        return Language.FALLBACK_LOCALE;
    }

    /* **************************************
     * Attribute access from Milu
     * **************************************
     */
    public boolean hasOnlyOneOption() {
        // An exact comparison: an optionAmount of 0 or 2 both return false.
        return optionAmount == 1;
    }

    /**
     * Adds <b>one</b> wrong selection.
     */
    public void addWrongSelection() {
        // Each call adds exactly one; wasSolvedCorrectly turns false as soon as this has run once.
        this.wrongSelections++;
    }

    /**
     * Returns the duration the user solved the puzzle
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Returns the mode of the session, falls back to LOCK_SCREEN if none is set
     */
    public PuzzleMode getMode() {
        // A missing mode is reported and LOCK_SCREEN is returned without being stored, so every
        // later call reports again.
        if(this.mode == null) {
            ExceptionHandler.logAndSendException(new NullModeException(this));
            return PuzzleMode.LOCK_SCREEN;
        }

        return this.mode;
    }

    public int getSessionId() {
        return sessionId;
    }

    public int getPracticeId() {
        return practiceId;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    @JsonProperty("softwareVersion")
    public int getSoftwareVersionJson() {
        // Integer.parseInt throws NumberFormatException if softwareVersion is null or not a
        // decimal number.
        return Integer.parseInt(softwareVersion); // stored as String, synced as int
    }

    public PuzzleSolutionType getSolutionType() {
        return solutionType;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTargetDuration() {
        return targetDuration;
    }

    /**
     * Returns the number of selections that were wrong
     */
    public int getWrongSelections() {
        return wrongSelections;
    }

    /* **************************************
     * Attribute access DB
     * **************************************
     */

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDuration(long duration) {

        // A negative duration is reported but not rejected, so -5 is still stored as -5.
        if(duration < 0) {
            LOG.e("setDuration NEGATIVE");
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }

        // Values above the int range are reported and clamped, so 3,000,000,000 becomes
        // 2,147,483,647 before the cast.
        if (duration > Integer.MAX_VALUE)
        {
            ExceptionHandler.logAndSendException(new ArithmeticException("LossOfPrecision: Duration"));
            duration = Integer.MAX_VALUE;
        }


        this.duration = (int) duration;
    }

    /**
     * Sets the mode of the session
     */
    public void setMode(PuzzleMode mode) {
        this.mode = mode;
    }

    public void setOsId(int osId) {
        this.osId = osId;
    }

    public void setPlayMore() {
        LOG.v("setPlayMore | this = " + this);
        this.isPlayMore = true;
    }

    @Override
    public void setPostHook(@Nullable PostHook postHook)
    {
        // Replacing a hook that is still set is reported, but the new value (even null) is stored
        // anyway; call clearPostHook first to avoid the report.
        if (this.postHook != null)
        {
            LOG.e("You are trying to set a hook while one is already set. There should be no case where this is applicable atm");
            ExceptionHandler.logAndSendException(new DuplicatedPostHookException(this.postHook, postHook));
        }
        this.postHook = postHook;
    }

    public void setResetAfter(long resetAfter) {

        // Works like setDuration: a negative value is reported and still stored, while a value too
        // large for an int is clamped to Integer.MAX_VALUE.
        if (resetAfter < 0)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("resetAfter < 0"));
        }

        if (resetAfter > Integer.MAX_VALUE)
        {
            ExceptionHandler.logAndSendException(new ArithmeticException("LossOfPrecision: ResetAfter"));
            resetAfter = Integer.MAX_VALUE;
        }

        this.resetAfter = (int) resetAfter;
    }

    public void setSessionId(int sessionId) {
        // The id is assigned before it is checked, so 0 or a negative id is stored as well as
        // reported.
        this.sessionId = sessionId;

        if(this.sessionId <= 0)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("sessionId must be > 0! Value is " + sessionId));
        }
    }


    public void setSolutionTime(PuzzleSolutionTime solutionTime) {
        this.solutionTime = solutionTime;
    }

    public void setSolutionType(PuzzleSolutionType solutionType) {
        this.solutionType = solutionType;
    }

    public void setStartTime(long startTime)
    {
        // Stored first and then checked; an invalid timestamp is kept, and the report's message is
        // this round's toString output.
        this.startTime = startTime;

        if (TimeValueUtils.isInvalidTimestamp(startTime))
        {
            ExceptionHandler.logAndSendException(new IllegalStateException("" + this));
        }
    }

    public void setTargetDuration(int targetDuration) {
        this.targetDuration = targetDuration;
    }

    public void setType(PuzzleType puzzleType) {
        this.type = puzzleType;
    }

    /**
     * Package-private, so only classes in this package can overwrite the counter directly.
     */
    void setWrongSelections(int wrongSelections) {
        this.wrongSelections = wrongSelections;
    }

    /* **************************************
     * Information Methods
     * **************************************
     */

    /**
     * Was the round solved in time?
     */
    public boolean wasSolvedInTime() {
        return this.solutionTime == PuzzleSolutionTime.IN_TIME;
    }

    public boolean wasSolvedCorrectly() {
        // Both conditions must hold: a SOLVED round with one wrong selection, or a SKIPPED round
        // with none, gives false.
        return this.wrongSelections == 0 && solutionType == PuzzleSolutionType.SOLVED;
    }

    /* **************************************
     * Post hooks
     * **************************************
     */
    @Override
    public void executePostHook(Context context) {

        // Does nothing without a hook; the hook stays set after running, so a second call runs it
        // again unless clearPostHook is called in between.
        if (postHook != null) {
            LOG.v("executePostHook() - run()");
            postHook.run(context);
        }

    }

    public void clearPostHook()
    {
        this.postHook = null;
    }

    public boolean shouldPlayMore()
    {
        return isPlayMore;
    }


    /* **************************************
     * Interactions
     * **************************************
     */
    public void storeInteraction(PUZZLE_INTERACTION_ITEM item, PUZZLE_INTERACTION_TYPE type) {
        // NOP
    }

    public void storeOptionInteraction(UiOptionBase item, PUZZLE_INTERACTION_TYPE type) {
        // NOP
    }

    /* **************************************
     * Writing back to Db
     * **************************************
     */


    public abstract void writeToDb(Context context, PuzzleSolutionType solutionType, ScopeItemIterator scopeItemIterator);

    public void writePushedToDb(Context context, ScopeItemIterator scopeItemIterator) {
        // The timer's duration is used only for the log line; 2500 ms is printed as 2.5sec.
        long timeMs = this.timer.getPuzzleDuration();
        LOG.d("PUSHED AFTER " + (timeMs / 1000F) + "sec");
        // The solution type passed to writeToDb is always PUSHED, whatever solutionType currently
        // holds.
        this.writeToDb(context, PuzzleSolutionType.PUSHED, scopeItemIterator);
    }

    public void writeSkipToDb(Context context, ScopeItemIterator scopeItemIterator) {
        LOG.d("Round skipped.");
        long timeMs = this.timer.getPuzzleDuration();
        LOG.d("SKIP AFTER " + (timeMs / 1000F) + "sec");
        // Passes SKIPPED to writeToDb in the same way.
        this.writeToDb(context, PuzzleSolutionType.SKIPPED, scopeItemIterator);
    }




    /* **************************************
     * Utility methods / Helper classes
     * **************************************
     */

    private void initValues() {
        final DeviceOS newestDeviceOs = DeviceOSDao.getNewestDeviceOs();
        // When no DeviceOS record exists, both ids fall back to -1 and a warning is reported, so a
        // stored round never shows 0 for them from this path.
        if (newestDeviceOs != null)
        {
            this.deviceId = newestDeviceOs.getDeviceId();
            this.osId = newestDeviceOs.getOsId();
        }
        else
        {
            LOG.w("Can not init round with deviceOs details, deviceOs was NULL");
            ExceptionHandler.logAndSendException(new WarnException());
            this.deviceId = -1;
            this.osId = -1;

        }

        // Stored as a decimal string so that getSoftwareVersionJson can parse it back into an int
        // for sync.
        this.softwareVersion = Integer.toString(2031);
    }

    /**
     * Jackson finds this private getter through the annotation; a null solution type is synced as
     * the string "NULL" instead of a JSON null.
     */
    @JsonProperty("solutionType")
    private String getSolutionTypeForSync()
    {
        final PuzzleSolutionType solutionType = this.getSolutionType();

        if (solutionType == null )
        {
            return "NULL";
        }

        return solutionType.getJsonSyncValue();
    }

    @Override
    public String toString()
    {
        // The result begins and ends with a space, because it is also used inside other messages
        // such as the one in setStartTime.
        StringBuilder builder = new StringBuilder();
        builder.append(" type=").append(type);
        builder.append(", mode=").append(mode);
        builder.append(", sessionId=").append(sessionId);
        builder.append(", wrongSelections=").append(wrongSelections).append(" ");
        return builder.toString();
    }

    /**
     * Puzzles should override this for their special representation
     */
    public String toString(RoundToStringVariant variant)
    {
        // MINIMAL gives the simple class name, a dot and the raw mode, for example
        // "Foo.LOCK_SCREEN" for a subclass named Foo; any other variant uses toString(), and a
        // null variant throws NullPointerException in the switch.
        switch (variant)
        {
            case MINIMAL:
                return this.getClass().getSimpleName() + "." + this.mode;

            default:
                LOG.v("toString() not overwritten, for: " + variant + " | Will return normal toString");
                return this.toString();
        }
    }

    /**
     * Declared abstract so that every concrete round must define its own equality and hash code.
     */
    @Override
    public abstract int hashCode();


    @Override
    public abstract boolean equals(Object o);
}
