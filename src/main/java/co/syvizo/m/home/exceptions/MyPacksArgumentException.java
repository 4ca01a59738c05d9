/*
 * Checked exception with two constructors: one uses a fixed message about an empty pack argument,
 * the other takes the caller's own detail text.
 */
package co.syvizo.m.home.exceptions;

public class MyPacksArgumentException extends Exception
{
    public MyPacksArgumentException()
    {
        super("MyPacksDescriptionFragment was called with an empty argument EXTRA_PACK_ID ! the " +
                "member myPacksPack is null ! The fragment will not be created as expected !");
    }

    public MyPacksArgumentException(String details)
    {
        super(details);
    }
}
