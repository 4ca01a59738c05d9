/*
 * Common contract for option-amount calculators: each one can be packed into an Android Intent
 * through putInto.
 */
package co.syvizo.m.alg.options.amount;

import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackable;

/**
 *
 * Intended structure:
 *  - OptAmCalculator
 *     - OptAmCalculatorVocab
 *     - OptAmCalculatorMath
 */
public interface OptAmCalculator extends IntentPackable {

    @Override
    Intent putInto(Intent intent);
}
