package co.syvizo.m.checkpoints.exception;

/**
 * A runtime exception that can be thrown,
 * if the user tries to load a {@link co.syvizo.m.checkpoints.model.CheckPointItem} but none are active
 */
public class NoActiveCheckPointItemsException extends IllegalStateException {
}
