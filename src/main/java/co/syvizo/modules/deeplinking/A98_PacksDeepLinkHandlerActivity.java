package co.syvizo.modules.deeplinking;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import co.syvizo.database.dao.PackDao;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.ccc.intents.simple.Show_A01_F01_Welcome;
import co.syvizo.modules.ccc.intents.simple.Show_A03_PackDetailsIntent;
import co.syvizo.modules.ccc.intents.simple.Show_A07_GetPackIntent;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.activities.UybActivity;

/**
 * Activity which gets called when a packs deep link is opened.
 * Used to start an appropriate activity to the pack related to the provided pack id.
 *
 */
public class A98_PacksDeepLinkHandlerActivity extends UybActivity
{
    private static LLog LOG = LLog.getLogger(A98_PacksDeepLinkHandlerActivity.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Every branch below starts exactly one activity: A03, A07, or the welcome screen as the
        // fallback.
        Intent intent = getIntent();
        Uri data = intent.getData();
        Integer packId;

        if(data != null) {

            LOG.d("There was data appended to the intent which started this activity: " + data);

            // Only the last path segment is read as the pack id, so a link ending in /packs/123
            // yields 123. Query parameters are ignored.
            String packIdData = data.getLastPathSegment();
            // This is null when the Uri has no path segments, e.g. a link with only scheme and
            // host.
            if(packIdData != null) {

                LOG.d("The last path fragment of the provided Uri was " + packIdData + ". Now we try to interpret it as pack id...");
                try {
                    // Non-digit text, empty text or a value outside int range (e.g. "abc" or
                    // "99999999999") throws here and falls back to the welcome screen.
                    packId = Integer.valueOf(packIdData);
                    LOG.d("Given pack id " + packId + " is an Integer.");

                    // Installed packs open their details screen. Otherwise the get-pack screen is
                    // shown for the same id.
                    if(PackDao.isPackInstalledById(packId)) {
                        LOG.d("The pack corresponding to the pack ID " + packId + " is  already installed. A03 will be shown to the user.");
                        startA03PackDetailsActivity(packId);
                    } else {
                        LOG.d("The pack corresponding to the pack ID " + packId + " is not installed. A07 will be shown to the user.");
                        startA07GetPackActivity(packId);
                    }
                } catch (NumberFormatException e) {
                    LOG.e("Activity was called with a faulty pack id -> " + packIdData + ". Welcome activity with GetPacks fragment will be started as default.");
                    startA01WelcomeActivity();
                }
            } else {
                LOG.e("Activity was called without providing data for a pack id. Welcome activity with GetPacks fragment will be started as default.");
                startA01WelcomeActivity();
            }
        } else {
            LOG.e("Activity was called without providing any data at all. Welcome activity with GetPacks fragment  will be start as default.");
            startA01WelcomeActivity();
        }
    }

    /**
     * Starts the pack details activity for the given pack ID, used when the pack is already installed.
     * @param packId Corresponding pack ID.
     */
    private void startA03PackDetailsActivity(int packId) {
        Intent a03intent = new Show_A03_PackDetailsIntent(packId, this);
        startActivity(a03intent);
    }

    /**
     * Starts the get pack activity for the given pack ID, used when the pack is not installed yet.
     * @param packId Corresponding pack ID.
     */
    private void startA07GetPackActivity(int packId) {
        Intent a07Intent = new Show_A07_GetPackIntent(packId, this);
        startActivity(a07Intent);
    }

    /**
     * Starts the welcome activity as the default fallback.
     */
    private void startA01WelcomeActivity() {
        Intent a01Intent = new Show_A01_F01_Welcome(this);
        startActivity(a01Intent);
    }


    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.PacksDeepLinking;
    }


}
