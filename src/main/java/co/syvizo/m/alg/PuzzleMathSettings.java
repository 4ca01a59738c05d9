package co.syvizo.m.alg;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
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
import java.util.Iterator;
import java.util.List;

/**
 * This class holds the settings for one puzzle type.
 * It contains information about the level, restoreLevel and FlowAmount.
 * The level represents the difficulty. Higher is tougher. targetDuration is the time which is (optimally)
 * used to solve the task. More is easier.
 */
@DatabaseTable(tableName = "puzzle_math_settings")
public class PuzzleMathSettings extends SequentialModelParent implements Syncable
{
    /**
     * Bounds in ms applied by setTargetDuration. The 3000 ms default for new settings lies inside
     * them.
     */
    private static final int DEFAULT_MINIMUM_TARGET_DURATION = 700;

    private static final int DEFAULT_MAXIMUM_TARGET_DURATION = 30000;

    private static final LLog LOG = LLogImpl.getLogger(PuzzleMathSettings.class, true);

    @JsonProperty("level")
    @DatabaseField(columnName = LEVEL)
    private int level;

    @JsonProperty("restoreLevel")
    @DatabaseField(columnName = RESTORE_LEVEL)
    private int restoreLevel;

    /**
     * Still mapped to a database column, so removing it changes the table mapping.
     */
    @Deprecated
    @DatabaseField(columnName = ACTIVATED)
    private boolean activated;

    @JsonProperty("flowAmount")
    @DatabaseField(columnName = FLOW_AMOUNT)
    private int flowAmount;

    @JsonProperty("targetDuration")
    @DatabaseField(columnName = TARGET_DURATION)
    protected int targetDuration;

    @JsonProperty("type")
    @DatabaseField(columnName = TYPE)
    protected PuzzleType type;

    /**
     * Still mapped to a database column and to JSON, so removing it changes both mappings.
     */
    @Deprecated
    @JsonProperty("mode")
    @DatabaseField(columnName = MODE)
    protected PuzzleMode mode;

    @JsonProperty("lastCorrect")
    @DatabaseField(columnName = LAST_CORRECT)
    protected boolean lastCorrect;

    @JsonProperty("lastSolveDuration")
    @DatabaseField(columnName = LAST_SOLVE_DURATION)
    protected int lastSolveDuration;

    @JsonProperty("userLevel")
    @DatabaseField(columnName = USER_LEVEL)
    private int userLevel;

    /**
     * Decrease the duration value by 20%
     * Round the value to a multiple of ten
     * E.g. 1531 would become 1530
     *
     * @param settings Before that call, always try to force a reload of this object,
     *                 because if you interact that much with Milu, you don't want to
     *                 mess up by having an old instance.
     */
    public static void decreaseTargetDuration(PuzzleMathSettings settings) {

        int oldDuration = settings.getTargetDuration();
        // E.g. 3000 / 1.2 = 2500. setTargetDuration raises results below 700 to 700.
        int newDuration = roundTargetDurationToNearestMultipleOfTen(oldDuration / 1.2f);
        LOG.d("Target duration for " + settings.getId() + " of type " + settings.getType() + " about to decrease from for " + oldDuration + " to " + newDuration + " - (not set yet).");
        setTargetDuration(settings, newDuration);
    }

    /**
     * Returns one settings object per type in the EnumSet's natural order, creating and storing
     * any that are missing.
     */
    private static List<PuzzleMathSettings> findAllPuzzleSettings(EnumSet<PuzzleType> types)
    {
        List<PuzzleMathSettings> result = new ArrayList<PuzzleMathSettings>();

        Iterator<PuzzleType> iterator = types.iterator();
        while(iterator.hasNext())
        {
            result.add(findOrCreateSettings(iterator.next()));
        }

        return result;

    }

    /**
     * Returns the first row for this type, creating it with a 3000 ms target if absent; level,
     * restore level and flow then start at 0. SQL errors surface as unchecked RuntimeExceptions.
     */
    public static PuzzleMathSettings findOrCreateSettings(PuzzleType type)
    {
        try
        {
            SemperDao<PuzzleMathSettings> settingsDao = DaoManager.getPuzzleMathSettingsDao();
            QueryBuilder<PuzzleMathSettings, Integer> queryBuilder = settingsDao.queryBuilder();
            Where<PuzzleMathSettings, Integer> where = queryBuilder.where();
            where.eq(PuzzleMathSettings.TYPE, type);
            PreparedQuery<PuzzleMathSettings> preparedQuery = queryBuilder.prepare();
            PuzzleMathSettings settings = settingsDao.queryForFirst(preparedQuery);

            if (settings == null)
            {
                settings = new PuzzleMathSettings();
                settings.setTargetDuration(3000);
                settings.setType(type);
                settingsDao.create(settings);
                LOG.d("PuzzleMathSettings for PuzzleType " + type.name() + " did not exist and had to be created.");
            }

            // Written back even when the row was only read.
            updateSettings(settings);

            LOG.d("PuzzleMathSettings for PuzzleType " + type.name() + " found and returned.");
            return settings;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * You can ask the target duration via this helper method
     * @param puzzleType The puzzle type whose target duration is requested.
     * @return The stored value; settings with a default value are created if none exist yet.
     */
    public static int getTargetDuration(PuzzleType puzzleType) {
        PuzzleMathSettings settings = findOrCreateSettings(puzzleType);
        LOG.d("Target duration for  " + puzzleType.name() + " is " + settings.getTargetDuration());
        return settings.getTargetDuration();
    }

    /**
     * Increase the duration value by 20%
     *
     * Round the value to a multiple of ten
     * E.g. 1531 would become 1530
     *
     * @param settings Before that call, always try to force a reload of this object,
     *                 because if you interact that much with Milu, you don't want to
     *                 mess up by having an old instance.
     */
    public static void increaseTargetDuration(PuzzleMathSettings settings) {
        int oldDuration = settings.getTargetDuration();
        // E.g. 3000 × 1.2 = 3600. setTargetDuration caps results above 30000 at 30000.
        int newDuration = roundTargetDurationToNearestMultipleOfTen(oldDuration * 1.2f);
        LOG.d("Target duration for " + settings.getId() + " of type " + settings.getType() + " about to increase from " + oldDuration + " to " + newDuration + " - (not set yet).");
        setTargetDuration(settings, newDuration);
    }

    /**
     * Rounds half up to a multiple of ten: 1531 → 153.1 → 153 → 1530, and 1535 → 1540.
     */
    private static int roundTargetDurationToNearestMultipleOfTen(float targetDuration) {
        return (Math.round(targetDuration / 10) * 10);
    }

    /**
     * Try to set the target duration, respecting the MIN and MAX bounds and adjust the level accordingly.
     * The database object is updated afterwards.
     * @param settings The settings object which should get a new targetDuration
     * @param targetDuration The desired target duration
     */
    private static void setTargetDuration(
            PuzzleMathSettings settings,
            int targetDuration
    ) {
        // Read before any change, for the log and the level scaling below.
        int oldLevel = settings.getLevel();
        // Bound-Check
        int durationWithinBounds = Math.min(Math.max(targetDuration, DEFAULT_MINIMUM_TARGET_DURATION), DEFAULT_MAXIMUM_TARGET_DURATION);

        // Reset Lock screen counter and flow amount
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.LOCKSCREEN_UNLOCKS_SINCE_LAST_TARGET_TIME_CHANGE, 0);
        // The flow starts over from 0 for the new duration, together with the unlock counter
        // above.
        settings.setFlowAmount(0);

        // Level adjustment
        int newLevel;
        // Must compare against the stored duration before it is overwritten below. A shorter
        // target halves the level, rounding up (7 → 4); otherwise the level grows by 1.2, rounding
        // up (7 → 9).
        if(settings.getTargetDuration() > durationWithinBounds) {
            // Target duration decreased
            newLevel = (int) Math.ceil(oldLevel / 2.0);
        } else {
            // Target duration increased
            newLevel = (int) Math.ceil(oldLevel *1.2);
        }
        settings.setLevel(newLevel);
        // The restore level follows, so a later reset does not jump back to a level tuned for the
        // old duration.
        settings.setRestoreLevel(newLevel);
        settings.setTargetDuration(durationWithinBounds);

        // One update persists every change made above.
        updateSettings(settings);

        LOG.d("Target duration for " + settings.getId() + " of type " + settings.getType() + " set to " + durationWithinBounds + " after bound check (" + DEFAULT_MINIMUM_TARGET_DURATION + ", " + DEFAULT_MAXIMUM_TARGET_DURATION + ". Based on that its level is changed from " + oldLevel + " to " + newLevel + ".");
    }

    /**
     * @param settings If null, it would be invalid.
     */
    public static void updateSettings(PuzzleMathSettings settings) {
        // Null is rejected here, before the DAO is touched.
        Validate.notNull(settings, "settings were null!");

        SemperDao<PuzzleMathSettings> settingsDao = DaoManager.getPuzzleMathSettingsDao();
        settingsDao.update(settings);

        LOG.d("Settings for " + settings.getId() + " of type " + settings.getType() + " updated. ");
    }

    public int getFlowAmount() {
        return flowAmount;
    }

    public int getLastSolveDuration() {
        return lastSolveDuration;
    }

    public int getLevel() {
        return level;
    }

    public int getRestoreLevel() {
        return restoreLevel;
    }

    @JsonProperty("saveSoftwareVersion")
    public int getSaveSoftwareVersion() {
        return 2031;
    }

    public int getTargetDuration() {
        return targetDuration;
    }

    public PuzzleType getType() {
        return type;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public boolean isLastCorrect() {
        return lastCorrect;
    }

    public void setFlowAmount(int flowAmount) {
        this.flowAmount = flowAmount;
    }

    public void setLastCorrect(boolean lastCorrect) {
        this.lastCorrect = lastCorrect;
    }

    public void setLastSolveDuration(int lastSolveDuration) {
        this.lastSolveDuration = lastSolveDuration;
    }

    /**
     * Values below 1 are stored as 1; setRestoreLevel has no such bound.
     */
    public void setLevel(int level) {
        if (level < 1) {
            this.level = 1;
        } else {
            this.level = level;
        }
    }

    public void setRestoreLevel(int restoreLevel) {
        this.restoreLevel = restoreLevel;
    }

    public void setTargetDuration(int targetDuration) {
        this.targetDuration = targetDuration;
    }

    public void setType(PuzzleType type) {
        this.type = type;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    @Override
    public void verifyObject() {
        // Nothing for the moment here
    }

    /**
     * These column names are shared by the field mappings and by queries such as
     * findOrCreateSettings, so renaming one changes the schema mapping.
     */
    public static final String TARGET_DURATION = "targetDuration";

    public static final String LEVEL = "level";

    public static final String RESTORE_LEVEL = "restoreLevel";

    public static final String ACTIVATED = "activated";

    public static final String TYPE = "type";

    public static final String MODE = "mode";

    public static final String LAST_CORRECT = "lastCorrect";

    public static final String FLOW_AMOUNT = "flowAmount";

    public static final String LAST_SOLVE_DURATION = "lastSolveDuration";

    public static final String USER_LEVEL = "userLevel";
}
