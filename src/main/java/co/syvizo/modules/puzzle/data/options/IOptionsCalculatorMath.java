/*
 * Contract mapping an integer level to a number of options.
 */
package co.syvizo.modules.puzzle.data.options;

public interface IOptionsCalculatorMath {

    int calculateNumberOfOptions(int level);

}
