/*
 * Handles a deep link whose path names a tutorial type, study or lock, and ends in a numeric pack
 * id. It records the type, sends analytics events for the link, and then dispatches on the type.
 * Both types only log a warning, so handleUri always returns false. The tutorial type lives in a
 * field that is set only when a segment matches. A later URI with no type segment on the same
 * instance therefore keeps the earlier value.
 */
package co.syvizo.m.viral.deep;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.List;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.permission.Reject;
import co.syvizo.m.getpacks.events.analytics.GetPacksEvent;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.viral.deep.events.NoParseUriEvent;
import co.syvizo.m.viral.utm.UtmExtractEvent;

public class DeepLinkHandlerTutorials implements DeepLinkHandler
{

    private static final LLog LOG = LLogImpl.getLogger(DeepLinkHandlerTutorials.class, true);

    private Context context;
    private DeepLinkHandlerTutorials.DeepTutorialType currentTutorialType;

    @Override
    public boolean handleUri(Context context, Uri uri)
    {
        LOG.v("handleUri");
        this.context = Reject.ifNull(context);
        handleUri(uri);
        // both tutorial types are deactivated, the link is never acted on
        return false;
    }

    private void handleUri(Uri uri)
    {
        // The last segment is taken as the pack id; a URI with no path segments gives null and is
        // only reported.
        String packIdData = uri.getLastPathSegment();
        if (packIdData != null)
        {
            LOG.i("packIdData = " + packIdData);
            // Extraction runs first because it sets currentTutorialType, which handleDataAsPackID
            // then reads.
            extractExtraArguments(uri);
            handleDataAsPackID(packIdData);
        }
        else
        {
            LOG.e("uri.getLastPathSegment() != packId, open " + WelcomeActivity.class.getSimpleName());
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }
    }

    private void handleDataAsPackID(String packIdData)
    {
        LOG.v("handleDataAsPackID");
        try
        {
            // A non-numeric last segment lands in the catch below and is reported as an
            // IllegalStateException.
            Integer packId = Integer.valueOf(packIdData);
            if (currentTutorialType == null)
            {
                ExceptionHandler.logAndSendException(new IllegalStateException("Got a pack ID, but not sure what to do with it... " + packId));
            }
            else if(currentTutorialType == DeepTutorialType.study)
            {
                LOG.w("currentTutorialType == DeepTutorialType.study | DEACTIVATED");
            }
            else if(currentTutorialType == DeepTutorialType.lock)
            {
                LOG.w("currentTutorialType == DeepTutorialType.lock | DEACTIVATED");
            }
        }
        catch (NumberFormatException e)
        {
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }
    }

    private void extractExtraArguments(@NonNull Uri uri)
    {
        LOG.v("extractExtraArguments");
        DeepLinkContent content = new DeepLinkContent(uri);
        List<String> pathSegments = uri.getPathSegments();
        // The first segment equal to an enum constant's name wins, compared case-sensitively; for
        // example, /study/42 yields study.
        for (String pathSegment : pathSegments)
        {
            LOG.v("parsing: " + pathSegment);
            if (DeepLinkHandlerTutorials.DeepTutorialType.study.name().equals(pathSegment))
            {
                this.currentTutorialType = DeepLinkHandlerTutorials.DeepTutorialType.study;
                break;
            }
            else if (DeepTutorialType.lock.name().equals(pathSegment))
            {
                this.currentTutorialType = DeepLinkHandlerTutorials.DeepTutorialType.lock;
                break;
            }
        }

        // A missing type is reported but does not stop the analytics below.
        if (currentTutorialType == null)
        {
            LOG.e("currentTutorialType == null");
            LOG.e("uri : " + uri);
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }

        // Starts empty, so if parsing the pack id fails, NoParseUriEvent carries an empty string
        // instead of the URI.
        String fullUri = "";
        try
        {
            // Parses the last segment again; for example, /lock/17 gives 17, while /lock/abc
            // throws and goes to the catch.
            int pack_id = Integer.valueOf(uri.getLastPathSegment());

            fullUri = uri.toString();
            new UtmExtractEvent(pack_id, content).send();
            // Only positive ids are tracked as deep-link openings; the UTM event above is also
            // sent for zero or negative ids.
            if(pack_id > 0)
                GetPacksEvent.get().trackDeepLinkOpening(pack_id, content);
        }
        catch(Exception e)
        {
            new NoParseUriEvent(fullUri).send();
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * The constant names are compared with path segments, so renaming a constant changes which
     * URIs match.
     */
    public enum DeepTutorialType
    {
        study,
        lock
    }
}
