/*
 * Maps a slot index to one of four time-of-day types, each carrying drawable and string resource
 * ids for display. The constant order sets the ordinals 0 to 3, which must stay in step with the
 * slot order of FavTimeOfDayController.TIMES. getEnumByID is the only lookup by index. It falls
 * back to AFTERNOONER for an out-of-range index, after logging and reporting an
 * IllegalArgumentException.
 */
package co.syvizo.m.success.favouriteTime;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum VocabularyFavouriteTimeOfDay
{
   NIGHT_OWL(
           R.drawable.i202_owl_89dp,
           R.string.s406_night_owl_title,
           R.string.s410_night_owl_description
   ),

   EARLY_BIRD(
           R.drawable.i200_earlybird_89dp,
           R.string.s403_early_bird_title,
           R.string.s408_early_bird_description
   ),

   AFTERNOONER(
           R.drawable.i201_gecko_89dp,
           R.string.s405_gecko_title,
           R.string.s409_gecko_description
   ),

   EVENING(
           R.drawable.i209_fox_89dp,
           R.string.s404_fox_title,
           R.string.s407_fox_description
   );

   private static final LLog LOG = LLogImpl.getLogger(VocabularyFavouriteTimeOfDay.class);
   private int imageResId;
   private int titleResId;
   private int descriptionResId;

   VocabularyFavouriteTimeOfDay(int imageResId, int titleResId, int descriptionResId)
   {
      this.imageResId = imageResId;
      this.titleResId = titleResId;
      this.descriptionResId = descriptionResId;
   }

   /**
    * The two range checks come first, so the loop below only runs for 0 ≤ id ≤ 3. For example, id
    * 3 returns EVENING, and both -1 and 4 return AFTERNOONER.
    */
   static VocabularyFavouriteTimeOfDay getEnumByID(int id)
   {
      if(id < 0)
      {
         LOG.e("Favorite day is negative, using " + id);
         ExceptionHandler.logAndSendException(new IllegalArgumentException("NegativeDayException"));
         return AFTERNOONER;
      }
      else if(id > values().length - 1)
      {
         ExceptionHandler.logAndSendException(new IllegalArgumentException("FavDay out of index"));
         LOG.e("Favorite day is out of the index of the enum");
         return AFTERNOONER;
      }

      for(VocabularyFavouriteTimeOfDay fav : values())
      {
         if(fav.ordinal() == id)
         {
            return fav;
         }
      }

      return null;
   }

   /**
    * Shows the raw resource ids for logging, not the resolved text.
    */
   @Override
   public String toString()
   {
      return "ImageId: " + imageResId + " |TitleId: " + titleResId + " |DescResId: " + descriptionResId;
   }

   public int getTitleResId()
   {
      return titleResId;
   }

   public int getDescriptionResId()
   {
      return descriptionResId;
   }

   public int getImageResId()
   {
      return imageResId;
   }
}
