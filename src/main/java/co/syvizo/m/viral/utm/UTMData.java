/*
 * Maps referrer key=value pairs onto stored preferences. Each constant matches a referrer key
 * after upper-casing (for example "utm_source" becomes UTM_SOURCE) and names the preferences that
 * receive its value. mapAndHandleDataFrom first parses and stores every pair through the nested
 * UTMDataMapper. It then reads the UTM_CAMPAIGN preference back to pick a UtmCampaign and run that
 * campaign's handler. Because handling reads the stored preference and not the parsed pairs,
 * storing must come first.
 */
package co.syvizo.m.viral.utm;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.events.ApplicationEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.ReleaseLogger;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.viral.deep.events.UtmStoreEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Data Differences
 * ----------------
 * "ID" for packs vs "code" for class
 */
public enum UTMData {

    /**
     * Matched by the referrer key "utm_pack_id".
     */
    UTM_PACK_ID(APP_PREFERENCE.UTM_PACK_ID),

    /** set by the class share link **/
    UTM_CLASS_CODE(APP_PREFERENCE.CLASS_SHARE_CODE_IN_BUBBLES),

    UTM_INVITE_CODE(APP_PREFERENCE.UTM_INVITE_CODE),

    UTM_NODE_REF(APP_PREFERENCE.UTM_NODE_REF),

    UTM_ADDON_ID(APP_PREFERENCE.UTM_ADDON_ID),

    UTM_CAMPAIGN(APP_PREFERENCE.UTM_CAMPAIGN),

    UTM_SOURCE(APP_PREFERENCE.UTM_SOURCE),

    UTM_MEDIUM(APP_PREFERENCE.UTM_MEDIUM),

    UTM_TERM(APP_PREFERENCE.UTM_TERM),

    UTM_SOURCE_LANG_ID(APP_PREFERENCE.UTM_SOURCE_LANG_ID),

    UTM_UI_LANG_ID(APP_PREFERENCE.UTM_UI_LANG_ID),

    /**
     * A utm_content value is also written to UTM_INVITE_CODE. For
     * "utm_invite_code=A&utm_content=B", pairs are stored in order, so the invite code ends up as
     * B.
     */
    UTM_CONTENT(APP_PREFERENCE.UTM_CONTENT, APP_PREFERENCE.UTM_INVITE_CODE),

    /**
     * Matched by the referrer key "gclid".
     */
    GCLID(APP_PREFERENCE.GCLID);


    /** Main preference to save the value to **/
    public final APP_PREFERENCE mainAppPreferenceName;

    /** Optional other preferences to store the value to **/
    public final APP_PREFERENCE[] otherPreferences;

    /** Log the results into the release logger as well **/
    private static final LLog R_LOG = new ReleaseLogger("UTMD |");

    private static final LLog LOG = LLogImpl.getLogger(UTMData.class);


    /**
     * When only the main preference is given, varargs yield an empty array, so store's loop runs
     * zero times for those constants.
     */
    UTMData(APP_PREFERENCE mainPreference, APP_PREFERENCE... otherPreferences) {
        this.mainAppPreferenceName = mainPreference;
        this.otherPreferences = otherPreferences;
    }


    /**
     * Handles the campaign only when DbSingleton is ready. A missing or unknown campaign value,
     * such as "PackShareX", is logged and ends handling. When the database is not ready, an
     * IllegalStateException is reported and no handler runs, but the pairs stored just before stay
     * in the preferences.
     */
    private static void handleCustomUtmData(Context context) {
        LOG.i("Trying to handleCustomUtmData");

        if (DbSingleton.isReady()) {
            LOG.d("DbSingleton.isReady() - handle utm");
            String value = ProxyPreferences.getPreferenceString(APP_PREFERENCE.UTM_CAMPAIGN);
            UtmCampaign utmCampaign = UtmCampaign.createFromValue(value);

            if (utmCampaign == null) {
                LOG.w("No campaign found for: '" + value + "'");
                R_LOG.w("NO C = " + value);
                return;
            }

            R_LOG.d("C = " + utmCampaign);
            utmCampaign.handleUtmData(context);
        }
        else {
            String errorMessage = "System was not ready as we received the UTM payload.";
            ExceptionHandler.logAndSendException(new IllegalStateException(errorMessage));
        }
    }


    /**
     * storeData must finish before handleCustomUtmData, because the campaign is read back from the
     * UTM_CAMPAIGN preference that storing fills.
     */
    public static void mapAndHandleDataFrom(Context context, String extraData) {
        R_LOG.d("Has referral extras.");

        LOG.i("Parsing dumping and saving extra data pairs...");
        UTMDataMapper.storeData(extraData);

        handleCustomUtmData(context);
    }

    /**
     * Writes the main preference and then each extra one, sending one UtmStoreEvent per write. For
     * example, UTM_CONTENT.store("abc") makes two writes and sends two events.
     */
    public void store(String value) {
        ProxyPreferences.setPreferenceString(mainAppPreferenceName, value);
        LOG.d("[" + mainAppPreferenceName + "=" + value + "] read and saved in preferences.");
        new UtmStoreEvent(mainAppPreferenceName, value).send();

        if (otherPreferences == null) {
            return;
        }

        for (APP_PREFERENCE otherPreference : otherPreferences) {
            ProxyPreferences.setPreferenceString(otherPreference, value);
            LOG.d("[" + otherPreference + "=" + value + "] read and saved in preferences.");
            new UtmStoreEvent(otherPreference, value).send();
        }
    }


    /**
     * Splits the referrer string on "&" and "=" and stores each recognised pair in the order it
     * appears. Each call to storeData uses a new instance.
     */
    private static class UTMDataMapper {

        // ========================================================================================
        // INNER CLASS
        // ========================================================================================

        private static class MappedPair {
            final String name;
            final String value;

            MappedPair(String name, String value) {
                this.name = name;
                this.value = value;
            }
        }

        // ========================================================================================
        // LOGIC
        // ========================================================================================

        private static void storeData(String data) {
            UTMDataMapper utmDataMapper = new UTMDataMapper();
            utmDataMapper.mapAndStore(data);
        }

        private void mapAndStore(String extraData) {
            Iterator<MappedPair> iterator = mapValues(extraData).iterator();
            while (iterator.hasNext()) {
                storeValue(extraData, iterator.next());
            }
        }

        /**
         * Upper-casing with Locale.ROOT keeps "gclid" matching GCLID even on locales with special
         * casing rules. An unknown key such as "foo=bar" makes valueOf throw; the whole referrer
         * string is then logged as illegal, and the remaining pairs are still stored.
         */
        private void storeValue(String extraData, MappedPair pair) {
            try {
                final UTMData utmData = UTMData.valueOf(pair.name.toUpperCase(Locale.ROOT));
                utmData.store(pair.value);
            }
            catch (IllegalArgumentException e) {
                ApplicationEvent.get().logIllegalUtm(extraData);
            }
        }

        /**
         * Accepts exactly two parts. "utm_source" gives one part and "a=b=c" gives three, so both
         * are rejected. "utm_term=" is rejected too, because split drops the trailing empty part.
         * "=x" passes here with an empty name and later fails in valueOf.
         */
        private MappedPair map(final String[] parts) {
            if (parts.length != 2) {
                return null;
            }

            LOG.v("Pair: " + parts[0] + " | " + parts[1]);
            final MappedPair pair = new MappedPair(parts[0], parts[1]);
            return pair;
        }

        /**
         * Values are not URL-decoded, so "utm_term=a%20b" is stored as "a%20b". An empty input
         * gives one empty piece, which map rejects, so nothing is stored.
         */
        private List<MappedPair> mapValues(final String valueData) {
            LOG.d("valueData == " + valueData);

            final String[] values = valueData.split("&"); // INPUT: utm_source=test&utm_medium=play_page&utm_campaign=PackShare
            final List<MappedPair> mappedPairs = new ArrayList<>();

            for(final String value : values) {
                final String[] nameValue = value.split("=");

                final MappedPair mappedPair = map(nameValue); //  OUTPUT: [{utm_source:test}, {utm_medium:play_page}, ...]

                if(mappedPair != null) {
                    mappedPairs.add(mappedPair);
                }
                else {
                    // A rejected piece is only logged and skipped; the remaining pieces are still
                    // processed.
                    LOG.e("Splitting " + value + " into key:value failed.");
                }
            }

            return mappedPairs;
        }

    }



}
