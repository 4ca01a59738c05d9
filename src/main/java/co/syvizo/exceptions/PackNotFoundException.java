/*
 * Checked exception whose message is "Pack: " followed by the pack id.
 */
package co.syvizo.exceptions;

public class PackNotFoundException extends Exception
{
    public PackNotFoundException(int packId)
    {
        super("Pack: " + packId);
    }
}
