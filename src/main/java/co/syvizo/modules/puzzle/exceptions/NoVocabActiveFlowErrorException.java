/*
 * Checked exception whose message is the caller's table log text.
 */
package co.syvizo.modules.puzzle.exceptions;

public class NoVocabActiveFlowErrorException extends Exception {

    public NoVocabActiveFlowErrorException(String tableLog) {
        super(tableLog);
    }
}
