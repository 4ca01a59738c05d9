/*
 * Analytics event built and sent only through its static helpers, each adding one attribute:
 * either the item count, or a duration keyed by the given name, so the name db gives
 * InitDuration_db.
 */
package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class VocabularyItemsInitEvent extends AnswersEventBase
{
    /**
     * Private, so instances come only from the two static senders, each creating and sending a
     * fresh one.
     */
    private VocabularyItemsInitEvent()
    {
        super(VocabularyItemsInitEvent.class);
    }

    public static void sendForCount(int itemCount)
    {
        VocabularyItemsInitEvent instance = new VocabularyItemsInitEvent();
        instance.putCustomAttribute("ItemCount", itemCount);

        instance.send();
    }

    public static void sendForDuration(long duration, String simpName)
    {
        VocabularyItemsInitEvent instance = new VocabularyItemsInitEvent();
        instance.putCustomAttribute("InitDuration_" + simpName, duration);

        instance.send();
    }


    @Override
    protected boolean forceSend()
    {
        return true;
    }
}
