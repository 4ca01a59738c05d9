/*
 * Handles a pack deep link. The last path segment is parsed as a pack id, and PackDao decides
 * whether the installed pack's details screen or the get-pack screen opens. Afterwards, whatever
 * the outcome, the UTM parameters are read and sent as analytics events. A missing segment opens
 * WelcomeActivity and skips analytics.
 */
package co.syvizo.m.deeplinking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.analytics.events_checked.GetPacksEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.simple.Show_A07_GetPackIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.permission.Reject;
import co.syvizo.m.home.activities.PackDetailsActivity;
import co.syvizo.m.home.activities.WelcomeActivity;

public class DeepLinkHandlerPacks implements DeepLinkHandler {

    private static final LLog LOG = LLogImpl.getLogger(DeepLinkHandlerPacks.class, true);

    private Context context;

    @Override
    public void handleUri(Context context, Uri uri) {
        LOG.v("handleUri");
        this.context = Reject.ifNull(context);
        handleUri(uri);
    }

    private void handleUri(Uri uri) {
        final String packIdData = uri.getLastPathSegment();
        if (packIdData != null) {
            LOG.i("packIdData = " + packIdData);
            handleDataAsPackID(packIdData);
            // Runs even when the id failed to parse. The analytics step parses the segment again
            // and reports that failure through its own event.
            extractExtraArguments(uri);
        } else {
            LOG.e("uri.getLastPathSegment() != packId, open " + WelcomeActivity.class.getSimpleName());
            WelcomeActivity.start(context);
        }
    }

    private void handleDataAsPackID(String packIdData) {
        LOG.v("handleDataAsPackID");
        try {
            // Integer.valueOf throws NumberFormatException on non-numeric text. Negative numbers
            // parse and are passed on to PackDao.
            final Integer packId = Integer.valueOf(packIdData);
            final boolean isPackInstalled = PackDao.isPackInstalled(packId);
            LOG.v("pack: " + packId + " installed: " + isPackInstalled);

            if (isPackInstalled) {
                startA03PackDetailsActivity(packId);
            } else {
                startA07GetPackActivity(packId);
            }
        } catch (NumberFormatException e) {
            LOG.e("packId invalid, open " + WelcomeActivity.class.getSimpleName());
            WelcomeActivity.start(context);
        }
    }


    private void extractExtraArguments(@NonNull Uri uri) {
        LOG.v("extractExtraArguments");

        final DeepLinkContentX contentX = new DeepLinkContentX(uri);
        // Stays empty until parsing succeeds, so NoParseUriEvent receives an empty string when the
        // id cannot be parsed.
        String fullUri = "";
        try {
            final int packId = Integer.valueOf(uri.getLastPathSegment());
            fullUri = uri.toString();

            // Sent for every parsed id, including zero and negative ones. Only positive ids reach
            // the deep-link opening tracker.
            new UtmExtractEvent(packId, contentX).send();

            if (packId > 0) {
                GetPacksEvent.get().trackDeepLinkOpening(packId, contentX);
            }
        } catch (Exception e) {
            new NoParseUriEvent(fullUri).send();
            ExceptionHandler.logAndSendException(e);
        }
    }

    private void startA03PackDetailsActivity(int packId) {
        final Intent intent = PackDetailsActivity.getIntent(context, packId);
        // setFlags replaces the intent's existing flags with NEW_TASK, which is needed to start an
        // activity from a non-Activity Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void startA07GetPackActivity(int packId) {

        Intent intent = new Show_A07_GetPackIntent(context, packId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }
}
