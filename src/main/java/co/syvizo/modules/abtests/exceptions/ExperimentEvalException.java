package co.syvizo.modules.abtests.exceptions;

public class ExperimentEvalException extends Exception {

    /**
     * Joins three values into one message, e.g. ("x", "1", "2") gives "Ident: x|A: 1|B: 2".
     */
    public ExperimentEvalException(String ident, String varA, String varB) {
        super("Ident: " + ident + "|A: " + varA + "|B: " + varB);
    }

    public ExperimentEvalException(String s) {
        super(s);
    }
}
