/*
 * Routes a deep-link URI to a screen chosen by the numeric pack id in its last path segment, and
 * records the link's UTM query values for analytics. onResume reads the intent data and passes it
 * to handleData. handleData picks the pack details screen when the pack is installed, the get-pack
 * screen when it is not, and the welcome screen when there is no data, no last segment or a
 * non-numeric segment. It then calls extractExtraArguments. The UTM values are read only when a
 * last path segment exists, and the analytics event fires only for a positive pack id.
 */
package co.syvizo.m.deeplinking;

import android.content.Intent;
import android.net.Uri;

import co.syvizo.a.activities.UybActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.a.intents.simple.Show_A01_F01_Welcome;
import co.syvizo.a.intents.simple.Show_A03_PackDetailsIntent;
import co.syvizo.m.application.intents.simple.Show_A07_GetPackIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.events.DeepLinkAnalyticsEvent;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;

public class A98_PacksDeepLinkHandlerActivity extends UybActivity {

    private static final LLog LOG = LLogImpl.getLogger(A98_PacksDeepLinkHandlerActivity.class);

    @Override
    protected void onResume() {
        // This runs on every resume, not only on creation, so coming back to this activity
        // re-reads the same launching intent and starts the target screen again.
        super.onResume();
        Intent intent = getIntent();
        Uri data = intent.getData();

        if (data != null) {
            LOG.i("There was data appended to the intent which started this activity: " + data);
            handleData(data);
        } else {
            LOG.e("Activity was called without providing any data at all. Welcome activity with GetPacks fragment  will be start as default.");
            startA01WelcomeActivity();
        }
    }

    private void handleData(Uri uri) {
        // getLastPathSegment returns the part after the last slash, so a path /packs/42 yields
        // "42". It returns null when the path has no segments.
        String packIdData = uri.getLastPathSegment();

        if (packIdData != null) {
            LOG.i("The last path fragment of the provided Uri was " + packIdData + ". Now we try to interpret it as pack id...");
            handleDataAsPackID(packIdData);
            // This runs after the navigation call for every non-null segment, including a
            // non-numeric one that has already led to the welcome screen.
            extractExtraArguments(uri);
        } else {
            LOG.e("Activity was called without providing data for a pack id. Welcome activity with GetPacks fragment will be started as default.");
            startA01WelcomeActivity();
        }
    }

    private void handleDataAsPackID(String packIdData) {
        try {
            // Integer.valueOf accepts a leading sign, so "-5" parses and is checked like any other
            // id. Text such as "abc", or a number beyond int range, throws NumberFormatException.
            Integer packId = Integer.valueOf(packIdData);
            LOG.d("Given pack id " + packId + " is an Integer.");

            if (PackDao.isPackInstalled(packId)) {
                LOG.i("The pack corresponding to the pack ID " + packId + " is  already installed. A03 will be shown to the user.");
                startA03PackDetailsActivity(packId);
            } else {
                LOG.i("The pack corresponding to the pack ID " + packId + " is not installed. A07 will be shown to the user.");
                startA07GetPackActivity(packId);
            }
        } catch (NumberFormatException e) {
            LOG.e("Activity was called with a faulty pack id -> " + packIdData + ". Welcome activity with GetPacks fragment will be started as default.");
            startA01WelcomeActivity();
        }
    }

    private void extractExtraArguments(Uri uri) {
        // Each query key is the enum constant name lower-cased, so UTM_CAMPAIGN becomes
        // utm_campaign. getQueryParameter returns null for an absent key, and such nulls are
        // logged and passed to the analytics event unchanged.
        String campaign = uri.getQueryParameter(DeepLinkExtraArguments.UTM_CAMPAIGN.name().toLowerCase());
        String source = uri.getQueryParameter(DeepLinkExtraArguments.UTM_SOURCE.name().toLowerCase());
        String medium = uri.getQueryParameter(DeepLinkExtraArguments.UTM_MEDIUM.name().toLowerCase());
        String content = uri.getQueryParameter(DeepLinkExtraArguments.UTM_CONTENT.name().toLowerCase());
        String term = uri.getQueryParameter(DeepLinkExtraArguments.UTM_TERM.name().toLowerCase());

        LOG.i("The deep link URI containted the following values: \n"
                + DeepLinkExtraArguments.UTM_CAMPAIGN + " = " + campaign + " \n "
                + DeepLinkExtraArguments.UTM_SOURCE + " = " + source + " \n "
                + DeepLinkExtraArguments.UTM_MEDIUM + " = " + medium + " \n "
                + DeepLinkExtraArguments.UTM_CONTENT + " = " + content + " \n "
                + DeepLinkExtraArguments.UTM_TERM + " = " + term);


        // -1 means no usable id. It is replaced only when the segment parses.
        int packId = -1;
        try {
            packId = Integer.valueOf(uri.getLastPathSegment());
        } catch (Exception e) {
            LOG.e("" + uri);
            ExceptionHandler.logAndSendException(e);
        }

        // Zero and negative ids, such as a segment "0" or "-3", still navigate in
        // handleDataAsPackID but are not tracked.
        if (packId > 0) {
            DeepLinkAnalyticsEvent.get().trackDeepLinkOpening(packId, campaign, source, medium, content, term);
        }
    }


    private void startA03PackDetailsActivity(int packId) {
        Intent showA03 = new Show_A03_PackDetailsIntent(packId, this);
        startActivity(showA03);
    }

    private void startA07GetPackActivity(int packId) {
        Intent showA07 = new Show_A07_GetPackIntent(packId, this);
        startActivity(showA07);
    }

    private void startA01WelcomeActivity() {
        Intent showA01 = new Show_A01_F01_Welcome(this);
        startActivity(showA01);
    }

    /**
     * Returns the PacksDeepLinking view identifier that this activity reports for product-view
     * tracking.
     */
    @Override
    public ProductViewTrackingInfo getTrackingIdentifier() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.PacksDeepLinking);
    }

}
