/*
 * Favourite-time controller whose slots are the positions of the user data arrays, one time set
 * per entry, shown only after fourteen days of app lifetime. Each set's unlock value becomes its
 * share of the total, accuracy is 1 minus the error value, and speed passes through unchanged.
 */
package co.syvizo.modules.statistics.vocabulary.favouriteTime;

import android.text.format.DateUtils;

import co.syvizo.modules.statistics.data.StatisticsData;
import co.syvizo.modules.statistics.vocabulary.STATISTICS_TYPE;

import java.util.Map;

public class FavDayController extends AbstractFavouriteTimeController {

    private static final long MIN_TIME_BEFORE_DISPLAY = DateUtils.DAY_IN_MILLIS * 14;

    public FavDayController(Map<STATISTICS_TYPE, StatisticsData> statsData) {
        super(statsData);
    }

    @Override
    protected VocabularyStatisticsTimeSet[] generateTimeSets(Map<STATISTICS_TYPE, StatisticsData> statsData) {
        // All three series must be present in the map, and the speed and error arrays must be at
        // least as long as unlocks.
        Float[] unlocks = statsData.get(STATISTICS_TYPE.UNLOCKS_AVG).getUserDataArrayOfValues();
        Float[] speed = statsData.get(STATISTICS_TYPE.SPEED_SEC_AVERAGE).getUserDataArrayOfValues();
        Float[] error = statsData.get(STATISTICS_TYPE.ERRORS_PERCENT).getUserDataArrayOfValues();
        float totalUnlocks = 0;
        for (int i = 0 ; i < unlocks.length ; i++) {
            totalUnlocks += unlocks[i];
        }

        VocabularyStatisticsTimeSet[] timeSet = new VocabularyStatisticsTimeSet[unlocks.length];
        for (int i = 0 ; i < unlocks.length ; i++) {
            float numberOfUnlocks = unlocks[i];
            float accuracy = 1 - error[i];
            // Example: unlocks {1, 3} have a total of 4, giving shares 0.25 and 0.75. When the
            // total is 0 or below, the raw value is kept.
            numberOfUnlocks = totalUnlocks > 0 ? numberOfUnlocks / totalUnlocks : numberOfUnlocks;
            timeSet[i] = new VocabularyStatisticsTimeSet(accuracy, speed[i], numberOfUnlocks);
        }
        return timeSet;
    }

    @Override
    protected long getMinimumTimeBeforeDisplay() {
        return MIN_TIME_BEFORE_DISPLAY;
    }
}
