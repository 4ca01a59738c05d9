package co.syvizo.modules.statistics.vocabulary.favouriteTime;

/**
 * Common data to represent a favorite Day or Time
 */
public interface IFavoriteTimeData {

    /**
     * @return The resource id of the favorite time field
     */
    int getTitleResId();

    /**
     * @return The resource id of the favorite time field
     */
    int getDescriptionResId();

    /**
     * @return Image resource id of the favorite time field
     */
    int getImageResId();
}
