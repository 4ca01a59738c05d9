/*
 * Checked exception type carrying no message, cause or extra fields.
 */
package co.syvizo.modules.ccc.exceptions;

public class NullKnowledgeInTutorialException extends Exception {}
