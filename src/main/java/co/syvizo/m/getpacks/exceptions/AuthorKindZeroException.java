/*
 * Signals an author kind of zero in pack details, using the details' string form as the message.
 */
package co.syvizo.m.getpacks.exceptions;

import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;

public class AuthorKindZeroException extends Exception
{
    public AuthorKindZeroException(GetPacksDetailsResponse details)
    {
        // If details is null, the message is the text "null".
        super("" + details);
    }
}
