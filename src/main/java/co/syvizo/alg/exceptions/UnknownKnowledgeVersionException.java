/*
 * Unchecked exception whose message is the given int version, written as "Value: n".
 */
package co.syvizo.alg.exceptions;

public class UnknownKnowledgeVersionException extends RuntimeException {

    public UnknownKnowledgeVersionException(int currentVersion) {
        super("Value: " + currentVersion);
    }
}
