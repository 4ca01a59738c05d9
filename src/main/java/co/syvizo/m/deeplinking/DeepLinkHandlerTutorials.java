/*
 * Opens a tutorial from a deep link URI. The last path segment of the URI is a numeric pack ID,
 * and another segment names the tutorial type. handleUri stores the context, then
 * extractExtraArguments scans the segments to set currentTutorialType and sends tracking events.
 * After that, handleDataAsPackID parses the ID again and acts on the type: study saves the ID as
 * STUDY_MODE_TUTORIAL_PACK_ID and starts StudyModeActivity, and lock starts
 * LockScreenTutorialControl. The type must be extracted first, because the second step reads the
 * field that the first one sets.
 */
package co.syvizo.m.deeplinking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.permission.Reject;
import co.syvizo.m.getpacks.events.analytics.GetPacksEvent;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.lockscreen.tutorial.LockScreenTutorialControl;
import co.syvizo.m.practice.study.activities.StudyModeActivity;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.viral.deep.DeepLinkContent;
import co.syvizo.m.viral.deep.events.NoParseUriEvent;
import co.syvizo.m.viral.utm.UtmExtractEvent;

/**
 * Handles tutorial deep links: the last path segment is the pack ID,
 * another path segment names the tutorial type ('study' or 'lock').
 */
public class DeepLinkHandlerTutorials implements DeepLinkHandler {

    private static final LLog LOG = LLogImpl.getLogger(DeepLinkHandlerTutorials.class, true);

    /**
     * Set on each public handleUri call, and used by the private steps to start activities.
     */
    private Context context;

    public enum DeepTutorialType {
        study, lock
    }

    /**
     * Null until a path segment equals one of the enum names. Nothing in this class clears it
     * again.
     */
    private DeepTutorialType currentTutorialType;

    @Override
    public void handleUri(Context context, Uri uri) {
        LOG.v("handleUri");
        this.context = Reject.ifNull(context);
        handleUri(uri);
    }


    private void handleUri(Uri uri) {
        // A URI with no path has no last segment. In that case no tutorial opens and an
        // IllegalStateException is reported instead.
        String packIdData = uri.getLastPathSegment();
        if (packIdData != null) {
            LOG.i("packIdData = " + packIdData);

            DeepLinkHandlerTutorials.this.extractExtraArguments(uri);
            this.handleDataAsPackID(packIdData);

        } else {
            LOG.e("uri.getLastPathSegment() != packId, open " + WelcomeActivity.class.getSimpleName());
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }
    }


    private void handleDataAsPackID(String packIdData) {
        LOG.v("handleDataAsPackID");

        try {
            // A non-numeric segment throws NumberFormatException, which is caught below and
            // reported. extractExtraArguments has already reported the same parse failure once.
            Integer packId = Integer.valueOf(packIdData);

            if (this.currentTutorialType == null) {
                ExceptionHandler.logAndSendException(new IllegalStateException("Got a pack ID, but not sure what to do with it... " + packId));

            } else if (this.currentTutorialType == DeepTutorialType.study) {
                LOG.i("currentTutorialType == DeepTutorialType.study");

                ProxyPreferences.setPreferenceInt(APP_PREFERENCE.STUDY_MODE_TUTORIAL_PACK_ID, packId);
                Intent intent = StudyModeActivity.createIntent(this.context);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
                // Activity, such as the one DeepLinkReceiver passes in.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            } else if (this.currentTutorialType == DeepTutorialType.lock) {
                LOG.i("currentTutorialType == DeepTutorialType.lock");
                LockScreenTutorialControl.start(this.context);
            }

        } catch (NumberFormatException e) {
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }
    }

    private void extractExtraArguments(@NonNull Uri uri) {
        LOG.v("extractExtraArguments");

        DeepLinkContent content = new DeepLinkContent(uri);

        // Segments are checked in order, and the loop stops at the first one that equals an enum
        // name. For a path ending in study/123, the type becomes study and 123 is later used as
        // the pack ID. Matching is exact and case-sensitive.
        for (String pathSegment : uri.getPathSegments()) {
            LOG.v("parsing: " + pathSegment);

            if (DeepTutorialType.study.name().equals(pathSegment)) {
                this.currentTutorialType = DeepTutorialType.study;
                break;
            }
            if (DeepTutorialType.lock.name().equals(pathSegment)) {
                this.currentTutorialType = DeepTutorialType.lock;
                break;
            }
        }

        if (this.currentTutorialType == null) {
            LOG.e("currentTutorialType == null");
            LOG.e("uri : " + uri);
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }

        String fullUri = "";
        try {
            // The ID is parsed before fullUri is set. A non-numeric last segment therefore sends
            // NoParseUriEvent with fullUri still at its initial value.
            Integer packId = Integer.valueOf(uri.getLastPathSegment());
            fullUri = uri.toString();
            new UtmExtractEvent(packId, content).send();

            // UtmExtractEvent is sent for any ID that parses, but deep-link opening is tracked
            // only for positive IDs. An ID of 0 or -5 skips it.
            if (packId > 0) {
                GetPacksEvent.get().trackDeepLinkOpening(packId, content);
            }
        } catch (Exception e) {
            new NoParseUriEvent(fullUri).send();
            ExceptionHandler.logAndSendException(e);
        }
    }
}
