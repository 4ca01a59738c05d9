/*
 * Opens A03_PackDetailsActivity for a pack id list written into the extras. The int and Pack
 * constructors both reduce to a single-id PackIdList passed to the first constructor.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.home.activities.A03_PackDetailsActivity;

public class Show_A03_PackDetailsIntent extends Intent {

    public Show_A03_PackDetailsIntent(PackIdList pack, Context context) {
        super(context, A03_PackDetailsActivity.class);
        pack.putInto(this);
    }

    public Show_A03_PackDetailsIntent(int packId, Context context) {
        this(PackIdList.forId(packId), context);
    }

    public Show_A03_PackDetailsIntent(Pack pack, Context context) {
        this(pack.getPackId(), context);
    }
}
