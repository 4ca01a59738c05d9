/*
 * Gathers quality and debugging constants: placeholder strings, sanity bounds on durations and
 * timestamps, slowness thresholds, dev switches, generated test registration values and helpers
 * that fetch fixed packs. All four debug registration getters build on getVariantRegisterTests, so
 * changing that one string changes all of them together. The math pack helpers and tryGetPack hand
 * a pack id straight to GetPacksDetailsRequest.tryLoadFromNetwork. tryGetFlashcardPack instead
 * fills in an empty response by itself.
 */
package co.syvizo.constants;

import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.ccc.dev.DevSwitchExperiments;
import co.syvizo.modules.ccc.dev.DevSwitchFactory;
import co.syvizo.modules.getpacks.data.api.GetPacksDetailsRequest;
import co.syvizo.modules.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.modules.log.LLog;

import java.util.HashSet;

public class ConstantsQuality {

    static private final LLog LOG = LLog.getLogger(ConstantsQuality.class);

    public static final String ANDROID_ID_NoIdSet = "AndroidID_Null";

    /**
     * This and EMPTY_STRING_INSTEAD_OF_NULL hold the same value and are kept as two separate
     * names.
     */
    public static final String EMPTY_STRING = "";
    /**
     * For all other things: StringUtils.nullToEmpty(value)
     */
    public static final String EMPTY_STRING_INSTEAD_OF_NULL = "";

    public static final String NO_DATE_SET = "1900-01-01 00:00:00";

    /**
     * Developers should set this  flag to true (e.g. while debugging) if strict mode should
     * be enabled.
     */
    public static final boolean STRICT_MODE_ENABLED = false;

    public static final double  MAX_PROFICIENCY_VALUE = 100.00;

    /**
     * DEV Switch for disabling all the analytics, as it can interfere your development.
     */
    public static final boolean DEV_ANALYTICS_DISABLED = true;

    public static final boolean DISABLE_KIIP = true;

    /**
     * One day in Milliseconds.
     */
    public static final long MAX_TIMEZONE_OFFSET = 1000 * 60 * 60 * 24;
    /**
     * 31 days in Milliseconds.
     */
    public static final long MAX_REASONABLE_DURATION = 60L * 60 * 24 * 31 * 1000;

    public static final long MIN_TIMESTAMP_VALUE_YEAR_2000 = 946749438000L;
    public static final long MAX_TIMESTAMP_VALUE_YEAR_2100 = 4102444800000L;

    /**
     * Intent ACTION used for receiving GCM messages.
     */
    public static final String ACTION_FILTER_GCM_FROM_GOOGLE = "com.google.android.c2dm.intent.RECEIVE";

    /* *********************************************************************************************
     * FRAGMENT UNIQUENESS TEST
     * *********************************************************************************************
    */
    private static HashSet<Integer> fragmentIndexes = new HashSet<>();
    public static void ensureFragmentIdentifierUniqueness(ProductViewIdentifier identifier) {
    }

    /**
     * In milliseconds
     */
    public static final long THRESHOLD_ERROR = 24 * 60 * 60 * 1000;
    /**
     * This uses the same unit as THRESHOLD_ERROR above. That makes the slow threshold 1000,
     * against 24 * 60 * 60 * 1000 = 86,400,000 for the error threshold.
     */
    public static final long THRESHOLD_SLOW = 1000;

    public static final boolean START_APPLICATION_ON_UPDATE = true;

    public static final long TRACKED_EXCEPTION_CUTOFF = 1;

    /**
     * This is the only source of the suffix shared by the password, email, first-name and
     * last-name debug getters.
     */
    private static String getVariantRegisterTests() {
        return "522e";
    }

    public static String getPasswordDebug() {
        return "p" + getVariantRegisterTests();
    }

    public static String getEmailDebug() {
        return getVariantRegisterTests() + "@mail.example";
    }

    public static String getFirstnameDebug() {
        return "FN_" + getVariantRegisterTests();
    }

    public static String getLastnameDebug() {
        return "LN_" + getVariantRegisterTests();
    }



    /**
     * Just for debugging purpose!
     */
    public static final DevSwitchExperiments DEV_SWITCH_EXPERIMENTS = DevSwitchFactory.DEV_SWITCH_EXPERIMENTS;

    /**
     * The math helpers differ only in the fixed pack id each one requests from the network loader.
     */
    public static GetPacksDetailsResponse tryGetMathPackAddition() {
        return GetPacksDetailsRequest.tryLoadFromNetwork(1520);
    }

    public static GetPacksDetailsResponse tryGetMathPackDivision() {
        return GetPacksDetailsRequest.tryLoadFromNetwork(1521);
    }

    public static GetPacksDetailsResponse tryGetMathPackMultiplication() {
        return GetPacksDetailsRequest.tryLoadFromNetwork(1522);
    }

    public static GetPacksDetailsResponse tryGetMathPackSubstraction() {
        return GetPacksDetailsRequest.tryLoadFromNetwork(1523);
    }
    public static GetPacksDetailsResponse tryGetMathPackRoman() {
        return GetPacksDetailsRequest.tryLoadFromNetwork(1524);
    }

    /**
     * Any id goes to the same loader that the fixed-id helpers use, with no check on its range.
     */
    public static GetPacksDetailsResponse tryGetPack(int id) {
        return GetPacksDetailsRequest.tryLoadFromNetwork(id);
    }

    /**
     * Only ids 1 and 2 fill in the id, title, section and download URL. Any other id returns the
     * empty object as createEmptyObject built it.
     */
    public static GetPacksDetailsResponse tryGetFlashcardPack(int id) {

        GetPacksDetailsResponse flashcardPack = GetPacksDetailsResponse.createEmptyObject();

        switch (id) {

            case 1:
                flashcardPack.setId(48065);
                flashcardPack.setTitle("TestPackForFlashcard");
                flashcardPack.setSectionId(-1);
                flashcardPack.setDownloadUrl("https://s3-eu-west-1.amazonaws.com/uploads-eu.hipchat.com/99399/1826085/PdkpEWvoQWHhOeg/48065v2.sqlite");
                break;
            case 2:
                flashcardPack.setId(48066);
                flashcardPack.setTitle("Sample Flashcards 2");
                flashcardPack.setSectionId(-1);
                flashcardPack.setDownloadUrl("https://s3-eu-west-1.amazonaws.com/uploads-eu.hipchat.com/99399/1826085/XxBChJyAK8fCerl/samplefcpack2.sqlite");
                break;
        }

        return flashcardPack;
    }

}
