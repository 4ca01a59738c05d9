/*
 * Analytics event for a downloaded file that was not a pack. It records the pack id and the HTTP
 * status code of the okhttp3 Response. A null response leaves out RespCode and reports an
 * IllegalArgumentException, while packId is still recorded.
 */
package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import okhttp3.Response;

/**
 * Sent when a downloaded file was not a pack.
 * @see HttpConnectionEvent
 */
public class PackNotPackEvent extends AnswersEventBase
{

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Constants
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    private static final String PACK_ID_ATTRIBUTE = "packId";

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Constructor
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    public PackNotPackEvent(int packId, Response response)
    {
        super(PackNotPackEvent.class);
        this.putCustomAttribute(PACK_ID_ATTRIBUTE, packId + "");

        if (response != null)
        {
            // The code is stored as plain text with no prefix, e.g. 404 becomes "404".
            this.putCustomAttribute("RespCode", response.code() + "");
        }
        else
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        }
    }
}
