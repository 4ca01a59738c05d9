/*
 * Scores the time slots of a user's statistics and picks the best one. The constructor has the
 * subclass turn the statistics map into one VocabularyStatisticsTimeSet per slot and wraps them in
 * a VocabularyStatisticsFavouriteTime, which holds the bounds used for normalising.
 * getFavouriteTimeIndex then combines each slot's normalised accuracy and solve-time indexes and
 * returns the position of the highest score.
 */
package co.syvizo.modules.statistics.vocabulary.favouriteTime;

import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.ProxyPreferences;
import co.syvizo.modules.statistics.data.StatisticsData;
import co.syvizo.modules.statistics.vocabulary.STATISTICS_TYPE;

import java.util.Map;

public abstract class AbstractFavouriteTimeController {

    private static final LLog LOG = LLog.getLogger(AbstractFavouriteTimeController.class);

    /**
     * A slot with less than this share of lockscreens, 5%, scores -1. It therefore loses to any
     * slot that passes, because a passing slot scores at least 0.
     */
    private static final double LOCKSCREEN_MIN = 0.05;

    //stats calculation
    private static final double TIME_WEIGHT = 1.0 / 3.0;
    /**
     * The weights add up to one, so a passing slot scores between 0 and 1, with accuracy counting
     * twice as much as solve time.
     */
    private static final double ACCURACY_WEIGHT = 2.0 / 3.0;

    protected VocabularyStatisticsFavouriteTime favouriteTime;

    /**
     * generateTimeSets runs inside this super constructor, before any subclass instance field is
     * assigned, so overrides may use only the argument and static members.
     */
    public AbstractFavouriteTimeController (Map<STATISTICS_TYPE, StatisticsData> statsData) {
        VocabularyStatisticsTimeSet[] timeSets = generateTimeSets(statsData);
        favouriteTime = new VocabularyStatisticsFavouriteTime(timeSets);
    }

    public boolean shouldShowUserFavoriteTime() {
        long appLifeTime = ProxyPreferences.getAppLifetimeMillis();
        return appLifeTime >= getMinimumTimeBeforeDisplay();
    }

    /**
     * The strict comparison keeps the first of equal scores, so ties go to the lower index. -1
     * comes back only for an empty array; if every slot scored -1, index 0 wins because -1 beats
     * negative infinity.
     */
    protected int getFavouriteTimeIndex() {
        double[] indexes = calculateFavouriteTimeIndexes();
        int id = -1;
        double maxIndex = Double.NEGATIVE_INFINITY;
        LOG.d("indexes.length: " + indexes.length);
        for (int i = 0 ; i < indexes.length ; i++) {
            LOG.d("indexes[" + i + "]: " + indexes[i]);
            if (maxIndex < indexes[i]) {
                maxIndex = indexes[i];
                id = i;
            }
        }
        LOG.d("Enum ID : " +  id);
        return id;
    }

    protected double[] calculateFavouriteTimeIndexes() {

        VocabularyStatisticsTimeSet[] timeValues = favouriteTime.getTimeValues();
        double[] indexes = new double[timeValues.length];
        for(int i = 0 ; i < timeValues.length ; i++) {
            LOG.d(timeValues[i].toString());
            // Example: an accuracy index of 0.5 and a solve-time index of 1 give 2/3 * 0.5 + 1/3 *
            // 1 ≈ 0.667.
            indexes[i] = timeValues[i].getPercentOfLockscreens() < LOCKSCREEN_MIN ? -1 :
                    ACCURACY_WEIGHT * favouriteTime.calculateAccuracyIndex(i) +
                    TIME_WEIGHT * favouriteTime.calculateSolveTimeIndex(i);
        }
        return indexes;
    }

    protected abstract VocabularyStatisticsTimeSet[] generateTimeSets (Map<STATISTICS_TYPE, StatisticsData> statsData);

    protected abstract long getMinimumTimeBeforeDisplay();

}
