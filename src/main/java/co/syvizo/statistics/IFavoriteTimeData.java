package co.syvizo.statistics;

/**
 * This Interface ensures that all implementations have a valid data
 */
public interface IFavoriteTimeData {

    /**
     * Android resource ids for the texts and image of one favourite result.
     */
    public int getTitleResId();

    public int getDescriptionResId();

    public int getSocialResId();

    public int getImageResId();

}
