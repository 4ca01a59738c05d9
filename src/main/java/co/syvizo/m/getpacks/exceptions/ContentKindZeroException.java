/*
 * Signals a content kind of zero in pack details, using the details' string form as the message.
 */
package co.syvizo.m.getpacks.exceptions;

import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;

public class ContentKindZeroException extends Exception
{
    public ContentKindZeroException(GetPacksDetailsResponse details)
    {
        // If details is null, the message is the text "null".
        super("" + details);
    }
}
