/*
 * Handles an install-referrer broadcast by logging its extras, relaying a Play Store app-invite
 * referral as a local broadcast, and parsing the "referrer" extra as &-separated name=value pairs.
 * Recognised UTM names are stored as app preferences, after which a pack download may start from
 * the stored pack ID. The pairs must be stored before the pre-install step, because that step
 * reads the pack ID back from preferences, not from the intent. The same intent is then handed to
 * the Google Analytics campaign receiver and the InMobi tracker receiver.
 */
package co.syvizo.modules.support.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import co.syvizo.database.DbSingleton;
import co.syvizo.modules.getpacks.misc.download.services.PackDownloadService;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.inmobi.commons.analytics.androidsdk.IMAdTrackerReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SemperUTMReceiver extends BroadcastReceiver {

    private static final String REFERRER = "referrer";
    private static final LLog LOG = LLog.getLogger(SemperUTMReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        dumpIntent(intent);
        handleGoogleAppInvite(intent, context);

        String extraData = intent.getStringExtra(REFERRER);
        if (extraData != null) {
            saveCustomUTMDataInPreferences(extraData);
            handleCustomUTMdata(context);
        }

        // Runs whether or not a referrer extra was present, so both tracking libraries get every
        // broadcast this receiver gets.
        new CampaignTrackingReceiver().onReceive(context, intent);
        new IMAdTrackerReceiver().onReceive(context, intent);
    }

    private void handleGoogleAppInvite(Intent intent, Context context) {
        Intent deepLinkIntent = AppInviteReferral.addPlayStoreReferrerToIntent(intent, new Intent("ADD_CUSTOM_ACTION_HERE")); //TODO Add meaningful actions
        LocalBroadcastManager.getInstance(context).sendBroadcast(deepLinkIntent);
    }

    private void handleCustomUTMdata(Context context) {
        // Pre-install needs the database; when it is not ready, the values just written stay in
        // preferences and no download starts from this broadcast.
        if (DbSingleton.isReady()) {
            handlePackPreInstall(context);
        }
        else {
            LOG.e("System was not ready as we received the UTM payload. Pre-Installing skipped.");
        }
    }

    private void handlePackPreInstall(Context context) {
        // Reads the value saveCustomUTMDataInPreferences wrote for UTM_PACK_ID; null skips the
        // download.
        Integer packID = ProxyPreferences.getPreferenceInteger(UTMDataKey.UTM_PACK_ID.getAppPreferenceName());
        if (packID != null) {
            LOG.d("There was a pack ID in the UTM payload. Now we try to pre-install the corresponding pack.");
            PackDownloadService.startGetDetailsAndDownload(context, packID, false);
        }
        else {
            LOG.i("No pack ID set via UTM. Pre-install for packs skipped.");
        }
    }

    public void dumpIntent(Intent i){
        Bundle bundle = i.getExtras();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            LOG.d("Dumping Intent start");
            for (String key : keys) {
                // Logs every extra, not only the referrer, using each value's string form.
                LOG.d("[" + key + "=" + bundle.get(key) + "]");
            }
            LOG.d("Dumping Intent end");
        }
    }

    private void saveCustomUTMDataInPreferences(String extraData) {
        LOG.d("Parsing extra data pairs...");
        List<NameValuePair> pairs = getPairsFromURLvalueField(extraData);

        LOG.d("Dumping and saving extra data pairs");
        for (NameValuePair pair : pairs) {
            try {
                // Name matching ignores case: "utm_pack_id" becomes UTM_PACK_ID. A name with no
                // enum constant makes valueOf throw IllegalArgumentException, and the catch below
                // skips that pair.
                UTMDataKey knownKey = UTMDataKey.valueOf(pair.getName().toUpperCase(Locale.US));
                // Values longer than 1024 characters are logged and not written, never truncated.
                if (pair.getValue().length() <= 1024) {
                    ProxyPreferences.setPreferenceString(knownKey.getAppPreferenceName(), pair.getValue());
                    LOG.d("[" + knownKey.getAppPreferenceName() + "=" + pair.getValue() + "] read and saved in preferences.");
                }
                else {
                    LOG.e(knownKey.getAppPreferenceName() + " was a valid key but the accompanying value was too long. Should be <= 1024");
                }
            } catch (IllegalArgumentException e) {
                LOG.e(e);
                LOG.e("The key " + pair.getName() + " is not known as UTM data key by this version of Semper and will be ignored.");
            }
        }
    }

    private List<NameValuePair> getPairsFromURLvalueField(String valueData) {
        List<NameValuePair> pairList = new ArrayList<NameValuePair>();

        // For "utm_pack_id=42&x=1=2&y=", "utm_pack_id=42" is kept. "x=1=2" gives three parts and
        // is rejected. "y=" gives one part because String.split drops the trailing empty string,
        // so it is rejected too. Nothing is URL-decoded.
        String[] pairsAsWhole = valueData.split("&");
        for (String pair : pairsAsWhole) {
            String[] nameAndValue = pair.split("=");
            if (nameAndValue.length == 2) {
                pairList.add(new BasicNameValuePair(nameAndValue[0], nameAndValue[1]));
            }
            else {
                LOG.e("Splitting " + pair + " into key:value failed.");
            }
        }
        return pairList;
    }

    /**
     * Constant names are the upper-cased referrer names that are accepted; each maps to the
     * preference key its value is stored under.
     */
    public enum UTMDataKey {
        UTM_PACK_ID(APP_PREFERENCE.UTM_PACK_ID),
        UTM_ADDON_ID(APP_PREFERENCE.UTM_ADDON_ID),
        UTM_INVITE_CODE(APP_PREFERENCE.UTM_INVITE_CODE);

        private APP_PREFERENCE appPreferenceName;

        UTMDataKey(APP_PREFERENCE appPreferenceName) {
            this.appPreferenceName = appPreferenceName;
        }

        public APP_PREFERENCE getAppPreferenceName() {
            return appPreferenceName;
        }
    }
}
