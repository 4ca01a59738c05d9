/*
 * Start configuration that opens ItemsListActivity on every known device and packs
 * PackIdList.forId(packId) into the start intent's extras.
 */
package co.syvizo.m.application.dev.behavior.activity;

import android.content.Context;

import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.home.activities.ItemsListActivity;

public class CustomStartActivity_ItemList extends CustomStartActivity {

    public CustomStartActivity_ItemList(Context context, int packId) {
        super(context);
        addSpecificIntent(ItemsListActivity.class);
        addIntentPackables(PackIdList.forId(packId));
    }

}
