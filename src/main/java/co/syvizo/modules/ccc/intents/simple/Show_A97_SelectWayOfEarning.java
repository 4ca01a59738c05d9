/*
 * Builds an explicit Intent for A97_SelectWayOfEarningActivity from any Context; nothing is
 * launched here, so the caller must start it.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.coins.activities.A97_SelectWayOfEarningActivity;

public class Show_A97_SelectWayOfEarning extends Intent {

    public Show_A97_SelectWayOfEarning(Context context) {
        super(context, A97_SelectWayOfEarningActivity.class);
    }


}
