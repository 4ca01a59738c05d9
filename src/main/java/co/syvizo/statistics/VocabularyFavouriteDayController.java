/*
 * Finds the user's favourite weekday by building one time set per entry of the unlock series and
 * letting the base class score them. The result is shown only after 14 days of app lifetime,
 * counted in milliseconds.
 */
package co.syvizo.statistics;

import co.syvizo.controller.VocabularyStatsData;
import co.syvizo.controller.VocabularyStatsType;

import java.util.Map;
import co.syvizo.m.success.favouriteTime.VocabularyStatisticsTimeSet;
import co.syvizo.m.success.favouriteTime.AbstractFavouriteTimeController;

public class VocabularyFavouriteDayController extends AbstractFavouriteTimeController {

    private static final long MIN_TIME_BEFORE_DISPLAY = 1000L * 60 * 60 * 24 * 14;

    public VocabularyFavouriteDayController(Map<VocabularyStatsType, VocabularyStatsData> statsData) {
        super(statsData);
    }

    @Override
    protected VocabularyStatisticsTimeSet[] generateTimeSets(Map<VocabularyStatsType, VocabularyStatsData> statsData) {
        // The map must hold all three types, and the speed and error series must be at least as
        // long as the unlock series, or this throws.
        Float[] unlocks = statsData.get(VocabularyStatsType.SKIPLESS_UNLOCKS_ABSOLUTE).getUserDataArrayOfValues();
        Float[] speed = statsData.get(VocabularyStatsType.SPEED_MS_AVERAGE).getUserDataArrayOfValues();
        Float[] error = statsData.get(VocabularyStatsType.ERRORS_PERCENT).getUserDataArrayOfValues();
        float totalUnlocks = 0;
        for (int i = 0; i < unlocks.length; i++)
            totalUnlocks += unlocks[i];
        VocabularyStatisticsTimeSet[] timeSet = new VocabularyStatisticsTimeSet[unlocks.length];
        for (int i = 0; i < unlocks.length; i++) {
            float numberOfUnlocks = unlocks[i];
            // Accuracy is taken as 1 minus the error value of the same entry.
            float accuracy = 1 - error[i];
            // Example: unlocks of 10, 30 and 60 give shares of 0.1, 0.3 and 0.6. With a zero
            // total, the raw counts stay unchanged.
            if (totalUnlocks > 0) {
                numberOfUnlocks = numberOfUnlocks / totalUnlocks;
            }
            timeSet[i] = new VocabularyStatisticsTimeSet(accuracy, speed[i], numberOfUnlocks);
        }
        return timeSet;
    }

    public VocabularyFavouriteDay getFavouriteTime() {
        int id = super.getFavouriteTimeIndex();
        // Returns null when the index falls outside the seven days, for example when the series is
        // empty or has more than seven entries.
        return VocabularyFavouriteDay.getEnumByID(id);
    }

    @Override
    protected long getMinimumTimeBeforeDisplay() {
        return MIN_TIME_BEFORE_DISPLAY;
    }

}
