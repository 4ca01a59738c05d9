/*
 * Checked exception without message or state, distinguished only by its type.
 */
package co.syvizo.modules.boarding;

public class EarlyBoardingClickException extends Exception{
}
