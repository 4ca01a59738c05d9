/*
 * Math calculator with no fields whose option count grows slowly with the level and never goes
 * above 4.
 */
package co.syvizo.m.alg.options.amount;

import android.content.Intent;
import android.support.annotation.VisibleForTesting;

import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;

public class OptAmCalculatorMathLevelBased implements OptAmCalculatorMath {

    @VisibleForTesting
    public OptAmCalculatorMathLevelBased() {
    }

    public static OptAmCalculatorMathLevelBased tryExtractFrom(Intent intent) {
        return new IntentPackable.TolerantFactory<OptAmCalculatorMathLevelBased>() {
            @Override
            public OptAmCalculatorMathLevelBased tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, OptAmCalculatorMathLevelBased.class);
            }
        }.tryExtractFrom(intent);
    }

    //region Interface Methods
    @Override
    public int calculate(int level) {
        // The count is floor(2 + 0.7·ln(level+4)), capped at 4. Level 0 gives floor(2.97) = 2,
        // levels 1 to 13 give 3, and level 14 gives floor(4.02) = 4. From about level 69 the
        // formula would reach 5, so the cap applies. At level -4 the log is negative infinity and
        // the int cast gives Integer.MIN_VALUE. Lower levels produce NaN, which casts to 0.
        return (int) Math.min(
                Math.floor(2.0 + 0.7 * Math.log(level + 4)),
                4.0);
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }
    //endregion

    @Override
    public String toString() {
        return "Math.LevelBased";
    }
}
