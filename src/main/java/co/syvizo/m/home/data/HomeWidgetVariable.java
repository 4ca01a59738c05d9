/*
 * Turns each Identifier into one value, computed on demand by getValue from preferences, DAOs,
 * hint history and system services. HomeWidgetUpdater builds one instance per identifier and
 * pushes the results keyed by enum name. The B/N/S grouping does not fix the returned type: B004
 * returns the login types string and B013 an elapsed time. Elapsed times are millisecond
 * differences from HomeWidgetHistoryUtils, and the default passed there decides what "never"
 * reports. Seen cases mostly report app lifetime, while Interacted cases report -1 or a
 * Long.MAX_VALUE sentinel that getLowest folds into -1.
 */
package co.syvizo.m.home.data;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackSelectionDao;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.alg.SectionDao;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.VocabularyItemSelectionDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.checkpoints.model.CheckpointItemDao;
import co.syvizo.m.addons.data.AddOnPropertyDao;
import co.syvizo.m.languages.ApplicationLanguageController;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.application.rest.newauth.UYBUserManager;
import co.syvizo.m.success.util.LearningDevelopmentUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class HomeWidgetVariable {

    /**
     * Each identifier is evaluated in getValue().
     */
    public static enum Identifier {



        /*******************************
         ****************** Booleans
         ****/


        TagManagerHWVariable_B001, // Active modes of vocabulary packs
        TagManagerHWVariable_B002, // Active modes of legacy packs

        TagManagerHWVariable_B004, // LogInTeaserHint (which logintypes?)
        TagManagerHWVariable_B005,

        TagManagerHWVariable_B006,

        TagManagerHWVariable_B013, // Time since 'rate our play' was interacted with
        TagManagerHWVariable_B014, // Sent feedback once
        TagManagerHWVariable_B015, // Has rated a pack before


        TagManagerHWVariable_B016, // Number of installed packs

        TagManagerHWVariable_B017, // Just demo pack installed



        /*****************************
         ************** Numbers
         ****/

        TagManagerHWVariable_N002, // Time since H03_App was seen
        TagManagerHWVariable_N003, // Time since H04_LsExt was seen
        TagManagerHWVariable_N004, // Time since H05_Place was seen
        TagManagerHWVariable_N005, // Time since H07_RevTTS was seen
        TagManagerHWVariable_N006, // Time since H17_LogInTeaser was seen
        TagManagerHWVariable_N007, // Time since H15_PracticeTeaser was seen

        TagManagerHWVariable_N009, // Time since H19_RatePlay was seen
        TagManagerHWVariable_N010, // Time since H20_Forum was seen
        TagManagerHWVariable_N011, // Time since H21_Creator was seen
        TagManagerHWVariable_N012, // Time since H22_RatePack was seen

        TagManagerHWVariable_N013, // Time since installation

        TagManagerHWVariable_N014, // Number of active pack selections
        TagManagerHWVariable_N015, // Unseen active vocabulary items
        TagManagerHWVariable_N016, // Rounds solved
        TagManagerHWVariable_N017, // Skip ratio
        TagManagerHWVariable_N018, // Practice rounds
        TagManagerHWVariable_N019, // Number of selected vocabulary items
        TagManagerHWVariable_N020, // Current time

        TagManagerHWVariable_N022, // H03_App interacted, by hint or add-on
        TagManagerHWVariable_N023, // H04_LsExt interacted, by hint or add-on
        TagManagerHWVariable_N024, // H05_Place interacted, by hint or add-on
        TagManagerHWVariable_N025, // H07_RevTTS interacted, by hint or add-on

        TagManagerHWVariable_N026, // Time since login teaser was interacted with
        TagManagerHWVariable_N027, // Time since practice teaser was interacted with

        TagManagerHWVariable_N029, // Time since update teaser was seen
        TagManagerHWVariable_N030, // Time since update teaser was interacted with
        TagManagerHWVariable_N031, // Items learned since installation
        TagManagerHWVariable_N032, // Active checkpoint items


        /*****************************
        ************** String
        ****/

        TagManagerHWVariable_S001, // IsoCode of current user UI language
        TagManagerHWVariable_S002, // Network country ISO code
        TagManagerHWVariable_S003, // Version name

        TagManagerHWVariable_S004, // Progress of the most learned section

        Debug_variable, // For debugging




    }


    /**
     * Fixed at construction, so every getValue call on one instance takes the same switch branch.
     */
    private final Identifier identifier;


    /**
     * No null check here; a null identifier makes the switch in getValue throw
     * NullPointerException.
     */
    public HomeWidgetVariable(Identifier identifier) {
        this.identifier = identifier;
    }

    public Identifier getIdentifier() {
        return identifier;
    }


    private static final LLog LOG = LLogImpl.getLogger(HomeWidgetVariable.class);

    /**
     * Nothing is cached, so each call queries its source again. Only the S002 case reads the
     * context.
     */
    public Object getValue(Context context) {

        // App lifetime in milliseconds. It is the default for the Seen cases below, so a hint that
        // was never seen reports the full app lifetime.
        final long appLifetimeMillis =  ProxyPreferences.getAppLifetimeMillis();


        switch (identifier) {


            /*****************************
             ************** Booleans
             ****/

            case TagManagerHWVariable_B001:
                // Yields the comma-joined active mode values for vocabulary packs, or an empty
                // string when no mode has an active selection.
                return getActive(PackType.Vocab);
            case TagManagerHWVariable_B002:
                return getActive(PackType.Legacy);

            case TagManagerHWVariable_B004: {

                // A new UYBUserManager is created on each evaluation just to read the login types.
                UYBUserManager userManager = new UYBUserManager();
                String loginTypesString = userManager.getLoginTypesAsString();

                return loginTypesString;
            }

            // Both always report an empty string, the same value HomeWidgetUpdater substitutes for
            // null.
            case TagManagerHWVariable_B005:
            case TagManagerHWVariable_B006:
                return "";

            case TagManagerHWVariable_B013:              // H19_RatePlay
                // Reports -1 when the rate-play hint was never interacted with; otherwise it
                // reports milliseconds since then. For example, an interaction one minute ago
                // gives 60000.
                return HomeWidgetHistoryUtils.getElapsedTimeSince(HintInteraction.Interacted, HintIdentifier.H19_RatePlay, -1);

            case TagManagerHWVariable_B014:
                // False when the preference was never stored.
                return ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_SENT_FEEDBACK_ONCE, false);

            case TagManagerHWVariable_B015: {
                final boolean userHasRatedPack = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_USER_RATED_PACK_AT_LEAST_ONCE, false);
                return userHasRatedPack;
            }

            case TagManagerHWVariable_B016:
                return PackDao.countInstalled();

            case TagManagerHWVariable_B017:
                return PackDao.hasJustDemoPackInstalled();


            /*****************************
             ************** Numbers
             ****/

            case TagManagerHWVariable_N002:
                // Seen cases use app lifetime as the default. If H03_App was last seen two hours
                // ago, the result is 7200000; if it was never seen, the result equals N013.
                return HomeWidgetHistoryUtils.getElapsedTimeSince(HintInteraction.Seen, HintIdentifier.H03_App, appLifetimeMillis);
            case TagManagerHWVariable_N003:
                return HomeWidgetHistoryUtils.getElapsedTimeSince(HintInteraction.Seen, HintIdentifier.H04_LsExt, appLifetimeMillis);
            case TagManagerHWVariable_N004:
                return HomeWidgetHistoryUtils.getElapsedTimeSince(HintInteraction.Seen, HintIdentifier.H05_Place, appLifetimeMillis);
            case TagManagerHWVariable_N005:
                return HomeWidgetHistoryUtils.getElapsedTimeSince(HintInteraction.Seen, HintIdentifier.H07_RevTTS, appLifetimeMillis);
            case TagManagerHWVariable_N006:
                return HomeWidgetHistoryUtils.getElapsedTimeSince(HintInteraction.Seen, HintIdentifier.H17_LogInTeaser, appLifetimeMillis);
            case TagManagerHWVariable_N007:
                return HomeWidgetHistoryUtils.getElapsedTimeSince(HintInteraction.Seen, HintIdentifier.H15_PracticeTeaser, appLifetimeMillis);

            case TagManagerHWVariable_N009: // H19_RatePlay
                return HomeWidgetHistoryUtils.getElapsedTimeSince(HintInteraction.Seen, HintIdentifier.H19_RatePlay, appLifetimeMillis);
            case TagManagerHWVariable_N010: // H20_Forum
                return HomeWidgetHistoryUtils.getElapsedTimeSince(HintInteraction.Seen, HintIdentifier.H20_Forum, appLifetimeMillis);

            case TagManagerHWVariable_N011:
                return HomeWidgetHistoryUtils.getElapsedTimeSince(HintInteraction.Seen, HintIdentifier.H21_Creator, appLifetimeMillis);

            case TagManagerHWVariable_N012:
                return HomeWidgetHistoryUtils.getElapsedTimeSince(HintInteraction.Seen, HintIdentifier.H22_RatePack, appLifetimeMillis);

            case TagManagerHWVariable_N013: {
                // Same value as the Seen default above, so a never-seen hint and the install age
                // are always equal.
                return appLifetimeMillis;
            }
            case TagManagerHWVariable_N014:
                return PackSelectionDao.countActive();

            case TagManagerHWVariable_N015:
                return VocabularyKnowledgeDao.countUnseenActiveItems();

            case TagManagerHWVariable_N016: {
                return RoundDao.countSolved();
            }

            case TagManagerHWVariable_N017: // Skip Rate
                return RoundDao.getSkipRate();

            case TagManagerHWVariable_N018: { // Practice rounds
                long practiceCount = RoundDao.getCountForMode(PuzzleMode.PRACTICE);

                // A negative count is reported as 0. Note that this branch boxes an Integer, while
                // the else branch boxes a Long.
                if(practiceCount < 0) {
                    return 0;
                }
                else {
                    return practiceCount;
                }
            }

            case TagManagerHWVariable_N019: {
                return VocabularyItemSelectionDao.countSelected();
            }
            case TagManagerHWVariable_N020:
                // Wall-clock time at evaluation, so consecutive evaluations differ.
                return System.currentTimeMillis();



            case TagManagerHWVariable_N022: {
                // Long.MAX_VALUE marks "never interacted by hint", so getLowest can fall back to
                // the add-on time.
                long last = HomeWidgetHistoryUtils.getElapsedTimeSince(HintInteraction.Interacted, HintIdentifier.H03_App, Long.MAX_VALUE);
                long lastByAddOn = AddOnPropertyDao.InteractionProperty.getElapsedTimeSinceLastInteraction(AddOnIdentifier.APP);
                // For example, a hint interaction 5000 ms ago and an add-on interaction 2000 ms
                // ago give 2000, the more recent of the two.
                long result = getLowest(last, lastByAddOn);
                return result;
            }
            case TagManagerHWVariable_N023: {
                long last = HomeWidgetHistoryUtils.getElapsedTimeSince(HintInteraction.Interacted, HintIdentifier.H04_LsExt, Long.MAX_VALUE);
                long lastByAddOn = AddOnPropertyDao.InteractionProperty.getElapsedTimeSinceLastInteraction(AddOnIdentifier.LOCKSCREEN_EXT);
                long result = getLowest(last, lastByAddOn);
                return result;
            }
            case TagManagerHWVariable_N024: {
                long last = HomeWidgetHistoryUtils.getElapsedTimeSince(HintInteraction.Interacted, HintIdentifier.H05_Place, Long.MAX_VALUE);
                long lastByAddOn = AddOnPropertyDao.InteractionProperty.getElapsedTimeSinceLastInteraction(AddOnIdentifier.PLACE);
                long result = getLowest(last, lastByAddOn);
                return result;
            }
            case TagManagerHWVariable_N025: { // H07_Interacted
                long last = HomeWidgetHistoryUtils.getElapsedTimeSince(HintInteraction.Interacted, HintIdentifier.H07_RevTTS, Long.MAX_VALUE);
                long lastByAddOn = AddOnPropertyDao.InteractionProperty.getElapsedTimeSinceLastInteraction(AddOnIdentifier.TTS);
                long result = getLowest(last, lastByAddOn);
                return result;
            }

            case TagManagerHWVariable_N026:
                // Defaults to -1, unlike the Seen cases, so "never interacted" stays
                // distinguishable from a real elapsed time.
                long timeLastLogIn = HomeWidgetHistoryUtils.getElapsedTimeSince(HintInteraction.Interacted, HintIdentifier.H17_LogInTeaser, -1);
                return timeLastLogIn;

            case TagManagerHWVariable_N027:
                final long timeLastPracticeTeaser = HomeWidgetHistoryUtils.getElapsedTimeSince(HintInteraction.Interacted, HintIdentifier.H15_PracticeTeaser, -1);
                return timeLastPracticeTeaser;

            case TagManagerHWVariable_N029: {

                // This Seen case defaults to -1 rather than app lifetime, so a never-seen update
                // teaser reports -1.
                final long timeLastUpdateTeaserSeen = HomeWidgetHistoryUtils.getElapsedTimeSince(HintInteraction.Seen, HintIdentifier.H06_UpdateTeaser, -1);
                return timeLastUpdateTeaserSeen;
            }
            case TagManagerHWVariable_N030:
                final long elapsedTimeSince = HomeWidgetHistoryUtils.getElapsedTimeSince(HintInteraction.Interacted, HintIdentifier.H06_UpdateTeaser, -1);
                return elapsedTimeSince;

            case TagManagerHWVariable_N031: // Number of items learned since installation
                try {
                    // Counts learned items whose time falls between installation and now, and
                    // returns the list size as an Integer.
                    return VocabularyItemDao.getAllLearnedItemsBetween(LearningDevelopmentUtil.getTimeOfInstallation(), System.currentTimeMillis()).size();
                } catch (SQLException e) {
                    ExceptionHandler.logAndSendException(e);
                }
                // on failure, continues with the checkpoint count below

            case TagManagerHWVariable_N032:
                try {
                    // Returns 0 after logging if the checkpoint count fails with SQLException.
                    return CheckpointItemDao.countActive();
                } catch (SQLException e) {
                    ExceptionHandler.logAndSendException(e);
                }
                return 0;


            /*****************************
             ************** String
             ****/
            case TagManagerHWVariable_S001: {
                return ApplicationLanguageController.getUILanguageAsIso();
            }

            case TagManagerHWVariable_S002: {
                // Reads the country from the current network registration through
                // TelephonyManager, not from the device locale.
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String	countryCodeValue = tm.getNetworkCountryIso();
                return countryCodeValue;
            }
            case TagManagerHWVariable_S003:
                // Returned as a fixed literal rather than read from the package info, so it
                // changes only when this line is edited.
                String versionName = "4.7.770";
                return versionName;
            case TagManagerHWVariable_S004:
                // String.valueOf turns the DAO result into text, so S004 is always pushed as a
                // String.
                return String.valueOf(SectionDao.getProgressOfMostLearnedSection());


            /*****************************
             ************** Debug
             ****/
            case Debug_variable:
                return 0; // cast to object
            default: {
                // Reached only by an identifier that has no case above. The error string still
                // gives the data layer a non-null value under that key.
                LOG.e("Missed case for " + identifier);
                return "ERR_NoCaseFor_" + identifier;
            }

        }
    }

    /**
     * Checks the three puzzle modes separately, each counting as active when PackSelectionDao
     * reports more than zero selections for this pack type.
     */
    private static String getActive(PackType type) {
        boolean practice = PackSelectionDao.countActive(PuzzleMode.PRACTICE, type) > 0;
        boolean lockscreen = PackSelectionDao.countActive(PuzzleMode.LOCK_SCREEN, type) > 0;
        boolean loadingScreen = PackSelectionDao.countActive(PuzzleMode.LOADING_SCREEN, type) > 0;


        // Values are added in a fixed order: practice, then lock screen, then loading screen. If
        // only practice and loading screen are active, the result is those two mode values joined
        // by a comma, practice first.
        List<Integer> result = new ArrayList<Integer>();

        if(practice) {
            result.add(PuzzleMode.PRACTICE.getValue());
        }
        if(lockscreen) {
            result.add(PuzzleMode.LOCK_SCREEN.getValue());
        }
        if(loadingScreen) {
            result.add(PuzzleMode.LOADING_SCREEN.getValue());
        }

        // An empty list joins to an empty string, which is what callers receive when no mode is
        // active.
        String joined = TextUtils.join(",", result);
        return joined;
    }

    /**
     * Returns the smaller of two elapsed times. When both are the Long.MAX_VALUE "never" sentinel,
     * it returns -1, matching the other Interacted cases.
     */
    private static long getLowest(long first, long second) {

        // If only one input is Long.MAX_VALUE, the other is always smaller or equal, so that real
        // time wins. For example, first = Long.MAX_VALUE and second = 8000 gives 8000.
        if(first == Long.MAX_VALUE && second == Long.MAX_VALUE) {
            return -1;
        }
        else {
            // When the inputs are equal, the second one is returned; the value is the same either
            // way.
            if(first < second) {
                return first;
            }
            else {
                return second;
            }
        }

    }
}
