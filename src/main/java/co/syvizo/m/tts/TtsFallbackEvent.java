/*
 * Builds an analytics event carrying the given position and, only when a pack is supplied, that
 * pack's id, both stored as string attributes.
 */
package co.syvizo.m.tts;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.getpacks.data.core.Pack;

public class TtsFallbackEvent extends AnswersEventBase
{

    public TtsFallbackEvent(int byPosition, Pack pack)
    {
        super(TtsFallbackEvent.class);
        putCustomAttribute("position", "" + byPosition);

        if (null != pack)
        {
            putCustomAttribute("packId", "" + pack.getId());
        }
    }

    @Override
    public int getSendProbability()
    {
        return 3;
    }

}
