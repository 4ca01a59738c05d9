/*
 * Checked exception whose message is the rule-outcome text the caller passes in.
 */
package co.syvizo.alg.exceptions;

public class GenerationSeemsImpossibleException extends Exception {

    private final static long serialVersionUID = 1L;

    public GenerationSeemsImpossibleException(String ruleOutcomes) {
        super(ruleOutcomes);
    }

}
