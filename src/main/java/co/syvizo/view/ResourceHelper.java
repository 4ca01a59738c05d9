/*
 * Maps puzzle, statistic, target-time and share enums to Android resource ids, and derives a
 * review-screen delay and a tint filter for the view layer. Every method is static and keeps no
 * state, so calls can come in any order. The switch-based lookups fall back to a sentinel when a
 * value has no case: 0 for strings, -1 for share layouts. A null enum argument to any switch
 * throws NullPointerException before a lookup happens.
 */
package co.syvizo.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.SpannableStringBuilder;

import co.syvizo.R;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_SOLUTION_TYPE;
import co.syvizo.puzzle.PUZZLE_TYPE;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.view.math.statistics.STAT_TYPE;

/**
 * Holds only static helpers; the private constructor prevents instances.
 */
public final class ResourceHelper {
    private ResourceHelper() {
    }

    /**
     * @param puzzleType
     * @return resource id of description for given puzzle type
     */
    public static int getPuzzleDescription(PuzzleType puzzleType) {
        // Asks the puzzle type for its own id, so adding a puzzle type needs no change here.
        return puzzleType.getPuzzleTypeDescriptionResource();
    }

    /**
     * @param puzzleType
     * @return resource id of example for given puzzle type
     */
    public static int getPuzzleExample(PuzzleType puzzleType) {
        return puzzleType.getPuzzleExampleResource();
    }

    public static int getPuzzleTitle(PuzzleType puzzleType) {
        return puzzleType.getPuzzleTitleResource();
    }

    /**
     * Returns the same string id whatever type is passed, because the argument is never read.
     */
    public static int getStatisticsDescription(PUZZLE_TYPE puzzleType) {
        return R.string.stat_description_add;
    }

    /**
     * @param puzzleRound
     * @return exercise text for given puzzle type und puzzle round instance
     */
    public static SpannableStringBuilder getExercise(PuzzleRound puzzleRound, Context context) {
        // The round's type builds the text, and the round is passed back so the text can use that
        // round's values.
        return puzzleRound.getType().getExerciseText(context, puzzleRound);
    }

    /**
     * @param statType
     * @return resource id of name of given statistic type
     */
    public static int getStatTitle(STAT_TYPE statType) {
        // Stays 0 for any statistic type without a case, so callers should treat 0 as "no title".
        int resourceId = 0;
        switch (statType) {
            case UNLOCK_PER_WEEK:
                resourceId = R.string.statistics_unlocks_per_week;
                break;
            case UNLOCK_PER_MONTH:
                resourceId = R.string.statistics_unlocks_per_month;
                break;
            case UNLOCK_PER_YEAR:
                resourceId = R.string.statistics_unlocks_per_year;
                break;
            case UNLOCK_OVER_DAY:
                resourceId = R.string.statistics_unlocks_over_day;
                break;
            case UNLOCK_OVER_WEEK:
                resourceId = R.string.statistics_unlocks_over_week;
                break;
            case UNLOCK_OVER_MONTH:
                resourceId = R.string.statistics_unlocks_over_month;
                break;
            default:
                break;
        }
        return resourceId;
    }

    /**
     * @param statType
     * @return resource id of description of given statistic type
     */
    public static int getStatUndertitle(STAT_TYPE statType) {
        // Starts at the per-week average, so UNLOCK_OVER_WEEK and UNLOCK_PER_WEEK fall through and
        // keep it; other unmatched types reach the default and get 0.
        int resId = R.string.statistics_unlocks_avarage_per_week;
        switch (statType) {
            case UNLOCK_OVER_DAY:
                resId = R.string.statistics_unlocks_avarage_per_day;
                break;
            case UNLOCK_OVER_WEEK:  // keeps the initial value
            case UNLOCK_PER_WEEK:
                break;
            case UNLOCK_OVER_MONTH:
            case UNLOCK_PER_MONTH:
                resId = R.string.statistics_unlocks_avarage_per_month;
                break;
            case UNLOCK_PER_YEAR:
                resId = R.string.statistics_unlocks_avarage_per_year;
                break;
            default:
                resId = 0;
                break;
        }
        return resId;
    }

    public static int getTargetTimeLevelName(PUZZLE_MODE targetTime) {
        // The three practice modes map to level names; any other mode leaves 0.
        int resID = 0;
        switch (targetTime) {
            case PRACTICE_FAST:
                resID = R.string.level_name_rapid;
                break;
            case PRACTICE_MEDIUM:
                resID = R.string.level_name_life;
                break;
            case PRACTICE_SLOW:
                resID = R.string.level_name_academic;
                break;
            default:
                break;
        }
        return resID;
    }

    /**
     * @param targetTime
     * @return Right speed description to TargetSpeedLevel
     */
    public static int getTargetTimeSpeed(PUZZLE_MODE targetTime) {
        // Uses the same three-mode mapping as getTargetTimeLevelName, but with speed descriptions;
        // other modes give 0.
        int resID = 0;
        switch (targetTime) {
            case PRACTICE_FAST:
                resID = R.string.picktargettime_description_speed_rapid;
                break;
            case PRACTICE_MEDIUM:
                resID = R.string.picktargettime_description_speed_life;
                break;
            case PRACTICE_SLOW:
                resID = R.string.picktargettime_description_speed_academic;
                break;
            default:
                break;
        }
        return resID;
    }

    /**
     * @param targetTime
     * @return Right target time description to chosen target time speed level
     */
    public static int getTargetTimeDescription(PUZZLE_MODE targetTime) {
        // Uses the same three-mode mapping, but with content descriptions; other modes give 0.
        int resID = 0;
        switch (targetTime) {
            case PRACTICE_FAST:
                resID = R.string.picktargettime_description_content_rapid;
                break;
            case PRACTICE_MEDIUM:
                resID = R.string.picktargettime_description_content_life;
                break;
            case PRACTICE_SLOW:
                resID = R.string.picktargettime_description_content_academic;
                break;
            default:
                break;
        }
        return resID;
    }

    /**
     * @param type
     * @return resource id of layout for facebook share
     */
    public static int getFacebookShareLayout(GRAPH_TYPE type) {
        // Uses -1 rather than 0 for types with no share layout, such as MEDAL and
        // FAVORITE_USER_TIME, which do have share texts below.
        int layoutSharePane = -1;
        switch (type) {
            case DEVELOPMENT:
                layoutSharePane = R.layout.template_facebook_share_develop;
                break;
            case USAGE:
                layoutSharePane = R.layout.template_facebook_share_usage;
                break;
            case SPEED_AND_ROUND:
                layoutSharePane = R.layout.template_facebook_share_all_rounds_speed;
                break;
            default:
                break;
        }
        return layoutSharePane;
    }

    public static int getFacebookShareText(GRAPH_TYPE type) {
        // Covers five graph types; any other type returns 0, meaning no message.
        int shareText = 0;
        switch (type) {
            case SPEED_AND_ROUND:
                shareText = R.string.dialog_share_facebook_message_speed_rounds;
                break;
            case DEVELOPMENT:
                shareText = R.string.dialog_share_facebook_message_develop;
                break;
            case USAGE:
                shareText = R.string.dialog_share_facebook_message_usage;
                break;
            case MEDAL:
                shareText = R.string.dialog_share_facebook_message_medal;
                break;
            case FAVORITE_USER_TIME:
                shareText = R.string.dialog_share_facebook_message_fav_time;
                break;
            default:
                break;
        }
        return shareText;
    }

    /**
     * Gives a delay only for rounds whose solution type is SOLVED; every other solution type
     * returns 0.
     */
    public static long getReviewTimeout(PuzzleVocabularyRound currentRound) {
        if (currentRound.getSolutionType() == PUZZLE_SOLUTION_TYPE.SOLVED) {
            // Reads the stored review timeout, with 500L as the second argument.
            long returnValue = PreferenceDao.getPreferenceLong(
                    APP_PREFERENCE.PREF_REVIEW_SCREEN_TIMEOUT, 500L);

            if ( ! currentRound.wasSolvedCorrectly()) {
                // Adds one second after a wrong answer, so that with a stored value of 500 a wrong
                // answer waits 1500 and a correct one 500.
                returnValue += 1000;
            }

            return returnValue;
        }
        else {
            return 0;
        }
    }

    public static PorterDuffColorFilter getColorFilter(int customColor) {

        // MULTIPLY multiplies each colour channel of the drawn content by customColor, which tints
        // it; white areas take on customColor exactly.
        PorterDuffColorFilter porterDuffColorFilter
                = new PorterDuffColorFilter(customColor, PorterDuff.Mode.MULTIPLY);
        return porterDuffColorFilter;
    }


}
