/*
 * An empty IllegalStateException subtype, so it is unchecked and carries no message.
 */
package co.syvizo.modules.checkpoints.exception;

public class NoCheckPointItemsException extends IllegalStateException {}
