/*
 * Checked exception with only the implicit no-argument constructor, so it never has a message.
 */
package co.syvizo.a.exceptions;

public class IllegalDevSwitchSettingInProd extends Exception {
}
