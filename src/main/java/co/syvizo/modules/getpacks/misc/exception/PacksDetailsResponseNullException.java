/*
 * Checked exception with no fields, message or declared constructors.
 */
package co.syvizo.modules.getpacks.misc.exception;

public class PacksDetailsResponseNullException extends Exception {
}
