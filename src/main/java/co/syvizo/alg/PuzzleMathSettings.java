/*
 * Stores per-puzzle-type tuning in puzzle_math_settings: target duration, level, restore level,
 * flow amount, user level, last solve duration and whether the last round was correct.
 * findOrCreateSettings finds or inserts the row for a type and writes it back, and updateSettings
 * saves a row. increaseTargetDuration and decreaseTargetDuration scale the target by 1.2 and round
 * it to tens. Both then go through setTargetDuration, which clamps the target to 700 to 30000,
 * resets the flow counters, rescales the level and saves.
 */
package co.syvizo.alg;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.enums.PuzzleType;
import co.syvizo.m.database.dao.DaoManager;
import co.syvizo.m.database.dao.SemperDao;
import co.syvizo.m.database.model.SequentialModelParent;
import co.syvizo.m.database.model.Syncable;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import com.facebook.internal.Validate;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

@DatabaseTable(tableName = "puzzle_math_settings")
public class PuzzleMathSettings extends SequentialModelParent implements Syncable {

    private final static LLog LOG = LLogImpl.getLogger(PuzzleMathSettings.class);
    /**
     * setTargetDuration applies these bounds to every scaled target, while the plain setter does
     * not check them and a new row starts at 3000.
     */
    private static final int DEFAULT_MAXIMUM_TARGET_DURATION = 30000;
    private static final int DEFAULT_MINIMUM_TARGET_DURATION = 700;

    public static final String TYPE = "type";
    public static final String FLOW_AMOUNT = "flowAmount";
    public static final String LAST_SOLVE_DURATION = "lastSolveDuration";
    public static final String TARGET_DURATION = "targetDuration";
    public static final String LEVEL = "level";
    public static final String RESTORE_LEVEL = "restoreLevel";
    public static final String USER_LEVEL = "userLevel";
    public static final String LAST_CORRECT = "lastCorrect";

    public static final String ACTIVATED = "activated";
    public static final String MODE = "mode";

    @DatabaseField(columnName = ACTIVATED)
    @Deprecated
    private boolean activated;

    @JsonProperty(TYPE)
    @DatabaseField(columnName = TYPE)
    protected PuzzleType type;

    @JsonProperty(MODE)
    @DatabaseField(columnName = MODE)
    @Deprecated
    protected PuzzleMode mode;

    @JsonProperty(TARGET_DURATION)
    @DatabaseField(columnName = TARGET_DURATION)
    protected int targetDuration;

    @JsonProperty(LAST_SOLVE_DURATION)
    @DatabaseField(columnName = LAST_SOLVE_DURATION)
    protected int lastSolveDuration;

    @JsonProperty(FLOW_AMOUNT)
    @DatabaseField(columnName = FLOW_AMOUNT)
    private int flowAmount;

    @JsonProperty(LEVEL)
    @DatabaseField(columnName = LEVEL)
    private int level;

    @JsonProperty(RESTORE_LEVEL)
    @DatabaseField(columnName = RESTORE_LEVEL)
    private int restoreLevel;

    @JsonProperty(USER_LEVEL)
    @DatabaseField(columnName = USER_LEVEL)
    private int userLevel;

    @JsonProperty(LAST_CORRECT)
    @DatabaseField(columnName = LAST_CORRECT)
    protected boolean lastCorrect;


    /**
     * Constant that Jackson serialises under saveSoftwareVersion with each settings object; it has
     * no database column.
     */
    @JsonProperty("saveSoftwareVersion")
    public int getSaveSoftwareVersion() {
        return 770;
    }

    /**
     * Raises the target by a factor of 1.2 and rounds it to tens, so 3000 becomes 3600, then hands
     * the value to setTargetDuration for clamping, level rescaling and saving.
     */
    public static void increaseTargetDuration(PuzzleMathSettings existingSettings) {
        int targetDuration = existingSettings.getTargetDuration();
        int newTargetDuration = roundTargetDurationToNearestMultipleOfTen(targetDuration * 1.2f);
        LOG.d("Target duration for " + existingSettings.getId() + " of type " + existingSettings.getType() + " about to increase from " + targetDuration + " to " + newTargetDuration + " - (not set yet).");
        setTargetDuration(existingSettings, newTargetDuration);
    }

    private static void setTargetDuration(PuzzleMathSettings settings, int targetDuration) {
        // Clamps the target to 700 to 30000, then zeroes both the preference counter of unlocks
        // since the last target change and the flow amount.
        targetDuration = Math.min(Math.max(targetDuration, DEFAULT_MINIMUM_TARGET_DURATION), DEFAULT_MAXIMUM_TARGET_DURATION);

        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.LOCKSCREEN_UNLOCKS_SINCE_LAST_TARGET_TIME_CHANGE, 0);
        settings.setFlowAmount(0);

        int oldLevel = settings.getLevel();
        int newLevel;
        // This runs before the new target is stored, so it compares the old target with the new
        // one. A lower target halves the level rounding up, so 3 becomes 2 and 1 stays 1. Anything
        // else multiplies the level by 1.2 rounding up, so 3 becomes 4, and an unchanged target,
        // such as an increase already capped at 30000, also takes this raising branch.
        if (settings.getTargetDuration() > targetDuration)
            //TODO: this relation need to be checked
            newLevel = (int)Math.ceil(oldLevel/2.0);
        else
            newLevel = (int)Math.ceil(oldLevel*1.2);

        // setLevel raises values below 1 to 1, but restoreLevel takes newLevel as it is, so an old
        // level of 0 leaves level at 1 and restoreLevel at 0.
        settings.setLevel(newLevel);
        settings.setRestoreLevel(newLevel);
        settings.setTargetDuration(targetDuration);

        updateSettings(settings);
        LOG.d("Target duration for " + settings.getId() + " of type " + settings.getType() + " set to " + targetDuration + " after bound check (" + DEFAULT_MINIMUM_TARGET_DURATION + ", " + DEFAULT_MAXIMUM_TARGET_DURATION + ". Based on that its level is changed from " + oldLevel + " to " + newLevel + ".");
    }

    /**
     * Validate.notNull rejects a null argument, then ORMLite's update writes the whole row back,
     * matched by its id.
     */
    public static void updateSettings(PuzzleMathSettings settings) {
        Validate.notNull(settings, "settings were null!");
        SemperDao<PuzzleMathSettings> defaultDao = DaoManager.getPuzzleMathSettingsDao();
        defaultDao.update(settings);
        LOG.d("Settings for " + settings.getId() + " of type " + settings.getType() + " updated. ");
    }

    /**
     * Math.round on a float returns an int, so 608.33 gives 61 tens and thus 610, and the half-way
     * value 605 rounds up to 610.
     */
    private static int roundTargetDurationToNearestMultipleOfTen(float targetDuration) {
        return 10 * Math.round(targetDuration / 10);
    }

    /**
     * Divides the target by 1.2 and rounds it to tens. 3000 becomes 2500, and 730 becomes 610,
     * which setTargetDuration then lifts to the 700 floor.
     */
    public static void decreaseTargetDuration(PuzzleMathSettings settings) {
        int targetDuration = settings.getTargetDuration();
        int newTargetDuration = roundTargetDurationToNearestMultipleOfTen(targetDuration /1.2f);
        LOG.d("Target duration for " + settings.getId() + " of type " + settings.getType() + " about to decrease from for " + targetDuration + " to " + newTargetDuration + " - (not set yet).");
        setTargetDuration(settings, newTargetDuration);
    }

    /**
     * Returns one settings object per type in the set, creating and storing a row for any type
     * that has none. A failed lookup adds null to the list.
     */
    private static List<PuzzleMathSettings> findAllPuzzleSettings(EnumSet<PuzzleType> types) {
        List<PuzzleMathSettings> settings = new ArrayList<PuzzleMathSettings>();
        for (PuzzleType type : types) {
            settings.add(findOrCreateSettings(type));
        }
        return settings;
    }

    /**
     * Looks up the row whose type column matches and inserts a new one when none exists. The found
     * or new row is then written back through updateSettings on every call. Returns null if a
     * query throws SQLException, and getTargetDuration answers that case with a fallback.
     */
    public static PuzzleMathSettings findOrCreateSettings(PuzzleType puzzleType) {

        try {
            SemperDao<PuzzleMathSettings> defaultDao = DaoManager.getPuzzleMathSettingsDao();

            QueryBuilder<PuzzleMathSettings, Integer> queryBuilder = defaultDao.queryBuilder();
            Where<PuzzleMathSettings, Integer> where = queryBuilder.where();
            where.eq(PuzzleMathSettings.TYPE, puzzleType);

            PreparedQuery<PuzzleMathSettings> preparedQuery = queryBuilder.prepare();
            // queryForFirst keeps only the first match, so any further rows for the same type are
            // ignored.
            PuzzleMathSettings puzzleMathSettings = defaultDao.queryForFirst(preparedQuery);

            if (puzzleMathSettings == null) {
                puzzleMathSettings = new PuzzleMathSettings();
                // Only the target and type are set, so level, flow amount and the other counters
                // start at the Java defaults of 0 or false.
                puzzleMathSettings.setTargetDuration(3000);
                puzzleMathSettings.setType(puzzleType);
                defaultDao.create(puzzleMathSettings);
                LOG.d("PuzzleMathSettings for PuzzleType " + puzzleType.name() + " did not exist and had to be created.");
            }

            updateSettings(puzzleMathSettings);
            LOG.d("PuzzleMathSettings for PuzzleType " + puzzleType.name() + " found and returned.");
            return puzzleMathSettings;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    /**
     * Each call reads the settings row for the type and, through findOrCreateSettings, also writes
     * it back.
     */
    public static int getTargetDuration(PuzzleType type) {
        PuzzleMathSettings settings = findOrCreateSettings(type);
        if (settings == null) {
            // Settings could not be loaded, so the starting target of a new row is used.
            return 3000;
        }
        LOG.d("Target duration for  " + type.name() + " is " + settings.getTargetDuration());
        return settings.getTargetDuration();
    }

    public int getFlowAmount() {
        return flowAmount;
    }

    public void setFlowAmount(int flowAmount) {
        this.flowAmount = flowAmount;
    }

    public int getLastSolveDuration() {
        return lastSolveDuration;
    }

    public void setLastSolveDuration(int lastSolveDuration) {
        this.lastSolveDuration = lastSolveDuration;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        // Values below 1, including 0 and negatives, are stored as 1, so a level set through this
        // method is at least 1.
        if (level < 1) {
            this.level = 1;
        } else {
            this.level = level;
        }
    }

    public int getRestoreLevel() {
        return restoreLevel;
    }

    public void setRestoreLevel(int restoreLevel) {
        this.restoreLevel = restoreLevel;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getTargetDuration() {
        return targetDuration;
    }

    /**
     * Plain setter with no clamping; only setTargetDuration applies the 700 to 30000 bounds and
     * the level rescale.
     */
    public void setTargetDuration(int targetDuration) {
        this.targetDuration = targetDuration;
    }

    public PuzzleType getType() {
        return type;
    }

    public void setType(PuzzleType type) {
        this.type = type;
    }

    @Override
    public void verifyObject() {
    }

    public boolean isLastCorrect() {
        return lastCorrect;
    }

    public void setLastCorrect(boolean lastCorrect) {
        this.lastCorrect = lastCorrect;
    }
}
