/*
 * Result of a LanguageDownloadRequest run, made only through three factories that each wrap one
 * fixed Result value. Every instance reports the LanguageDownload identifier, whatever its result.
 */
package co.syvizo.m.languages.spice;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class LanguageDownloadResponse extends AsyncResponse
{

    /**
     * Protected, so outside code gets instances only from the factories or subclasses.
     */
    protected LanguageDownloadResponse(Result result)
    {
        super(result);
    }

    public static LanguageDownloadResponse forDisabled()
    {
        return new LanguageDownloadResponse(Result.Disabled);
    }

    public static LanguageDownloadResponse forNotRequired()
    {
        return new LanguageDownloadResponse(Result.NotRequired);
    }

    public static LanguageDownloadResponse forSuccess()
    {
        return new LanguageDownloadResponse(Result.Success);
    }

    @Override
    public AsyncIdentifier getIdentifier()
    {
        return AsyncIdentifier.LanguageDownload;
    }
}
