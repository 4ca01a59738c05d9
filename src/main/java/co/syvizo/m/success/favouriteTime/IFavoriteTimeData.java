/*
 * Supplies Android resource ids for an image, a title and a description.
 */
package co.syvizo.m.success.favouriteTime;

public interface IFavoriteTimeData
{
   int getImageResId();
   int getTitleResId();
   int getDescriptionResId();
}
