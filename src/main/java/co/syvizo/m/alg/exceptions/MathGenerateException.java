/*
 * Checked exception with a caller-supplied message and a fixed serialVersionUID.
 */
package co.syvizo.m.alg.exceptions;

public class MathGenerateException extends Exception {

  private static final long serialVersionUID = 1L;

  public MathGenerateException(String message) {
    super(message);
  }
}
