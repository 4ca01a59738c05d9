/*
 * Checked exception type declaring no fields, constructors or message.
 */
package co.syvizo.alg.bulletin.exceptions;

public class NoBulletinTypeAvailableException extends Exception
{
}
