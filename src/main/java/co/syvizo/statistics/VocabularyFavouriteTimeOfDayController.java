/*
 * Finds the block of the day in which the user learns best by folding 24 hourly values into four
 * blocks, then letting the base class score them. The result is shown only after 48 hours of app
 * lifetime, counted in milliseconds.
 */
package co.syvizo.statistics;

import co.syvizo.controller.VocabularyStatsData;
import co.syvizo.controller.VocabularyStatsType;

import java.util.Map;
import co.syvizo.m.success.favouriteTime.VocabularyStatisticsTimeSet;
import co.syvizo.m.success.favouriteTime.AbstractFavouriteTimeController;
import co.syvizo.m.success.favouriteTime.VocabularyFavouriteTimeOfDay;

public class VocabularyFavouriteTimeOfDayController extends AbstractFavouriteTimeController {

    private static final long MIN_TIME_BEFORE_DISPLAY = 1000L * 60 * 60 * 48;

    private static final int NIGHT_START = 24;
    private static final int EARLY_BIRD_START = 6;
    private static final int AFTERNOONER_START = 12;
    private static final int EVENING_START = 18;
    /**
     * Block starts follow the ordinal order of VocabularyFavouriteTimeOfDay, and each block ends
     * where the next one begins. NIGHT_START is 24 so that it reads as hour 0 after the modulo.
     */
    private static final int[] TIMES = {NIGHT_START, EARLY_BIRD_START, AFTERNOONER_START, EVENING_START};

    public VocabularyFavouriteTimeOfDayController(Map<VocabularyStatsType, VocabularyStatsData> statsData){
        super(statsData);
    }

    public VocabularyFavouriteTimeOfDay getFavouriteTime() {

        int id = super.getFavouriteTimeIndex();
        return VocabularyFavouriteTimeOfDay.getEnumByID(id);
    }

    @Override
    protected VocabularyStatisticsTimeSet[] generateTimeSets(Map<VocabularyStatsType, VocabularyStatsData> statsData) {
        Float[] unlocks = statsData.get(VocabularyStatsType.SKIPLESS_UNLOCKS_ABSOLUTE).getUserDataArrayOfValues();
        Float[] speed = statsData.get(VocabularyStatsType.SPEED_MS_AVERAGE).getUserDataArrayOfValues();
        Float[] error = statsData.get(VocabularyStatsType.ERRORS_PERCENT).getUserDataArrayOfValues();

        float totalUnlocks = 0;
        for (int i = 0; i < unlocks.length; i++)
            totalUnlocks += unlocks[i];

        VocabularyStatisticsTimeSet[] timeSet = new VocabularyStatisticsTimeSet[TIMES.length];

        for (int i = 0; i < TIMES.length; i++) {
            int from = TIMES[i] % 24;
            // till is not reduced modulo 24, so the last block runs from 18 to 24. The from > till
            // branch only matters if a start moves: for example, a NIGHT_START of 22 gives hours
            // 22, 23 and 0 to 5.
            int till = TIMES[(i + 1) % TIMES.length];
            float averageSpeed = 0;
            float accuracy = 0;
            float numberOfUnlocks = 0;
            float numberOfActiveHours = 0;

            // hours wrap around midnight, so indexes are taken modulo 24
            for (int j = from; j < (from > till ? till + 24 : till); j++) {
                // Hours with no unlocks are skipped, and each active hour counts equally in the
                // averages whatever its unlock count. The hourly arrays need at least 24 entries.
                if (unlocks[j % 24] > 0) {
                    numberOfActiveHours++;
                    averageSpeed += speed[j % 24];
                    accuracy += 1 - error[j % 24];
                    numberOfUnlocks += unlocks[j % 24];
                }
            }

            // A block with no active hours keeps 0 for speed, accuracy and share, so it falls
            // under the lockscreen minimum, though its zeros still enter the min/max ranges.
            if (numberOfActiveHours > 0) {
                averageSpeed /= numberOfActiveHours;
                accuracy /= numberOfActiveHours;
            }

            if (totalUnlocks > 0) {
                numberOfUnlocks = numberOfUnlocks / totalUnlocks;
            }

            timeSet[i] = new VocabularyStatisticsTimeSet(accuracy, averageSpeed, numberOfUnlocks);
        }
        return timeSet;
    }

    @Override
    protected long getMinimumTimeBeforeDisplay() {
        return MIN_TIME_BEFORE_DISPLAY;
    }
}
