/*
 * Processes an install referrer broadcast. After logging every extra, it lets the App Invite
 * library check the intent for an invitation and reports any it finds. It then reads the
 * "referrer" extra, splits it into name=value pairs and writes each pair whose name matches a
 * known UTM key into preferences. Once those writes are done, and only if the database reports
 * ready, it reads the stored pack ID back and either presets the pack for the running bubbles flow
 * or starts its download. If the referrer extra is missing, processing stops after the invite
 * check.
 */
package co.syvizo.m.receivers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.m.analytics.events.InviteFriendsEvent;
import co.syvizo.m.application.broadcast.UybBroadcastReceiver;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.utils.BubblesDeepLinkPreference;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferences;
import co.syvizo.m.getpacks.data.packcontext.NewPackInstallContext;
import co.syvizo.m.getpacks.services.PackDownloadService;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import com.google.android.gms.appinvite.AppInviteReferral;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Handles a string containing UTM parameters and saves the data in the preferences. See {@link APP_PREFERENCE} for details.
 */
public class SemperUTMReceiver extends UybBroadcastReceiver {

    private static final LLog LOG = LLogImpl.getLogger(SemperUTMReceiver.class);
    /**
     * Name of the intent extra that carries the query-style payload, e.g.
     * utm_source=a&utm_pack_id=7.
     */
    private static final String REFERRER = "referrer";

    public SemperUTMReceiver() {
        super(InitCallOrigin.UTM_RECEIVER);
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent) {
        LOG.i("Intent received");
        // The dump comes first, so the log keeps the raw extras even when later steps fail.
        dumpIntent(intent);

        // Runs for every broadcast, whether or not the referrer extra is present.
        handleGoogleAppInvite(intent);

        String extraString = intent.getStringExtra(REFERRER);
        if (extraString != null) {
            LOG.i("Intent contains referrer data. (" + extraString + ")");
            // Saving must come before handleCustomUTMdata, because that method reads the pack ID
            // back from preferences and not from this string.
            saveUTMDataInPreferences(extraString);
            handleCustomUTMdata(context);

        } else {
            LOG.w("Strange, Intent did not contain any referrer data.");
        }

    }

    private void dumpIntent(Intent intent)
    {
        LOG.i("Dumping Intent data. Log on debug level to see more information.");

        // getExtras returns null when the intent has no extras, and then only the info line is
        // logged.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            LOG.d("Dumping Intent start");
            for (String key : bundle.keySet())
            {
                LOG.d("[" + key + "=" + bundle.get(key) + "]");
            }
            LOG.d("Dumping Intent end");
        }
    }

    /**
     * Handle Intent data as Google App Invite
     */
    private void handleGoogleAppInvite(Intent intent)
    {
        LOG.i("Trying to handle Intent as Google App Invite");

        // AppInviteReferral reads from a separate intent, so the Play Store referrer is first
        // copied from the broadcast into a fresh one.
        Intent getInvitationIntent = new Intent();
        AppInviteReferral.addPlayStoreReferrerToIntent(intent, getInvitationIntent);

        boolean hasReferral = AppInviteReferral.hasReferral(getInvitationIntent);
        if (hasReferral) {
            String invitationId = AppInviteReferral.getInvitationId(getInvitationIntent);
            boolean isOpenedFromPlayStore = AppInviteReferral.isOpenedFromPlayStore(getInvitationIntent);

            InviteFriendsEvent.get().onInstallViaInviteSuccess(invitationId, isOpenedFromPlayStore);
        }


    }

    /**
     * Parses extra data string and saves data in preferences
     */
    private void saveUTMDataInPreferences(String extraString) {

        LOG.i("Parsing dumping and saving extra data pairs...");

        List<NameValuePair> pairs = getPairsFromURLvalueField(extraString);
        for (NameValuePair pair : pairs) {
            try {
                // Matching is by enum constant name, so "utm_source" becomes UTM_SOURCE.
                // Locale.ROOT keeps the upper-casing independent of the device language, so an 'i'
                // never becomes a dotted capital that would miss the constant.
                UTMDataKey key = UTMDataKey.valueOf(pair.name.toUpperCase(Locale.ROOT));
                ProxyPreferences.setPreferenceString(key.appPreferenceName, pair.value);

                LOG.d("[" + key.appPreferenceName + "=" + pair.value + "] read and saved in preferences.");
            } catch (IllegalArgumentException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }


    /**
     * e.g. utm_source=something&utm_medium=something&utm_campaign=something&utm_content=something
     */
    private List<NameValuePair> getPairsFromURLvalueField(String extraString) {
        // Example: "utm_source=a&utm_pack_id=7&x" gives three entries. The first two become pairs,
        // and "x" is logged and dropped.
        String[] valueString = extraString.split("&");

        List<NameValuePair> pairs = new ArrayList<NameValuePair>();

        for (String entry : valueString) {
            String[] splitted = entry.split("=");
            // Exactly two parts are required. "x" gives one part. "a=" also gives one, because
            // split drops trailing empty strings. "a=b=c" gives three. All of these are rejected.
            if (splitted.length == 2) {

                NameValuePair pair = new NameValuePair(splitted[0], splitted[1]);
                pairs.add(pair);

            } else {
                LOG.e("Splitting " + entry + " into key:value failed.");
            }
        }
        return pairs;
    }

    /**
     * Holds one name and value as split from the payload, with the name still in its original
     * case.
     */
    private static class NameValuePair {
        final String name;
        final String value;

        public NameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Constant names are the upper-cased parameter names accepted from the payload, and each one
     * maps to the preference key its value is stored under.
     */
    private enum UTMDataKey {
        UTM_PACK_ID(APP_PREFERENCE.UTM_PACK_ID),
        UTM_ADDON_ID(APP_PREFERENCE.UTM_ADDON_ID),
        UTM_INVITE_CODE(APP_PREFERENCE.UTM_INVITE_CODE),
        UTM_CAMPAIGN(APP_PREFERENCE.UTM_CAMPAIGN),
        UTM_SOURCE(APP_PREFERENCE.UTM_SOURCE),
        UTM_MEDIUM(APP_PREFERENCE.UTM_MEDIUM),
        UTM_TERM(APP_PREFERENCE.UTM_TERM),
        UTM_CONTENT(APP_PREFERENCE.UTM_CONTENT),
        GCLID(APP_PREFERENCE.GCLID);

        final APP_PREFERENCE appPreferenceName;

        UTMDataKey(APP_PREFERENCE appPreferenceName) {
            this.appPreferenceName = appPreferenceName;
        }
    }


    /**
     * UTM data might bring additional info to handle in this process,
     * e.g. when "utm_pack_id" is in the payload, we want to download and install
     * the corresponding pack.
     */
    private void handleCustomUTMdata(Context context) {

        LOG.i("Trying to handleCustomUTMdata");

        // When the database is not ready, the UTM values stay saved but no pack handling is done
        // for this broadcast.
        if (DbSingleton.isReady()) {
            LOG.d("DbSingleton.isReady() - now iterating through special cases");
            this.handlePackPreInstall(context);
        } else {
            LOG.e("System was not ready as we received the UTM payload.");
        }
    }



    /**
     * Checks for 'utm_pack_id' in the UTM payload; if bubbles are running the pack is preset,
     * otherwise its download is started.
     */
    private void handlePackPreInstall(Context context) {

        // Reads the pack ID from preferences, where saveUTMDataInPreferences has just stored any
        // utm_pack_id.
        final int packID = ProxyPreferences.getPreferenceInteger(UTMDataKey.UTM_PACK_ID.appPreferenceName);

        // Only positive IDs lead to a pre-install; zero or below skips it.
        if (packID > 0) {

            LOG.i("There was a pack ID in the UTM payload. Now we try to pre-install the corresponding pack.");

            // If the bubbles flow is running, the pack is only recorded as a preset for it;
            // otherwise a download starts right away with a new install context.
            if (BubblesPreferences.isBubblesRunning()) {
                BubblesDeepLinkPreference.setPresetPack(packID);
            } else {
                PackDownloadService.executeUtmDownload(context, packID, NewPackInstallContext.create());
            }
        } else {
            LOG.i("No pack ID set via UTM. Pre-install for packs skipped.");
        }

    }

}
