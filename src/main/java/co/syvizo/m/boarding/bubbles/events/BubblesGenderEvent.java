/*
 * Records two independent flags, with a fixed send probability of 100.
 */
package co.syvizo.m.boarding.bubbles.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class BubblesGenderEvent extends AnswersEventBase {
    public BubblesGenderEvent(boolean isMale, boolean isFemale) {
        super(BubblesGenderEvent.class);


        // Each flag value sets its own pair of keys instead of one key with two values: female
        // gives isFemale_T and fCount=1, and not female gives isFemale_F and fCount_N=1.
        if (isFemale)
        {
            putCustomAttribute("isFemale_T", "true");
            putCustomAttribute("fCount", 1);
        } else {
            putCustomAttribute("isFemale_F", "false");
            putCustomAttribute("fCount_N", 1);
        }

        // Male follows the same scheme, so every event carries exactly four attributes, two per
        // flag.
        if (isMale)
        {
            putCustomAttribute("isMale_T", "true");
            putCustomAttribute("mCount", 1);
        } else {
            putCustomAttribute("isMale_F", "false");
            putCustomAttribute("mCount_N", 1);
        }

    }

    @Override
    public int getSendProbability()
    {
        return 100;
    }
}
