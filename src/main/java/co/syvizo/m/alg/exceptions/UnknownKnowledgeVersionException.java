/*
 * Unchecked exception that reports the given knowledge version number in its message.
 */
package co.syvizo.m.alg.exceptions;

public class UnknownKnowledgeVersionException extends RuntimeException {

    public UnknownKnowledgeVersionException(int version) {
        super("Value: " + version);
    }
}
