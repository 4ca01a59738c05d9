/*
 * The option count grows with ln(level + 4) and is capped at 5, so level 1 gives
 * floor(1.609*0.7+2) = 3.
 */
package co.syvizo.modules.puzzle.data.options;

public class OptionsCalculatorMathNormal implements IOptionsCalculatorMath {

    @Override
    public int calculateNumberOfOptions(int level) {
        return (int) Math.min(Math.floor(Math.log(level + 4) * 0.7 + 2), 5);
    }
}
