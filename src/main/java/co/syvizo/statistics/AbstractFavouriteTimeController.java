/*
 * Picks the time slot in which the user learns best. A subclass turns the statistics map into one
 * time set per slot, VocabularyStatisticsFavouriteTime fixes the accuracy and solve-time ranges
 * across them, and each slot is scored by weighting both normalised values, with the highest score
 * winning. Subclasses also set the app lifetime needed before the result is shown.
 */
package co.syvizo.statistics;

import co.syvizo.UYBApplication;
import co.syvizo.controller.VocabularyStatsData;
import co.syvizo.controller.VocabularyStatsType;
import co.syvizo.util.LLog;

import java.util.Map;

public abstract class AbstractFavouriteTimeController {

    private static final LLog LOG = LLog.getLogger(AbstractFavouriteTimeController.class);

    /**
     * Smallest share of all unlocks, as the fraction the subclasses compute, that a slot needs in
     * order to be scored.
     */
    private static final double LOCKSCREEN_MIN = 0.05d;

    /**
     * Generate the relative portion of accuracy how its used for the weight of the unlocks
     */
    private static final double ACCURACY_WEIGHT = 2d / 3d;

    /**
     * This value describes the portion of the time (how fast is the user) for the weight of the unlocks
     *
     * Values should add up to 1 for accuracy and time. (2/3 + 1/3 = 1)
     */
    private static final double TIME_WEIGHT = 1d / 3d;

    protected VocabularyStatisticsFavouriteTime favouriteTime;

    public AbstractFavouriteTimeController(Map<VocabularyStatsType, VocabularyStatsData> statsData)
    {
        // generateTimeSets runs while this constructor is still executing, so an override may rely
        // only on its argument and static state, not on subclass instance fields.
        VocabularyStatisticsTimeSet[] timeSets = generateTimeSets(statsData);
        this.favouriteTime = new VocabularyStatisticsFavouriteTime(timeSets);
    }

    public boolean shouldShowUserFavoriteTime() {
        long appLifeTime = UYBApplication.appLifetime();

        return (appLifeTime >= getMinimumTimeBeforeDisplay());
    }

    protected int getFavouriteTimeIndex() {
        double [] indexes = calculateFavouriteTimeIndexes();

        int  maxIndexID = -1;
        double maxIndexValue = Double.NEGATIVE_INFINITY;

        LOG.d("indexes.length: " + indexes.length);
        for(int i = 0; i < indexes.length; i++) {
            LOG.d("indexes[" + i + "]: " + indexes[i]);
            // Strict < keeps the earliest of tied slots. Excluded slots hold -1, which beats
            // negative infinity, so input where every slot is excluded yields 0, and only an empty
            // array yields -1.
            if(maxIndexValue < indexes[i]) {
                maxIndexValue = indexes[i];
                maxIndexID = i;
            }
        }
        LOG.d("Enum ID : " + maxIndexID);
        return maxIndexID;
    }

    protected double[] calculateFavouriteTimeIndexes() {
        VocabularyStatisticsTimeSet[] timeValues = this.favouriteTime.getTimeValues();
        double[] indexes = new double[timeValues.length];

        for(int i = 0; i < timeValues.length; i++) {
            LOG.d(timeValues[i].toString());
            if (timeValues[i].getPercentOfLockscreens() < LOCKSCREEN_MIN) {
                indexes[i] = -1;
            } else {
                // Example: an accuracy index of 0.5 and a solve-time index of 1 give 2/3*0.5 +
                // 1/3*1 ≈ 0.667. Both indexes lie in 0..1, so any scored slot outranks an excluded
                // one.
                indexes[i] = ACCURACY_WEIGHT * this.favouriteTime.calculateAccuracyIndex(i) +
                        TIME_WEIGHT * this.favouriteTime.calculateSolveTimeIndex(i);
            }
        }

        return indexes;
    }

    protected abstract long getMinimumTimeBeforeDisplay();
    protected abstract VocabularyStatisticsTimeSet[] generateTimeSets(Map<VocabularyStatsType, VocabularyStatsData> statsData);

}
