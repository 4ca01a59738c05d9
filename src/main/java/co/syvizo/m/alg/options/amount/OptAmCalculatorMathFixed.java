/*
 * Math calculator that returns one constant option count for every level. The constructor keeps
 * that count between 1 and 3. The @JsonProperty field is the state that Jackson serialization
 * reads and writes.
 */
package co.syvizo.m.alg.options.amount;

import android.content.Intent;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OptAmCalculatorMathFixed implements OptAmCalculatorMath {

    private static final LLog LOG = LLogImpl.getLogger(OptAmCalculatorMathFixed.class, true);

    @JsonProperty
    private int numberOfOptions;

    /**
     * Leaves numberOfOptions at 0 and does no clamping, so a value set into the field afterwards
     * is not limited to the 1..3 range.
     */
    private OptAmCalculatorMathFixed() { }

    OptAmCalculatorMathFixed(int optionCount) {
        // The upper limit is checked first, so both branches can never apply; for example, 5
        // becomes 3 and is logged at info level.
        if (optionCount > 3) {
            LOG.i("Max allowed fixed option count for math is 3, reducing");
            optionCount = 3;
        }
        // Zero or negative counts become 1, and the error is reported instead of thrown, so
        // construction still succeeds; for example, -2 gives 1.
        if (optionCount <= 0) {
            optionCount = 1;
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Negative OptionCollectionViewAdapter Count"));
        }

        this.numberOfOptions = optionCount;
    }

    public static OptAmCalculatorMathFixed tryExtractFrom(Intent intent) {
        return new IntentPackable.TolerantFactory<OptAmCalculatorMathFixed>() {
            @Override
            public OptAmCalculatorMathFixed tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, OptAmCalculatorMathFixed.class);
            }
        }.tryExtractFrom(intent);
    }

    //region Interface Methods
    @Override
    public int calculate(int level) {
        // The level is ignored; every call returns the stored count.
        return numberOfOptions;
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }
    //endregion

    @Override
    public String toString() {
        // Shows the count, for example "Math.Fixed.numberOfOptions = 3".
        return "Math.Fixed.numberOfOptions = " + numberOfOptions;
    }
}
