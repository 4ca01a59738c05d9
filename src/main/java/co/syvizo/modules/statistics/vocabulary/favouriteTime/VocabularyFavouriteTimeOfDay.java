/*
 * Four favourite-time-of-day results, each tying a drawable to a title and a description string
 * resource. getEnumByID turns a slot position from FavTimeOfDayController into a constant by
 * ordinal. The declaration order must therefore stay NIGHT_OWL, EARLY_BIRD, AFTERNOONER, EVENING
 * to match that controller's slot table.
 */
package co.syvizo.modules.statistics.vocabulary.favouriteTime;

import co.syvizo.R;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.log.LLog;

public enum VocabularyFavouriteTimeOfDay {

    NIGHT_OWL(R.drawable.i202_owl_89dp, R.string.s406_night_owl_title, R.string.s410_night_owl_description),
    EARLY_BIRD(R.drawable.i200_earlybird_89dp, R.string.s403_early_bird_title, R.string.s408_early_bird_description),
    AFTERNOONER(R.drawable.i201_gecko_89dp, R.string.s405_gecko_title, R.string.s409_gecko_description),
    EVENING(R.drawable.i209_fox_89dp, R.string.s404_fox_title, R.string.s407_fox_description);

    private static final LLog LOG = LLog.getLogger(VocabularyFavouriteTimeOfDay.class);

    /**
     * Resource ids from R, set once by the constructor.
     */
    private int imageResId;
    private int titleResId;
    private int descriptionResId;

    VocabularyFavouriteTimeOfDay(int drawableId, int titleId, int descriptionResId) {
        imageResId = drawableId;
        titleResId = titleId;
        this.descriptionResId = descriptionResId;
    }

    @Override
    public String toString() {
        return "ImageId: " + imageResId + " |TitleId: " + titleResId + " |DescResId: " + descriptionResId;
    }

    /**
     * Ids below zero or past the last ordinal are reported through ExceptionHandler and answered
     * with AFTERNOONER rather than failing. For example, the -1 produced from an empty score array
     * gives AFTERNOONER.
     */
    static VocabularyFavouriteTimeOfDay getEnumByID(int id) {
        if (id < 0) {
            LOG.e("Favorite day is negative, using " + id);
            ExceptionHandler.logAndSendException(new IllegalArgumentException("NegativeDayException"));
            return AFTERNOONER;
        }
        if (id > VocabularyFavouriteTimeOfDay.values().length - 1) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("FavDay out of index"));
            LOG.e("Favorite day is out of the index of the enum");
            return  AFTERNOONER;
        }
        // After the two range checks, every remaining id from 0 to 3 equals some ordinal, so this
        // loop returns before the final line.
        for (VocabularyFavouriteTimeOfDay day : VocabularyFavouriteTimeOfDay.values()) {
            if (day.ordinal() == id) {
                return day;
            }
        }
        return null;
    }


    public int getTitleResId() {
        return titleResId;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    public int getImageResId() {
        return imageResId;
    }
}
