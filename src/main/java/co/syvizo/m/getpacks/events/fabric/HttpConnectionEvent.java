/*
 * Analytics event that follows one file download over HTTP. A caller marks the start with
 * setDownloadStartNow, adds the URL, local ETag and status code, then ends the event with
 * sendForDownloadDone, sendForThrow or setPackDatabase, each of which sends it. The status code
 * kept in a field also decides the send probability. The timing fields are used only by toString.
 */
package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.io.network.HttpResponseCode;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.application.util.Duration;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.getpacks.exceptions.DbFileDownloadException;
import co.syvizo.m.getpacks.install.PackDatabase;

public class HttpConnectionEvent extends AnswersEventBase
{
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Members
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    private HttpResponseCode statusCode;
    /**
     * Epoch milliseconds from setDownloadStartNow. It stays 0 if that is never called, which makes
     * the delta in sendForDownloadDone the whole current clock value.
     */
    private long downloadStarted;
    private long duration;
    private Duration slotted;
    private boolean isDone;

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Constructor
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    public HttpConnectionEvent()
    {
        super(HttpConnectionEvent.class);
    }

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Overwritten Methods
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    @Override
    public int getSendProbability()
    {
        // Only an OK code gives 1. Any other code, or none set yet, gives 100, so setStatusCode
        // must run before the send for OK to take effect.
        if (statusCode == HttpResponseCode.OK)
        {
            return 1;
        }
        else
        {
            return 100;
        }
    }

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Public Methods
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    public void sendForDownloadDone()
    {
        putCustomAttribute("flag", "Done");
        isDone = true;

        // Elapsed milliseconds, e.g. a start at 1000 and an end at 3500 give 2500, which then
        // fills duration, its Duration slot, and the duration and slot attributes.
        long downloadEnd = System.currentTimeMillis();
        long delta = downloadEnd - this.downloadStarted;

        if (TimeValueUtils.isValidDuration(delta))
        {
            this.duration = delta;
            this.slotted = Duration.fromDuration(delta);

            this.putCustomAttribute("duration", delta);
            this.putCustomAttribute("slot", slotted.name());
        }
        else
        {
            // An invalid delta writes flag again, as "true", and leaves duration at 0 and slotted
            // null.
            putCustomAttribute("flag", "true");
        }

        this.send();
    }

    public void sendForThrow(DbFileDownloadException e)
    {
        // The error code name is stored under both flag and exception.
        putCustomAttribute("flag", e.getErrorCode().name());
        putCustomAttribute("exception", e.getErrorCode().name());
        this.send();
    }

    public void setDownloadStartNow()
    {
        this.downloadStarted = System.currentTimeMillis();
    }

    public void setLocalEtag(String localEtag)
    {
        if (localEtag != null)
        {
            this.putCustomAttribute("localEtag", localEtag);
        }
        else
        {
            this.putCustomAttribute("localEtag", "NULL");
        }
    }

    public void setPackDatabase(PackDatabase newDatabase)
    {
        // Ends the event by sending it with flag set to packDatabase.
        putCustomAttribute("flag", "packDatabase");
        this.send();
    }

    public void setStatusCode(HttpResponseCode httpResponseCode)
    {
        if (httpResponseCode != null)
        {
            this.putCustomAttribute("statusCode", httpResponseCode.name());
            // The field is set only for a non-null code, so a null argument keeps any earlier code
            // for getSendProbability.
            this.statusCode = httpResponseCode;
        }
        else
        {
            this.putCustomAttribute("statusCode", "NULL");
        }
    }

    public void setUrl(String url)
    {
        this.putCustomAttribute("downloadUrl", this.ensureStringLenForCustomAttribute(url));
    }

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Object Overwritten Methods
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    @Override
    public String toString()
    {
        // Lists only the timing fields, not the attributes. duration and slotted hold values only
        // after a sendForDownloadDone with a valid delta.
        UybStringBuilder sb = UybStringBuilder.autoNewlines();

        sb.appendTimestamp("downloadStarted", this.downloadStarted);
        sb.appendDuration("duration", this.duration);
        sb.append("slotted", this.slotted);
        sb.append("isDone", this.isDone);

        return sb.toString();
    }
}
