/*
 * Builds an explicit Intent aimed at A91_FreemiumInfo from the given Context, with no extras,
 * action or flags.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.support.activities.A91_FreemiumInfo;

public class Show_A91_FreemiumInfo extends Intent {

    public Show_A91_FreemiumInfo(Context context) {
        super(context, A91_FreemiumInfo.class);
    }

}
