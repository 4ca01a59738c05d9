/*
 * Computes the current value of one home-widget variable per identifier, drawing on preferences,
 * hint history, DAO counts, billing, language and telephony services. The results are Booleans,
 * numbers or strings, all returned as Object. HomeWidgetUpdater creates one instance per enum
 * constant, calls getValue with a Context, and replaces null results with an empty string before
 * pushing them. Two helpers shape the results: getActive turns pack activity into a comma-joined
 * list, and getLowest merges two elapsed times.
 */
package co.syvizo.modules.home.widget;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import co.syvizo.database.dao.AddOnPropertyDao;
import co.syvizo.database.dao.CheckPointItemDao;
import co.syvizo.database.dao.PackDao;
import co.syvizo.database.dao.PackType;
import co.syvizo.database.dao.PuzzleRoundDao;
import co.syvizo.database.dao.SectionDao;
import co.syvizo.database.dao.VocabularyItemDao;
import co.syvizo.database.dao.VocabularyItemSelectionDao;
import co.syvizo.database.dao.VocabularyKnowledgeDao;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.addons.data.AddOnIdentifier;
import co.syvizo.modules.billing.BillingSystem;
import co.syvizo.modules.home.hints.HintHistoryManager;
import co.syvizo.modules.home.hints.HintIdentifier;
import co.syvizo.modules.home.hints.data.HintInteraction;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.languages.ApplicationLanguageController;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;
import co.syvizo.modules.puzzle.enums.PUZZLE_MODE;
import co.syvizo.modules.rest.newauth.UYBUserManager;
import co.syvizo.modules.success.util.LearningDevelopmentUtil;

import java.sql.SQLException;
import java.util.ArrayList;

public class HomeWidgetVariable {

    /**
     * This is the only instance state, and it selects the switch branch in getValue.
     */
    private final HomeWidgetVariableIdentifier identifier;
    /**
     * Logs through the same logger instance that HomeWidgetUpdater creates.
     */
    private final static LLog LOG = HomeWidgetUpdater.getLogger();


    public HomeWidgetVariable(HomeWidgetVariableIdentifier identifier) {
        this.identifier = identifier;
    }

    public HomeWidgetVariableIdentifier getIdentifier() {
        return this.identifier;
    }

    public Object getValue(Context context) {
        // Read once per call, before the switch, even for branches that do not use it. It is both
        // the N013 value and the third argument to the Seen lookups.
        final long timeSinceInstall = ProxyPreferences.getAppLifetimeMillis();

        switch (this.identifier) {
            // B
            case TagManagerHWVariable_B001:
                // B001 and B002 differ only in pack type; see getActive for the string format.
                return getActive(PackType.Vocab);

            case TagManagerHWVariable_B002:
                return getActive(PackType.Legacy);

            case TagManagerHWVariable_B003:
                return BillingSystem.isPremiumUserAccordingToDB();

            case TagManagerHWVariable_B004:
                // A new user manager is created for each evaluation, and the login types are
                // reported as one string.
                return new UYBUserManager().getLoginTypesAsString();

            // B005 - B006 no values
            case TagManagerHWVariable_B005:
            case TagManagerHWVariable_B006:
                return "";

            case TagManagerHWVariable_B007:
                return BillingSystem.isPurchasesCheckedOnce();

            case TagManagerHWVariable_B013:
                return HintHistoryManager.getElapsedTimeSince(HintInteraction.Interacted, HintIdentifier.H19_RatePlay, -1l);
            case TagManagerHWVariable_B014:
                return ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_SENT_FEEDBACK_ONCE, false);
            case TagManagerHWVariable_B015:
                return ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_USER_RATED_PACK_AT_LEAST_ONCE, false);
            case TagManagerHWVariable_B016:
                return PackDao.countAllPacks();


            // N
            case TagManagerHWVariable_N001:
                // Each Seen lookup passes the app lifetime read above as its third argument.
                // Interaction lookups such as B013 and N026–N030 pass -1 instead.
                return HintHistoryManager.getElapsedTimeSince(HintInteraction.Seen, HintIdentifier.H02_Activity, timeSinceInstall);
            case TagManagerHWVariable_N002:
                return HintHistoryManager.getElapsedTimeSince(HintInteraction.Seen, HintIdentifier.H03_App, timeSinceInstall);
            case TagManagerHWVariable_N003:
                return HintHistoryManager.getElapsedTimeSince(HintInteraction.Seen, HintIdentifier.H04_LsExt, timeSinceInstall);
            case TagManagerHWVariable_N004:
                return HintHistoryManager.getElapsedTimeSince(HintInteraction.Seen, HintIdentifier.H05_Place, timeSinceInstall);
            case TagManagerHWVariable_N005:
                return HintHistoryManager.getElapsedTimeSince(HintInteraction.Seen, HintIdentifier.H07_RevTTS, timeSinceInstall);
            case TagManagerHWVariable_N006:
                return HintHistoryManager.getElapsedTimeSince(HintInteraction.Seen, HintIdentifier.H17_LogInTeaser, timeSinceInstall);
            case TagManagerHWVariable_N007:
                return HintHistoryManager.getElapsedTimeSince(HintInteraction.Seen, HintIdentifier.H15_PracticeTeaser, timeSinceInstall);
            case TagManagerHWVariable_N008:
                return HintHistoryManager.getElapsedTimeSince(HintInteraction.Seen, HintIdentifier.H18_PremiumTeaser, timeSinceInstall);
            case TagManagerHWVariable_N009:
                return HintHistoryManager.getElapsedTimeSince(HintInteraction.Seen, HintIdentifier.H19_RatePlay, timeSinceInstall);
            case TagManagerHWVariable_N010:
                return HintHistoryManager.getElapsedTimeSince(HintInteraction.Seen, HintIdentifier.H20_Forum, timeSinceInstall);
            case TagManagerHWVariable_N011:
                return HintHistoryManager.getElapsedTimeSince(HintInteraction.Seen, HintIdentifier.H21_Creator, timeSinceInstall);
            case TagManagerHWVariable_N012:
                return HintHistoryManager.getElapsedTimeSince(HintInteraction.Seen, HintIdentifier.H22_RatePack, timeSinceInstall);
            case TagManagerHWVariable_N013:
                return timeSinceInstall;
            case TagManagerHWVariable_N014:
                return PackDao.countActivePacks();
            case TagManagerHWVariable_N015:
                return VocabularyKnowledgeDao.countUnseenActiveItems();
            case TagManagerHWVariable_N016:
                return PuzzleRoundDao.getSolved();
            case TagManagerHWVariable_N017:
                return PuzzleRoundDao.getSkipRate();
            case TagManagerHWVariable_N018:
                final long roundCount = PuzzleRoundDao.getCount(PUZZLE_MODE.PRACTICE);
                // Negative counts are reported as 0. The (Object) cast stops the two branches from
                // being unified to long, so the zero case is boxed as an Integer and a real count
                // as a Long.
                return roundCount < 0 ? (Object) 0 : roundCount;
            case TagManagerHWVariable_N019:
                return VocabularyItemSelectionDao.countSelectedItems();
            case TagManagerHWVariable_N020:
                // Current wall-clock time in milliseconds, so each push carries the moment of
                // evaluation.
                return System.currentTimeMillis();

            case TagManagerHWVariable_N021:
                // Combines the hint interaction time with the add-on's own last-interaction time
                // and keeps the smaller one. Long.MAX_VALUE as the hint fallback is the value
                // getLowest treats as absent, so when both sides are MAX the result is -1.
                return getLowest(HintHistoryManager.getElapsedTimeSince(HintInteraction.Interacted, HintIdentifier.H02_Activity, Long.MAX_VALUE), AddOnPropertyDao.InteractionProperty.getElapsedTimeSinceLastInteraction(AddOnIdentifier.ACTIVITY));
            case TagManagerHWVariable_N022:
                return getLowest(HintHistoryManager.getElapsedTimeSince(HintInteraction.Interacted, HintIdentifier.H03_App, Long.MAX_VALUE), AddOnPropertyDao.InteractionProperty.getElapsedTimeSinceLastInteraction(AddOnIdentifier.APP));
            case TagManagerHWVariable_N023:
                return getLowest(HintHistoryManager.getElapsedTimeSince(HintInteraction.Interacted, HintIdentifier.H04_LsExt, Long.MAX_VALUE), AddOnPropertyDao.InteractionProperty.getElapsedTimeSinceLastInteraction(AddOnIdentifier.LOCKSCREEN_EXT));
            case TagManagerHWVariable_N024:
                return getLowest(HintHistoryManager.getElapsedTimeSince(HintInteraction.Interacted, HintIdentifier.H05_Place, Long.MAX_VALUE), AddOnPropertyDao.InteractionProperty.getElapsedTimeSinceLastInteraction(AddOnIdentifier.PLACE));
            case TagManagerHWVariable_N025:
                return getLowest(HintHistoryManager.getElapsedTimeSince(HintInteraction.Interacted, HintIdentifier.H07_RevTTS, Long.MAX_VALUE), AddOnPropertyDao.InteractionProperty.getElapsedTimeSinceLastInteraction(AddOnIdentifier.TTS));

            case TagManagerHWVariable_N026:
                return HintHistoryManager.getElapsedTimeSince(HintInteraction.Interacted, HintIdentifier.H17_LogInTeaser, -1l);
            case TagManagerHWVariable_N027:
                return HintHistoryManager.getElapsedTimeSince(HintInteraction.Interacted, HintIdentifier.H15_PracticeTeaser, -1l);
            case TagManagerHWVariable_N028:
                return HintHistoryManager.getElapsedTimeSince(HintInteraction.Interacted, HintIdentifier.H18_PremiumTeaser, -1l);
            case TagManagerHWVariable_N029:
                return HintHistoryManager.getElapsedTimeSince(HintInteraction.Seen, HintIdentifier.H06_UpdateTeaser, -1l);
            case TagManagerHWVariable_N030:
                return HintHistoryManager.getElapsedTimeSince(HintInteraction.Interacted, HintIdentifier.H06_UpdateTeaser, -1l);
            case TagManagerHWVariable_N031:
                try {
                    // Counts the items learned between the recorded installation time and now; the
                    // list is built only to take its size.
                    return VocabularyItemDao.getAllLearnedItemsBetween(LearningDevelopmentUtil.getTimeOfInstallation(), System.currentTimeMillis()).size();
                } catch (SQLException e) {
                    ExceptionHandler.logAndSendException(e);
                }
            case TagManagerHWVariable_N032:
                try {
                    // SQLExceptions here and in N031 are logged and reported through
                    // ExceptionHandler rather than thrown.
                    return CheckPointItemDao.countActiveCheckpointItems();
                } catch (SQLException e) {
                    ExceptionHandler.logAndSendException(e);
                }

            case Debug_variable:
                return 0;

            // S
            case TagManagerHWVariable_S001:
                return ApplicationLanguageController.getUILanguageAsIso();

            case TagManagerHWVariable_S002:
                // Needs the Context passed into getValue, and this is the only branch that uses
                // it.
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String countryCodeValue = tm.getNetworkCountryIso();
                return countryCodeValue;

            // App version
            case TagManagerHWVariable_S003:
                return "4.3.522";

            case TagManagerHWVariable_S004:
                // The section progress is converted to a String so that this S variable is pushed
                // as text.
                return String.valueOf(SectionDao.getProgressOfMostLearnedSection());

            default:
                // Reached only by a constant with no case above, such as a newly added identifier.
                // The returned marker string names that constant, so the gap shows up in the
                // pushed data as well as in the log.
                LOG.e("Missed case for " + this.identifier);
                return "ERR_NoCaseFor_" + this.identifier;
        }
    }

    /**
     * Queries active packs of the given type in each of three placements. It then joins the
     * ActiveOn values of the placements that have at least one active pack, always in the order
     * practice, lock screen, pre-app. With none active the result is an empty string. With packs
     * active in practice and pre-app, it is those two values separated by a comma.
     */
    private static String getActive(PackType packType) {
        final boolean inPractice = PackDao.countActivePacks(ActiveOn.PRACTICE, packType) > 0;
        final boolean onLockScreen = PackDao.countActivePacks(ActiveOn.LOCKSCREEN, packType) > 0;
        final boolean onActivity = PackDao.countActivePacks(ActiveOn.PRE_APP, packType) > 0;

        final ArrayList<Integer> result = new ArrayList<Integer>();
        if (inPractice) { result.add(Integer.valueOf(ActiveOn.PRACTICE.getValue())); }
        if (onLockScreen) { result.add(Integer.valueOf(ActiveOn.LOCKSCREEN.getValue())); }
        if (onActivity) { result.add(Integer.valueOf(ActiveOn.PRE_APP.getValue())); }

        return TextUtils.join(",", result);
    }

    /**
     * Returns the smaller of two elapsed times, with Long.MAX_VALUE meaning no value. For example,
     * a=MAX and b=5000 gives 5000, a=3000 and b=5000 gives 3000, and both MAX gives -1. Equal
     * inputs return b.
     */
    private static long getLowest(long a, long b) {
        if (a == Long.MAX_VALUE && b == Long.MAX_VALUE) {
            return -1l;
        } else if (a < b) {
            return a;
        } else {
            return b;
        }
    }

}
