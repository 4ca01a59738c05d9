/*
 * Groups twenty-four hourly statistics into four six-hour slots starting at hours 0, 6, 12 and 18,
 * scores them through the base class and maps the winning position to a
 * VocabularyFavouriteTimeOfDay. The slot order in TIMES matches the enum's constant order, which
 * getEnumByID relies on. Display needs two days of app lifetime.
 */
package co.syvizo.modules.statistics.vocabulary.favouriteTime;

import android.text.format.DateUtils;

import co.syvizo.modules.log.LLog;
import co.syvizo.modules.statistics.data.StatisticsData;
import co.syvizo.modules.statistics.vocabulary.STATISTICS_TYPE;

import java.util.Map;

public class FavTimeOfDayController extends AbstractFavouriteTimeController {

    private static final LLog LOG = LLog.getLogger(FavTimeOfDayController.class);

    /**
     * Written as 24 rather than 0 so it can also serve as the end of the evening slot; the start
     * is reduced with % 24.
     */
    private static final int NIGHT_START = 24;
    private static final int EARLY_BIRD_START = 6;
    private static final int AFTERNOONER_START = 12;
    private static final int EVENING_START = 18;

    private static final long MIN_TIME_BEFORE_DISPLAY = DateUtils.DAY_IN_MILLIS * 2;

    /**
     * Slot i runs from TIMES[i] up to, but not including, TIMES[i + 1], and the last slot wraps to
     * TIMES[0]. This gives the hour ranges 0-5, 6-11, 12-17 and 18-23.
     */
    private static final int[] TIMES = { NIGHT_START, EARLY_BIRD_START, AFTERNOONER_START, EVENING_START};

    public FavTimeOfDayController(Map<STATISTICS_TYPE, StatisticsData> statsData) {
        super(statsData);
    }

    public VocabularyFavouriteTimeOfDay getFavouriteTime() {
        int id = super.getFavouriteTimeIndex();
        return VocabularyFavouriteTimeOfDay.getEnumByID(id);
    }

    @Override
    protected VocabularyStatisticsTimeSet[] generateTimeSets(Map<STATISTICS_TYPE, StatisticsData> statsData) {

        Float[] unlocks = statsData.get(STATISTICS_TYPE.UNLOCKS_AVG).getUserDataArrayOfValues();
        Float[] speed = statsData.get(STATISTICS_TYPE.SPEED_SEC_AVERAGE).getUserDataArrayOfValues();
        Float[] error = statsData.get(STATISTICS_TYPE.ERRORS_PERCENT).getUserDataArrayOfValues();
        float totalUnlocks = 0;
        for (int i = 0 ; i < unlocks.length ; i++) {
            totalUnlocks += unlocks[i];
        }

        // Each source array is read at indexes 0 to 23 through j % 24, so all three must hold at
        // least twenty-four entries.
        VocabularyStatisticsTimeSet[] timeSet = new VocabularyStatisticsTimeSet[TIMES.length];

        for (int i = 0; i < TIMES.length; i++) {
            int from = TIMES[i] % 24;
            int till = TIMES[(i + 1) % TIMES.length];
            float averageSpeed = 0;
            float accuracy = 0;
            float numberOfUnlocks = 0;
            float numberOfActiveHours = 0;
            // If a start lay after its end, the bound would add 24 and j % 24 would wrap past
            // midnight; with the current TIMES no slot does.
            for (int j = from; j < (from > till ? till + 24 : till); j++) {
                // Hours with no unlocks are skipped, so speed and accuracy are averaged only over
                // active hours. The unlock sum is unaffected, since those hours would add zero.
                if (unlocks[j % 24] > 0) {
                    numberOfActiveHours++;
                    averageSpeed += speed[j % 24];
                    accuracy += 1.0f - error[j % 24];
                    numberOfUnlocks += unlocks[j % 24];
                }
            }
            // a range without active hours keeps zero instead of NaN
            if (numberOfActiveHours > 0) {
                averageSpeed /= numberOfActiveHours;
                accuracy /= numberOfActiveHours;
            }

            // Example: slot unlocks summing to 6 out of a daily total of 24 give a share of 0.25,
            // which passes the 0.05 cutoff in the base class.
            numberOfUnlocks = totalUnlocks > 0 ? numberOfUnlocks / totalUnlocks : numberOfUnlocks;

            timeSet[i] = new VocabularyStatisticsTimeSet(accuracy, averageSpeed, numberOfUnlocks);
        }
        return timeSet;
    }

    @Override
    protected long getMinimumTimeBeforeDisplay() {
        return MIN_TIME_BEFORE_DISPLAY;
    }

}
