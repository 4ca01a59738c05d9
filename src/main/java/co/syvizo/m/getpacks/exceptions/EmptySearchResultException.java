/*
 * Checked marker exception with no message and no fields.
 */
package co.syvizo.m.getpacks.exceptions;

public class EmptySearchResultException extends Exception{
}
