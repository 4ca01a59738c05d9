/*
 * Opens the pack named by the numeric last path segment of a deep link and records UTM analytics
 * for it. handleUri first navigates through handleDataAsPackID, which shows the pack's details
 * when it is installed and the get-pack screen otherwise. It then calls extractExtraArguments to
 * send the tracking events, whatever the navigation result, so a link with a non-numeric id is
 * reported too. Math packs open their own details screen; other packs open the details of their
 * first section.
 */
package co.syvizo.m.viral.deep;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.exceptions.NullPackException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.activities.GetPackActivity;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.events.analytics.GetPacksEvent;
import co.syvizo.m.home.activities.MathPackDetailsActivity;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.section.activities.SectionDetailsActivity;
import co.syvizo.m.viral.deep.events.NoParseUriEvent;
import co.syvizo.m.viral.utm.UtmExtractEvent;

public class DeepLinkHandlerPacks implements DeepLinkHandler {

    private static final LLog LOG = LLogImpl.getLogger(DeepLinkHandlerPacks.class, true);


    private void extractExtraArguments(@NonNull Uri uri) {
        LOG.v("extractExtraArguments");

        DeepLinkContent content = new DeepLinkContent(uri);

        // The defaults keep both values defined if parsing throws. uriAsString is filled before
        // parsing so the failure event still carries the link.
        int packId = -1;
        String uriAsString = "";

        try {
            uriAsString = uri.toString();
            // The id is parsed again here, independently of handleDataAsPackID.
            packId = Integer.valueOf(uri.getLastPathSegment());

            // This event is sent for any numeric id, including 0 and negatives, but the opening is
            // tracked only for ids above zero: "17" sends both events, "0" only this one.
            new UtmExtractEvent(packId, content).send();

            if (packId > 0) {
                GetPacksEvent.get().trackDeepLinkOpening(packId, content);
            }
        } catch (Exception e) {
            // Any exception, such as NumberFormatException for "abc", becomes a NoParseUriEvent
            // plus a bug report instead of propagating.
            new NoParseUriEvent(uriAsString).send();
            ExceptionHandler.logAndSendException(e);
        }
    }

    private boolean handleDataAsPackID(Context context, String packIdData, Uri uri) {
        LOG.v("handleDataAsPackID");

        try {
            Integer packId = Integer.valueOf(packIdData);
            // Installation status decides the screen: installed packs open locally, others go to
            // GetPackActivity.
            boolean isInstalled = PackDao.isPackInstalled(packId);

            LOG.v("pack: " + packId + " installed: " + isInstalled);

            if (isInstalled) {
                // handleDataAsPackID returns true for any parsed id. A failure inside this call
                // shows only through its own report and, for a missing pack, the welcome screen.
                startDetailsForInstalledPack(context, packId);
            } else {
                GetPackActivity.start(packId, context, true);
            }
        }
        catch (NumberFormatException e) {
            // A non-numeric id such as "abc" lands on the welcome screen and returns false.
            LOG.e("packId invalid, open " + WelcomeActivity.class.getSimpleName());
            WelcomeActivity.start(context);
            return false;
        }

        return true;
    }

    private boolean startDetailsForInstalledPack(Context context, int packId) {
        // Null when no installed pack has this id; that case reports NullPackException and opens
        // the welcome screen.
        Pack pack = PackDao.tryGetInstalledPackById(packId);

        if (null != pack) {
            Intent intent = null;

            if (pack.isMath()) {
                intent = MathPackDetailsActivity.createIntent(context, pack);
            } else {

                // A non-math pack opens at its first section. If it has no section, the intent
                // stays null.
                Section rootSection = Pack_SectionDao.tryFindFirstSectionFor(pack);

                if (null != rootSection) {
                    intent = SectionDetailsActivity.createIntent(context, rootSection);
                }
            }

            if (null != intent) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                return true;
            } else {
                // Reached only for a non-math pack without a section. It is reported but, unlike a
                // missing pack, opens no fallback screen.
                ExceptionHandler.logAndSendException(new IllegalStateException("Could not create intent for pack details"));
                return false;
            }
        } else {
            ExceptionHandler.logAndSendException(new NullPackException("Pack not found for pack id: " + packId));
            WelcomeActivity.start(context);
            return false;
        }
    }

    @Override
    public boolean handleUri(Context context, Uri uri) {
        LOG.v("handleUr i");

        // A Uri ending in "/17" gives "17"; a Uri without path segments gives null.
        String packIdData = uri.getLastPathSegment();

        if (packIdData != null) {
            LOG.i("packIdData = " + packIdData);
            boolean handled = handleDataAsPackID(context, packIdData, uri);
            // Runs after navigation, and runs even when handled is false.
            extractExtraArguments(uri);
            return handled;
        } else {
            LOG.e("uri.getLastPathSegment() != packId, open " + WelcomeActivity.class.getSimpleName());
            WelcomeActivity.start(context);
            return false;
        }
    }


}
