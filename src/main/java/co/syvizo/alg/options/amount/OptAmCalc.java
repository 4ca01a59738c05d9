/*
 * Defines calculators of how many answer options to show, which can be packed into an Intent.
 */
package co.syvizo.alg.options.amount;

import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackable;

public interface OptAmCalc extends IntentPackable {

    @Override
    public Intent putInto(Intent modelIntent);

}
