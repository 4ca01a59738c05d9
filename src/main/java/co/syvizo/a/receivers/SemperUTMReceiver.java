/*
 * Handles the install referrer broadcast. It initializes the application, logs every extra and
 * forwards the intent's Play Store referral to receivers in the same process. It then parses the
 * "referrer" extra as &-separated name=value pairs. Each pair whose uppercased name matches a
 * UTMDataKey constant is stored as a string preference; unknown names are reported as exceptions
 * without stopping the loop. After storing, if the database singleton is ready, a positive stored
 * pack id starts a pack download. The stored preferences are the only state passed from the
 * parsing step to the download step.
 */
package co.syvizo.a.receivers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiver;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiverIdent;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.database.DbSingleton;
import co.syvizo.m.getpacks.services.PackDownloadService;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import com.google.android.gms.appinvite.AppInviteReferral;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *  Receives the install referrer broadcast and stores the contained UTM data.
 */
public class SemperUTMReceiver extends UybBroadcastReceiver {

    private static final String REFERRER = "referrer";
    private static final LLog LOG = LLogImpl.getLogger(SemperUTMReceiver.class);

    public SemperUTMReceiver() {
        // Registers this receiver with the base class under its fixed UTM identifier.
        super(UybBroadcastReceiverIdent.UTM_RECEIVER);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs first because the later steps write through ProxyPreferences and check DbSingleton,
        // and the broadcast can arrive while no other part of the app has started.
        ApplicationInitHelper.initApplication(context, ApplicationInitHelper.CallOrigin.Background);

        LOG.i("Intent received");
        dumpIntent(intent);
        // The app-invite forwarding happens for every intent, whether or not it carries a referrer
        // extra.
        handleGoogleAppInvite(intent, context);

        String extraData = intent.getStringExtra(REFERRER);
        // Without the extra nothing is stored and no download is attempted.
        if (extraData != null) {
            // Handle extraData as UTM-data
            LOG.i("Intent contains referrer data. (" + extraData + ")");
            saveUTMDataInPreferences(extraData);
            handleCustomUTMdata(context);
        } else {
            LOG.w("Strange, Intent did not contain any referrer data.");
        }
    }

    private void dumpIntent(Intent intent) {
        LOG.i("Dumping Intent data. Log on debug level to see more information.");

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            LOG.d("Dumping Intent start");
            for (String key : bundle.keySet()) {
                LOG.d("[" + key + "=" + bundle.get(key) + "]");
            }
            LOG.d("Dumping Intent end");
        }
    }

    private void handleGoogleAppInvite(Intent intent, Context context) {
        LOG.i("Trying to handle Intent as Google App Invite");
        // The Play Store referral data of the incoming intent is added to a new intent with the
        // given action. Sending it through LocalBroadcastManager reaches only receivers inside
        // this process that are registered for that action.
        Intent deepLinkIntent = AppInviteReferral.addPlayStoreReferrerToIntent(intent, new Intent("ADD_CUSTOM_ACTION_HERE"));
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(deepLinkIntent);
    }

    /**
     * The data contains a string f.e.: "utm_pack_id=11"
     * And we try to map its name to "UTM_PACK_ID"
     */
    private void saveUTMDataInPreferences(final String extraData) {

        LOG.i("Parsing dumping and saving extra data pairs...");
        List<NameValuePair> nameValuePairs = getPairsFromURLvalueField(extraData);

        // Example: "utm_pack_id=11&utm_source=mail" stores "11" under APP_PREFERENCE.UTM_PACK_ID
        // and "mail" under APP_PREFERENCE.UTM_SOURCE.
        for (NameValuePair pair : nameValuePairs) {
            try {
                // Locale.US keeps the uppercasing independent of the device language. A name with
                // no matching constant, such as "foo", makes valueOf throw
                // IllegalArgumentException.
                UTMDataKey knownKey = UTMDataKey.valueOf(pair.name.toUpperCase(Locale.US));
                ProxyPreferences.setPreferenceString(knownKey.appPreferenceName, pair.value);
                LOG.d("[" + knownKey.appPreferenceName + "=" + pair.value + "] read and saved in preferences.");
            } catch (IllegalArgumentException e) {
              // The unmatched pair is reported and skipped, and the remaining pairs are still
              // saved.
              ExceptionHandler.logAndSendException(e);
            }
        }
    }

    /**
     * @param valueData f.e. "pack-id=11&addon-id=10&name=xyz"
     * @return a list containing tuples of name&value f.e.:
     *              { ("pack-id", "11"), ("addon-id", "10"), ("name", "xyz") }
     */
    private List<NameValuePair> getPairsFromURLvalueField(String valueData) {
        // Values are kept as they appear, with no URL decoding. An empty string yields one empty
        // piece, which then fails the length check below.
        String[] pairsAsWhole = valueData.split("&");
        List<NameValuePair> pairList = new ArrayList<>();

        for (String pair : pairsAsWhole) {
            String[] nameAndValue = pair.split("=");
            // Only pieces with exactly one "=" pass. "a=b=c" splits into three parts, and "a="
            // splits into one because split drops trailing empty strings, so both are logged and
            // dropped. "=b" passes with an empty name.
            if (nameAndValue.length == 2) {
                pairList.add(new NameValuePair(nameAndValue[0], nameAndValue[1]));
            } else {
                LOG.e("Splitting " + pair + " into key:value failed.");
            }
        }
        return pairList;
    }

    /**
     * As soon as we know, the application is ready we can start following...
     * @param context
     *          The context is needed eventually initiate downloads.
     */
    private void handleCustomUTMdata(Context context) {
        LOG.i("Trying to handleCustomUTMdata");

        // When the database is not ready, the UTM values stay saved but no pre-install starts from
        // this broadcast.
        if (DbSingleton.isReady()) {
            LOG.d("DbSingleton.isReady() - now iterating through special cases");
            handlePackPreInstall(context);
        } else {
            LOG.e("System was not ready as we received the UTM payload.");
        }
    }

    private void handlePackPreInstall(Context context) {
        // Reads the stored preference rather than the parsed payload, so a pack id saved by an
        // earlier broadcast is also acted on.
        int packIdToDownload = ProxyPreferences.getPreferenceInteger(UTMDataKey.UTM_PACK_ID.appPreferenceName);
        // Zero or a negative id means no pack download.
        if (packIdToDownload > 0) {
            LOG.i("There was a pack ID in the UTM payload. Now we try to pre-install the corresponding pack.");
            PackDownloadService.executeMacroDownload(context, packIdToDownload);

        } else {
            LOG.i("No pack ID set via UTM. Pre-install for packs skipped.");
        }
    }

    /**
     * Constant names must equal the uppercased referrer names; for example, "gclid" maps to GCLID.
     * Each constant names the preference its value is stored under.
     */
    private enum UTMDataKey {
        UTM_PACK_ID         (APP_PREFERENCE.UTM_PACK_ID),
        UTM_ADDON_ID        (APP_PREFERENCE.UTM_ADDON_ID),
        UTM_INVITE_CODE     (APP_PREFERENCE.UTM_INVITE_CODE),
        UTM_CAMPAIGN        (APP_PREFERENCE.UTM_CAMPAIGN),
        UTM_SOURCE          (APP_PREFERENCE.UTM_SOURCE),
        UTM_MEDIUM          (APP_PREFERENCE.UTM_MEDIUM),
        UTM_TERM            (APP_PREFERENCE.UTM_TERM),
        UTM_CONTENT         (APP_PREFERENCE.UTM_CONTENT),
        GCLID               (APP_PREFERENCE.GCLID);

        final APP_PREFERENCE appPreferenceName;

        UTMDataKey(APP_PREFERENCE appPreferenceName) {
            this.appPreferenceName = appPreferenceName;
        }
    }

    /**
     * Wraps a tuple of name & value.
     */
    private static class NameValuePair {

        final String name;

        final String value;

        public NameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
