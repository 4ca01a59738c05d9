/*
 * Carries the list screen's one option, whether only learned items are shown, inside an Intent
 * through IntentPackableHelper. onlyLearned builds the true case for putInto, and
 * ItemsListActivity reads it back with tryExtractFrom, keeping false when the result is null.
 */
package co.syvizo.m.home.activities;

import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;

public class ItemsListActivityArguments implements IntentPackable {

    public boolean itemsList_ShowOnlyLearned = false;

    public static ItemsListActivityArguments onlyLearned() {
        ItemsListActivityArguments result = new ItemsListActivityArguments();
        result.itemsList_ShowOnlyLearned = true;
        return result;
    }

    public static ItemsListActivityArguments tryExtractFrom(Intent intent) {
        // The anonymous TolerantFactory only delegates to the helper; callers treat a null result
        // as showing all items.
        IntentPackable.TolerantFactory<ItemsListActivityArguments> factory = new IntentPackable.TolerantFactory<ItemsListActivityArguments>() {
            @Override
            public ItemsListActivityArguments tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, ItemsListActivityArguments.class);
            }
        };

        return factory.tryExtractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }
}
