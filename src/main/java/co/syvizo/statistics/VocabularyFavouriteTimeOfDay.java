/*
 * Maps a time-of-day block index to its image, title, description and share string resources. The
 * index is the constant's ordinal and follows the order of the block starts in
 * VocabularyFavouriteTimeOfDayController, so NIGHT_OWL is the block starting at hour 0.
 */
package co.syvizo.statistics;

import co.syvizo.R;

public enum VocabularyFavouriteTimeOfDay implements IFavoriteTimeData{

    NIGHT_OWL(R.drawable.graphic_nightowl,R.string.night_owl_title, R.string.night_owl_description, R.string.night_owl_social),
    EARLY_BIRD(R.drawable.graphic_earlybird, R.string.early_bird_title, R.string.early_bird_description,R.string.early_bird_social),
    AFTERNOONER(R.drawable.graphic_delight,R.string.afternooner_title, R.string.afternooner_description, R.string.afternooner_social),
    EVENING(R.drawable.graphic_eveningstar,R.string.evening_type_title, R.string.evening_type_description, R.string.evening_type_social);


    private int imageResId;
    private int titleResId;
    private int descriptionResId;
    private int socialResID;

    /**
     * Arguments run image, title, description, share, unlike VocabularyFavouriteDay, which takes
     * the title first.
     */
    private VocabularyFavouriteTimeOfDay(int resImage, int resTitle, int resDescription, int resSocial){
        this.imageResId = resImage;
        this.titleResId = resTitle;
        this.descriptionResId = resDescription;
        this.socialResID = resSocial;
    }

    /**
     * Scans the constants for a matching ordinal and returns null for any id outside 0..3.
     */
    static VocabularyFavouriteTimeOfDay getEnumByID(int id) {
        for (VocabularyFavouriteTimeOfDay b: VocabularyFavouriteTimeOfDay.values())
            if (b.ordinal() == id) return b;
        return null;
    }

    @Override
    public int getTitleResId() {
        return titleResId;
    }

    @Override
    public int getDescriptionResId() {
        return descriptionResId;
    }

    @Override
    public int getSocialResId() {
        return socialResID;
    }

    @Override
    public int getImageResId() {
        return imageResId;
    }

}
