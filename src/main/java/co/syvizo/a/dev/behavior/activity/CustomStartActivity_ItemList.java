/*
 * Start setup that sends every known device to the item activity, with the given pack id packed
 * into the start intent.
 */
package co.syvizo.a.dev.behavior.activity;

import android.content.Context;

import co.syvizo.alg.PackIdList;
import co.syvizo.m.home.activities.A05_ItemActivity;

public class CustomStartActivity_ItemList extends CustomStartActivity {
    public CustomStartActivity_ItemList(Context context, int packToStartWith) {
        super(context);
        addSpecificIntent(A05_ItemActivity.class);
        addIntentPackables(PackIdList.forId(packToStartWith));
    }
}
