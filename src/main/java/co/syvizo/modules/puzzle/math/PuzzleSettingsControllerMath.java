/*
 * Stores one math-settings row per puzzle type and adjusts that row's target duration and level.
 * findOrCreateSettings looks up the row whose type column matches, inserts one with a 3000 ms
 * target if none exists, and writes it back through updateSettings before returning it.
 * increaseTargetDuration and decreaseTargetDuration scale the current target by 1.2, round it to a
 * multiple of ten and pass it to setTargetDuration. That method clamps the value, resets the
 * unlock counter preference and the flow amount, rescales the level and saves the row. Every
 * method is static, and the private constructor blocks instances from outside the class.
 */
package co.syvizo.modules.puzzle.math;

import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.database.dao.SemperDaoWrapper;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.puzzle.PUZZLE_TYPE;

import com.facebook.internal.Validate;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.database.dao.SemperDao;

/**
 *  Manages difficulty level for Math-Puzzles.
 */
public class PuzzleSettingsControllerMath {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleSettingsControllerMath.class);

    /**
     * Clamp bounds in ms used by setTargetDuration: a value below 700 becomes 700, and a value
     * above 30000 becomes 30000.
     */
    private static final int DEFAULT_MINIMUM_TARGET_DURATION = 700;
    private static final int DEFAULT_MAXIMUM_TARGET_DURATION = 30000;

    private PuzzleSettingsControllerMath() { }

    public static void updateSettings(PuzzleMathSettings mathPuzzleSettings) {
        // Rejects a null settings object before it reaches the DAO.
        Validate.notNull(mathPuzzleSettings, "settings were null!");

        // Writes the object's current field values to its existing row, so callers change the
        // object first and then call this.
        DaoManager.getPuzzleMathSettingsDao().update(mathPuzzleSettings);
        LOG.d("Settings for " + mathPuzzleSettings.getId() + " of type " + mathPuzzleSettings.getType() + " updated. ");
    }

    public static void increaseTargetDuration(PuzzleMathSettings settings)
    {
        int oldTargetDuration = settings.getTargetDuration();

        // Example: 3000 * 1.2 = 3600.0, which rounds to 3600; 835 * 1.2 = 1002.0, which rounds to
        // 1000.
        float newTargetDuration = oldTargetDuration * 1.2f;
        int newRoundedTargetDuration = roundTargetDurationToNearestMultipleOfTen(newTargetDuration);

        LOG.d("Target duration for " + settings.getId() + " of type " + settings.getType()
                + " about to increase from " + oldTargetDuration + " to " + newRoundedTargetDuration + " - (not set yet).");

        setTargetDuration(settings, newRoundedTargetDuration);
    }

    public static void decreaseTargetDuration(PuzzleMathSettings settings)
    {
        int oldTargetDuration = settings.getTargetDuration();
        // Example: 3000 / 1.2 = 2500.0; 700 / 1.2 ≈ 583.3, which rounds to 580 and is then raised
        // to the 700 minimum in setTargetDuration.
        float newTargetDuration = oldTargetDuration / 1.2f;
        int newRoundedTargetDuration = roundTargetDurationToNearestMultipleOfTen(newTargetDuration);

        LOG.d("Target duration for " + settings.getId() + " of type " + settings.getType() + " about to decrease "
                + "from for " + oldTargetDuration + " to " + newRoundedTargetDuration + " - (not set yet).");

        setTargetDuration(settings, newRoundedTargetDuration);
    }

    private static void setTargetDuration(PuzzleMathSettings settings, int newTargetDuration) {
        // Clamps into [700, 30000]; for example 40000 becomes 30000.
        int boundCheckedTargetDuration = Math.max(newTargetDuration, DEFAULT_MINIMUM_TARGET_DURATION);
        boundCheckedTargetDuration     = Math.min(boundCheckedTargetDuration, DEFAULT_MAXIMUM_TARGET_DURATION);
        
        // Each new target restarts the count of unlocks since the last target change.
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.LOCKSCREEN_UNLOCKS_SINCE_LAST_TARGET_TIME_CHANGE, 0); // Reset cycles on target-time-set

        settings.setFlowAmount(0);
        int oldLevel = settings.getLevel();
        int newLevel = 0;

        // This compares the stored old target with the new one, so it must run before
        // setTargetDuration overwrites the target below. A shorter target halves the level and
        // rounds up (5 becomes 3). An equal or longer target multiplies the level by 1.2 and
        // rounds up (4 becomes 5). A level of 0 stays 0 in both branches.
        if (settings.getTargetDuration() > boundCheckedTargetDuration) {
            newLevel = (int) Math.ceil(oldLevel / 2d);
        } else {
            newLevel = (int) Math.ceil(oldLevel * 1.2d);
        }

        settings.setLevel(newLevel);
        // The restore level is set to the same value as the level.
        settings.setRestoreLevel(newLevel);
        settings.setTargetDuration(boundCheckedTargetDuration);

        // Saves the level, restore level, flow amount and target together in one update.
        updateSettings(settings);

        LOG.d("Target duration for " + settings.getId() + " of type " + settings.getType() + " set to "
                + boundCheckedTargetDuration
                + " after bound check (" + DEFAULT_MINIMUM_TARGET_DURATION + ", " + DEFAULT_MAXIMUM_TARGET_DURATION
                + ". Based on that its level is changed from " + oldLevel + " to " + newLevel + ".");
    }

    /**
     * Rounds the target duration time in ms to the nearest multiple of 10,
     * e.g. 79 goes to 80 and 329 goes to 330.
     * @param duration the value it is rounded from
     * @return The multiple of 10 nearest to the given duration
     */
    private static int roundTargetDurationToNearestMultipleOfTen(float duration) {
        // Divides in float, and Math.round rounds half up to an int: 834.6 gives 83.46, then 83,
        // then 830; 835 gives 83.5, then 84, then 840.
        return Math.round(duration / 10) * 10;
    }

    /**
     * Finds or creates the settings for each type in the EnumSet.
    */
    private static List<PuzzleMathSettings> findAllPuzzleSettings(EnumSet<PUZZLE_TYPE> puzzleTypes) {
        // Each type is looked up or inserted in turn, and a null from a failed lookup is added to
        // the list as it is.
        List<PuzzleMathSettings> results = new ArrayList<PuzzleMathSettings>();

        for (PUZZLE_TYPE puzzleType : puzzleTypes) {
            results.add(findOrCreateSettings(puzzleType));
        }

        return results;
    }

    public static PuzzleMathSettings findOrCreateSettings(PUZZLE_TYPE puzzleType) {
        PuzzleMathSettings result;

        try {
            SemperDao<PuzzleMathSettings> dao = DaoManager.getPuzzleMathSettingsDao();

            QueryBuilder<PuzzleMathSettings, Integer> queryBuilder = dao.queryBuilder();

            Where<PuzzleMathSettings, Integer> where = queryBuilder.where();
            // The type column is matched against the enum value passed in.
            String puzzleTypeColumn = "type";
            where.eq(puzzleTypeColumn, puzzleType);

            PreparedQuery<PuzzleMathSettings> prepare = queryBuilder.prepare();

            // queryForFirst returns null when no row matches, which leads to the insert below.
            result = dao.queryForFirst(prepare);

            if (result == null) {
                PuzzleMathSettings settings = new PuzzleMathSettings();
                // A new row starts with a 3000 ms target; its other fields keep the defaults of
                // PuzzleMathSettings.
                settings.setTargetDuration(3000);
                settings.setType(puzzleType);

                dao.create(settings);
                result = settings;
                LOG.d("PuzzleMathSettings for PUZZLE_TYPE " + puzzleType.name() + " did not exist and had to be created.");
            }

            // The row is written back whether it was found or newly created.
            updateSettings(result);
            LOG.d("PuzzleMathSettings for PUZZLE_TYPE " + puzzleType.name() + " found and returned.");

            return result;

        } catch (SQLException e) {
            // An SQLException from the query, insert or update is reported, and null is returned
            // instead of settings.
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    /**
     * @return In ms
     */
    public static int getTargetDuration(PUZZLE_TYPE puzzleType) {
        // Reading the duration goes through findOrCreateSettings, so it can insert a row for a
        // type that has none.
        PuzzleMathSettings puzzleMathSettings = PuzzleSettingsControllerMath.findOrCreateSettings(puzzleType);
        LOG.d("Target duration for " + " " + puzzleType.name() + " is " + puzzleMathSettings.getTargetDuration());
        return puzzleMathSettings.getTargetDuration();
    }


}
