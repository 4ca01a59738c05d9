/*
 * Analytics event that files a rated pack under the user's rating value, as an id_rating string.
 * Ratings below 2 go under badPacks and ratings above 3 under goodPacks. A null pack adds no
 * attributes and reports an IllegalArgumentException.
 */
package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackRating;

public class PackRatingEvent extends AnswersEventBase
{
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Constructor
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    public PackRatingEvent(Pack pack)
    {
        super(PackRatingEvent.class);

        if (pack != null)
        {
            PackRating packRating = pack.getPackRating();

            // E.g. pack 42 rated 1 gives badPacks "42_1", and rated 4 gives goodPacks "42_4". A
            // rating of 2 or 3 matches neither test.
            if (packRating.getUserRatingValue() < 2)
            {
                this.putCustomAttribute("badPacks", pack.getId() + "_" + packRating.getUserRatingValue());
            }

            if (packRating.getUserRatingValue() > 3)
            {
                this.putCustomAttribute("goodPacks", pack.getId() + "_" + packRating.getUserRatingValue());
            }

            if (packRating.getUserRatingValue() < 2)
            {
                this.putCustomAttribute("allPacks", pack.getId() + "_" + packRating.getUserRatingValue());
            }

        }
        else
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        }
    }

}
