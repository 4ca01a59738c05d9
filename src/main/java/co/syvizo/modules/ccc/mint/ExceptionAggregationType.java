/*
 * Defines the exact counts, from 1 up to 1000, at which a repeated tracked exception gets
 * reported. Each constant matches only its own threshold. getAll builds a fresh list, largest
 * first, for callers that stop at the first match.
 */
package co.syvizo.modules.ccc.mint;

import java.util.ArrayList;

public enum ExceptionAggregationType {
    One(1),
    Ten(10),
    Fifty(50),
    Hundred(100),
    Thousand(1000);

    private long threshold;
    private  ExceptionAggregationType(long threshold) {
        this.threshold = threshold;
    }

    public static ArrayList<ExceptionAggregationType> getAll() {
        ArrayList<ExceptionAggregationType> exceptionAggregationTypes =  new ArrayList<ExceptionAggregationType>();

        exceptionAggregationTypes.add(Thousand);
        exceptionAggregationTypes.add(Hundred);
        exceptionAggregationTypes.add(Fifty);
        exceptionAggregationTypes.add(Ten);
        exceptionAggregationTypes.add(One);

        return exceptionAggregationTypes;
    }


    /**
     * Compares by value after unboxing, so only an equal count matches; 11 or -1 match no
     * constant.
     */
    public boolean aggregateFor(Long number) {
        boolean result = true;

        // a null count matches every type
        if (number != null && number != threshold) {
            result = false;
        }

        return result;
    }
}
