/*
 * Returns one constant option count for any level, fixed at construction.
 */
package co.syvizo.modules.puzzle.data.options;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public class OptionsCalculatorMathFixed implements IOptionsCalculatorMath {

    private int numberOfOptions;

    public OptionsCalculatorMathFixed(int numberOfOptions) {
        // Non-positive counts fall back to 1 and are reported rather than thrown, so every call
        // returns at least 1.
        if (numberOfOptions <= 0) {
            numberOfOptions = 1;
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Negative Options Count"));
        }

        this.numberOfOptions = numberOfOptions;
    }

    @Override
    public int calculateNumberOfOptions(int level) {
        return this.numberOfOptions;
    }

}
