/*
 * Analytics event that stores the cleared preset pack's id as the text attribute packId, so 7
 * becomes "7".
 */
package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class ClearedPresetPackEvent extends AnswersEventBase
{
    public ClearedPresetPackEvent(int packId)
    {
        super(ClearedPresetPackEvent.class);
        this.putCustomAttribute("packId", packId + "");
    }
}
