/*
 * Maps a day-of-week slot index to the title, image, description and share string resources shown
 * for it. The index is the constant's ordinal, so SUNDAY is 0 and SATURDAY is 6.
 */
package co.syvizo.statistics;

import co.syvizo.R;
import co.syvizo.m.success.favouriteTime.IFavoriteTimeData;

public enum VocabularyFavouriteDay implements IFavoriteTimeData {

    SUNDAY(R.string.sunday_string,R.drawable.graphic_sunday, R.string.sunday_description,R.string.sunday_share),
    MONDAY(R.string.monday_string,R.drawable.graphic_monday, R.string.monday_description, R.string.monday_share),
    TUESDAY(R.string.tuesday_string,R.drawable.graphic_tuesday, R.string.tuesday_description, R.string.tuesday_share),
    WEDNESDAY(R.string.wednesday_string,R.drawable.graphic_wednesday, R.string.wednesday_description, R.string.wednesday_share),
    THURSDAY(R.string.thursday_string,R.drawable.graphic_thursday, R.string.thursday_description, R.string.thursday_share),
    FRIDAY(R.string.friday_string,R.drawable.graphic_friday, R.string.friday_description, R.string.friday_share),
    SATURDAY(R.string.saturday_string,R.drawable.graphic_saturday, R.string.saturday_description, R.string.saturday_share);

    private int descriptionResId;
    private int socialResID;
    private int imageResID;
    private int titleResId;

    /**
     * Arguments run title, image, description, share, which differs from the order in
     * VocabularyFavouriteTimeOfDay, so check the constant list against this signature when adding
     * resources.
     */
    private VocabularyFavouriteDay(int titleResID, int imageResID, int resDescription, int socialResID) {
        this.descriptionResId = resDescription;
        this.socialResID = socialResID;
        this.imageResID = imageResID;
        this.titleResId = titleResID;
    }

    /**
     * Linear search by ordinal. Reordering the constants changes which day an index names, and any
     * id outside 0..6, such as the -1 from an empty score array, returns null.
     */
    static VocabularyFavouriteDay getEnumByID(int id)
    {
        for (VocabularyFavouriteDay b: VocabularyFavouriteDay.values())
            if (b.ordinal() == id) return b;
        return null;
    }

    @Override
    public int getDescriptionResId() {
        return descriptionResId;
    }

    public int getSocialResId() {
        return socialResID;
    }

    @Override
    public int getImageResId() {
        return imageResID;
    }

    @Override
    public int getTitleResId() {
        return titleResId;
    }


}
