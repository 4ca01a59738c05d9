/*
 * Builds an analytics event for a vocabulary item. It records the item's id and, if the item has a
 * pack, the pack id twice: once as a value and once as an attribute key with value 1. A null item
 * is recorded as ITEM=NULL, and shouldSend always returns true.
 */
package co.syvizo.m.analytics;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.analytics.impl.answers.events.FabricEventBase;
import co.syvizo.m.getpacks.data.core.Pack;

public class LanguageMissingEvent extends FabricEventBase {

    public LanguageMissingEvent(VocabularyItem vocabularyItem) {
        super(LanguageMissingEvent.class.getSimpleName());

        if (vocabularyItem != null)
        {
            putCustomAttribute("ItemId", "Id_" + vocabularyItem.getId());
            Pack pack = vocabularyItem.tryGetPack();
            if (pack != null) {
                putCustomAttribute("PackId", "P_" + pack.getId());
                putCustomAttribute("P_" + pack.getId(), 1);
            }
        }
        else {
            putCustomAttribute("ITEM", "NULL");
        }
    }

    @Override
    public boolean shouldSend()
    {
        return true;
    }
}
