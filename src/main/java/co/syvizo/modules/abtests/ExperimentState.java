/*
 * Decides and remembers which A/B experiment arm the app runs in, through one process-wide
 * instance. initFromTagManager registers it with the tag manager, and the delivered container
 * reaches onContainerReady. That method enrolls only fresh installs not already enrolled, and
 * initFrom writes the arm and its arguments to preferences. On later starts tryInitFromPreferences
 * rebuilds the arm from those preferences once per process, and isCoinium, isFreemium and
 * tryGetCoinIdent read the held identifier. initFromTagManager, onContainerReady,
 * tryInitFromPreferences, isCoinium and isFreemium return early when the experiments dev switch
 * disables all, and all but the first also return early when the database is not ready.
 */
package co.syvizo.modules.abtests;

import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.analytics.exceptions.TagBeforeDbException;
import co.syvizo.modules.abtests.exceptions.CoiniumCheckMissedCaseException;
import co.syvizo.modules.abtests.exceptions.ExperimentEvalException;
import co.syvizo.modules.analytics.misc.ContainerWrapper;
import co.syvizo.m.analytics.tags.UybTagManager;
import co.syvizo.modules.billing.BillingSystem;
import co.syvizo.modules.coins.util.CoinVariant;
import co.syvizo.m.application.environment.InstallVersionDetectionUtil;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.modules.ccc.dev.DevSwitchFactory;

import com.google.android.gms.tagmanager.Container;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements the tag-manager callback so that the singleton itself receives the container.
 */
public class ExperimentState implements UybTagManager.ContainerReadyCallback {

    private static final LLog LOG = LLogImpl.getLogger(ExperimentState.class);
    /**
     * Created eagerly, and the constructor is private, so the static methods and the instance
     * methods all work on this one object.
     */
    private static final ExperimentState instance = new ExperimentState();

    /**
     * Stays NotInitialized until initFrom or tryInitFromPreferences assigns an arm;
     * isNotInitialized tests for exactly this value.
     */
    private ExperimentIdentifier identifier = ExperimentIdentifier.NotInitialized;

    /**
     * Set only after a restore from preferences succeeds, so the restore runs at most once per
     * process; missing preferences or an exception leave it false, so a later call tries again.
     */
    private final AtomicBoolean initFromPrefDone = new AtomicBoolean(false);

    private ExperimentState() { }

    /**
     * Call this to check for experiments
     *
     * @return this
     */
    public ExperimentState initFromTagManager() {

        if (DevSwitchFactory.DEV_SWITCH_EXPERIMENTS.isDisableAll()) {
            LOG.w("initFromTagManager() - aborting");
            return this;
        }

        // Passes this instance as the callback, so the container later arrives in
        // onContainerReady.
        UybTagManager.initOrRegister(this);

        return this;
    }

    /**
     * Receiving the results from the tag manager container
     * @param container Container object, see that object how to access details
     */
    @Override
    public void onContainerReady(Container container) {

        // --- Check DevSwitch and abort in case
        if (DevSwitchFactory.DEV_SWITCH_EXPERIMENTS.isDisableAll()) {
            LOG.w("onContainerReady() - aborting");
            return;
        }

        ContainerWrapper containerWrapper = new ContainerWrapper(container);

        // A container that arrives before the database is ready is reported as
        // TagBeforeDbException and dropped; nothing here retries it.
        if (!DbSingleton.isReady()) {
            ExceptionHandler.logAndSendException(new TagBeforeDbException());
            return;
        }

        // --- Check if we are in experiment to not overwrite it's values
        if (ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.EXPERIMENT_InExperiment_Ident)) {

            // An enrolled user keeps the stored arm and the new container is ignored; the stored
            // ident is copied to a debug key so that it can be inspected.
            LOG.v("Skipping experiment eval, already in experiment");
            String oldExValue = ProxyPreferences.getPreferenceString(APP_PREFERENCE.EXPERIMENT_InExperiment_Ident);
            ProxyPreferences.setPreferenceString(APP_PREFERENCE.EXPERIMENT_Debug_OldExp, oldExValue);

        } else if (InstallVersionDetectionUtil.isFreshInstall(InstallVersionDetectionUtil.FunctionCallOrigin.BackgroundOperation)) {

            LOG.i("Detected suitable for experiment");
            // Must be set before initFrom, because initFrom stores the arm only when this flag
            // reads true.
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.EXPERIMENT_Possible, true);

            boolean okInit = initFrom(containerWrapper);
            if (!okInit) {
                LOG.e("Error on INIT");
            }

        } else {

            LOG.i("Detected NOT suitable for experiment (no fresh install)");

            // --- Only store the flag if nothing has been stored before
            if (!ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.EXPERIMENT_Possible)) {
                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.EXPERIMENT_Possible, false);
            }

        }

    }

    /**
     * Synchronized so that two container deliveries cannot interleave their preference writes and
     * identifier assignment.
     */
    private synchronized boolean initFrom(ContainerWrapper container) {

        LOG.v("initFrom( container ) - START");

        // A null result is treated as a decode failure: identifier becomes Faulty, nothing is
        // stored, and isCoinium and isFreemium then return false.
        ExperimentIdentifier fromTagManager = ExperimentIdentifier.tryExtract(container);
        if (fromTagManager == null) {
            LOG.i("initFrom( container ) - true, DECODE_ERROR");
            ExceptionHandler.logAndSendException(new ExperimentEvalException("Extracting identifier returned NULL"));
            identifier = ExperimentIdentifier.Faulty;
        } else {

            // --- Storing experiment options to preferences
            if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.EXPERIMENT_Possible, false)) {

                // Returns without storing anything and without assigning this.identifier, so the
                // in-memory arm stays as it was.
                if (fromTagManager == ExperimentIdentifier.NotInitialized) {
                    LOG.v(APP_PREFERENCE.EXPERIMENT_Possible + " was true, but skipping store due to " + ExperimentIdentifier.NotInitialized);
                    return true;
                }

                LOG.v(APP_PREFERENCE.EXPERIMENT_Possible + " was true, storing experiment");

                // Fallback for an identifier without an ident string, so the InExperiment_Ident
                // key is still written and later containers see the user as enrolled.
                String experimentIdent = "FAULTY_Ident";
                if (fromTagManager.hasIdentString()) {
                    experimentIdent = fromTagManager.getIdentString();
                }

                // --- The ident strings
                ProxyPreferences.setPreferenceString(APP_PREFERENCE.EXPERIMENT_InExperiment_Ident, experimentIdent);
                // The enum name lets tryInitFromPreferences rebuild the arm with valueOf; that
                // restore needs both this key and the ident key to be non-empty.
                ProxyPreferences.setPreferenceString(APP_PREFERENCE.EXPERIMENT_InExperiment_Enum, fromTagManager.name());
                LOG.i("Setting " + APP_PREFERENCE.EXPERIMENT_InExperiment_Ident + " to " + experimentIdent);
                LOG.i("Setting " + APP_PREFERENCE.EXPERIMENT_InExperiment_Enum + " to " + fromTagManager.name());

                // Only these three arms carry extra data; any other arm stores just the two ident
                // keys.
                switch (fromTagManager) {
                    case Every_Nth_Day_Freemium:
                        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.EXPERIMENT_NthDay_Value, fromTagManager.getIntArgument());
                        break;
                    case Every_Nth_Lockscreen_Freemium:
                        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.EXPERIMENT_NthLockscreen_Value, fromTagManager.getIntArgument());
                        break;
                    case Coinium:

                        // Stored as the second-generation coin value, which tryInitFromPreferences
                        // later decodes with TapInviteExpEnum.tryExtract.
                        ProxyPreferences.setPreferenceString(APP_PREFERENCE.EXPERIMENT_Coinium_Second_Value, fromTagManager.getIdentString());
                        TapInviteExpEnum decodedEnum = fromTagManager.tryExtractIdentEnum();
                        if (decodedEnum == null) {
                            ToastCreator.showDevToast("Coin experiment, SECOND gen, SET from pref, FAIL", ToastCreator.DevToast.CoinV2Setting);
                            ExceptionHandler.logAndSendException(new ExperimentEvalException("2ndGenCoinDecodeEx_B"));
                        } else {
                            ToastCreator.showDevToast("Coin experiment, SECOND gen, SET from pref, OK", ToastCreator.DevToast.CoinV2Setting);
                            // These flags are only ever set to true here, never cleared.
                            if (decodedEnum.shouldShowInvite()){
                                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.COINIUM_InviteFriends_Active, true);
                            }

                            if (decodedEnum.shouldShowTapjoy()) {
                                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.COINIUM_EarnCoins_Active, true);
                            }
                        }

                        break;
                }

            } else {
                // Preferences stay untouched, but the arm is still assigned in memory below, so
                // queries in this process still see it.
                LOG.i("User not suitable for experiment, will not set preferences");
            }

            // --- Storing the experiment for quick access
            this.identifier = fromTagManager;

            LOG.v("initFrom( container ) - DONE");
        }

        // --- Always true, a decode error is reported above but not treated as failure
        return true;
    }

    public ExperimentIdentifier getUniqueExpIdent() {
        return this.identifier;
    }

    @Override
    public String toString() {
        return ExperimentState.toShortLogString(this);
    }

    public static String toShortLogString(ExperimentState experimentState) {
        if (null == experimentState) {
            return ExperimentState.class.getSimpleName() + " == NULL_Object";
        } else {
            // getUniqueExpIdent cannot return null here, because the field starts as
            // NotInitialized and is only assigned Faulty, a non-null extracted value or a valueOf
            // result.
            return ExperimentState.class.getSimpleName() + " | " + experimentState.getUniqueExpIdent().toString();
        }
    }

    /**
     * Returns true only for the Coinium arm of a non-premium user; the dev switch, database and
     * premium checks come first and each forces false.
     */
    public boolean isCoinium() {

        if (DevSwitchFactory.DEV_SWITCH_EXPERIMENTS.isDisableAll()) {
            LOG.w("isCoinium() RETURN false - DevSwitch");
            return false;
        }

        if (!DbSingleton.isReady()) {
            LOG.e("DB not ready");
            return false;
        }

        // --- Special rule for Coinium, in case user is premium, deactivate experiment
        if (BillingSystem.isPremiumUserAccordingToDB()) {
            LOG.v("isCoinium() == false | BillingSystem.isPremiumUserAccordingToDB() == true");
            return false;
        }

        boolean isCoiniumActive = false;
        // The two freemium arms and any unlisted constant fall to the default branch and are
        // reported as a missed case; the result stays false.
        switch (this.identifier) {
            case None:
                LOG.v("isCoinium() == false | ExperimentIdentifier.None");
                break;
            case Faulty:
                LOG.w("isCoinium() == false | ExperimentIdentifier.Faulty");
                break;
            case ControlGroup:
                LOG.v("isCoinium() == false | ExperimentIdentifier.ControlGroup");
                break;
            case Coinium:
                LOG.i("isCoinium() == true | " + this.identifier.getIntArgument() + " | " + this.identifier.getIdentString());
                isCoiniumActive = true;
                break;
            case NotInitialized:
                LOG.i("isCoinium() == false | ExperimentIdentifier.NotInitialized");
                break;
            case Aborted:
                LOG.w("isCoinium() == false | ExperimentIdentifier.Aborted");
                break;
            case Every_Nth_Day_Freemium:
            case Every_Nth_Lockscreen_Freemium:
            default:
                ExceptionHandler.logAndSendException(new CoiniumCheckMissedCaseException(identifier));
        }

        return isCoiniumActive;
    }

    /**
     * Only the two Nth freemium arms are evaluated, and their evaluator's isConditionMet gives the
     * result; every other arm, and every early exit, yields false.
     */
    public boolean isFreemium() {

        boolean isFreemiumActive = false;

        LOG.v("isFreemium() - start checking");

        if (DevSwitchFactory.DEV_SWITCH_EXPERIMENTS.isDisableAll()) {
            return false;
        }

        if (!DbSingleton.isReady()) {
            LOG.e("DB not ready, returning false");
            return false;
        }

        // --- Check if macro already bought
        if (BillingSystem.isPremiumUserAccordingToDB()) {
            LOG.v("BillingSystem.isPremiumUserAccordingToDB() == true | returning FALSE for isFreemium()");
            return false;
        }

        // For example, Every_Nth_Day_Freemium with argument 3 builds an ExperimentNthDayEval(3)
        // and returns whatever its condition reports.
        switch (identifier) {
            case None:
                LOG.v("isFreemium() == false | ExperimentIdentifier.None");
                break;
            case ControlGroup:
                LOG.v("isFreemium() == false | ExperimentIdentifier.ControlGroup");
                break;
            case Every_Nth_Day_Freemium:
                ExperimentNthDayEval.initRequiredPreferences();
                LOG.i("isFreemium() == EVAL | ExperimentIdentifier.Every_Nth_Day_Freemium | " + this.identifier.getIntArgument());
                isFreemiumActive = new ExperimentNthDayEval(identifier.getIntArgument()).isConditionMet();
                break;
            case Every_Nth_Lockscreen_Freemium:
                LOG.i("isFreemium() == EVAL | ExperimentIdentifier.Every_Nth_Lockscreen_Freemium | " + this.identifier.getIntArgument());
                isFreemiumActive = new ExperimentNthLockscreenEval(identifier.getIntArgument()).isConditionMet();
                break;
            case Coinium:
                LOG.w("Coinium() == false | ExperimentIdentifier.Coinium");
                break;
            case NotInitialized:
                LOG.w("isFreemium() == false | ExperimentIdentifier.NotInitialized");
                break;
            case Aborted:
                LOG.w("isFreemium() == false | ExperimentIdentifier.Aborted");
                break;
            case Faulty:
                LOG.w("isFreemium() == false | ExperimentIdentifier.Faulty");
                break;
            default:
                ExceptionHandler.logAndSendException(new CoiniumCheckMissedCaseException(identifier));
        }

        return isFreemiumActive;
    }

    /**
     * Static, and it writes straight into the singleton, so it can run before or after
     * initFromTagManager.
     */
    public static void tryInitFromPreferences() {

        if (DevSwitchFactory.DEV_SWITCH_EXPERIMENTS.isDisableAll()) {
            LOG.w("tryInitFromPreferences() aborted");
            return;
        }

        if (!DbSingleton.isReady()) {
            return;
        }

        if (instance.initFromPrefDone.get()) {
            LOG.v("tryInitFromPreferences() - already executed once");
            return;
        }

        String expEnumIdent = ProxyPreferences.getPreferenceString(APP_PREFERENCE.EXPERIMENT_InExperiment_Enum);
        String expStringIdent = ProxyPreferences.getPreferenceString(APP_PREFERENCE.EXPERIMENT_InExperiment_Ident);
        LOG.v("tryInitFromPreferences() " + expEnumIdent + " | " + expStringIdent);

        // Both the enum name and the ident string must be non-empty; otherwise nothing changes and
        // the done flag stays false.
        if (StringUtils.notNullOrEmpty(expEnumIdent, expStringIdent)) {
            try {
                // valueOf throws on an unknown name; the catch below then leaves identifier
                // unchanged and the done flag false.
                ExperimentIdentifier decodedEnum = ExperimentIdentifier.valueOf(expEnumIdent);
                // The setters act on the enum constant itself, which the JVM holds only once, so
                // every reference to that constant sees these values.
                decodedEnum.setIdentString(expStringIdent);

                switch (decodedEnum) {
                    case Every_Nth_Day_Freemium:
                        // Falls back to 2 when no value is stored; the lockscreen arm below falls
                        // back to 10.
                        int nValue = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.EXPERIMENT_NthDay_Value, 2);
                        decodedEnum.setIntArgument(nValue);
                        break;
                    case Every_Nth_Lockscreen_Freemium:
                        int nlValue = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.EXPERIMENT_NthLockscreen_Value, 10);
                        decodedEnum.setIntArgument(nlValue);
                        break;
                    case Coinium:

                        // Three cases: a first-generation integer variant id, a second-generation
                        // stored name, or neither, in which case the name is derived from the
                        // ident string and then persisted.
                        if (ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.EXPERIMENT_Coinium_Value)) {
                            LOG.i("Detected coin experiment, first generation");
                            ToastCreator.showDevToast("Coin experiment, FIRST gen", ToastCreator.DevToast.CoinV1Info);
                            // Integer.MIN_VALUE is the fallback if the key cannot be read as an
                            // integer; tryGetCoinIdent later passes this argument to
                            // CoinVariant.fromId.
                            int coinVariantId = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.EXPERIMENT_Coinium_Value, Integer.MIN_VALUE);
                            decodedEnum.setIntArgument(coinVariantId);

                        } else if (ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.EXPERIMENT_Coinium_Second_Value)) {

                            String stringFromPref = ProxyPreferences.getPreferenceString(APP_PREFERENCE.EXPERIMENT_Coinium_Second_Value);
                            // The decoded value only drives the dev toast and the failure report;
                            // the active flags are not set again here.
                            TapInviteExpEnum decoded = TapInviteExpEnum.tryExtract(stringFromPref);

                            if (decoded != null) {
                                ToastCreator.showDevToast("Coin experiment, SECOND gen, GET from pref, OK = " + decoded, ToastCreator.DevToast.CoinV2Getting);
                            } else {
                                ToastCreator.showDevToast("Coin experiment, SECOND gen, GET from pref, FAIL", ToastCreator.DevToast.CoinV2Getting);
                                ExceptionHandler.logAndSendException(new ExperimentEvalException("2ndGenCoinDecodeEx_A"));
                            }
                        } else {

                            // Persisting the decoded name means the next restore takes the
                            // second-generation branch above.
                            TapInviteExpEnum fromTagManager = decodedEnum.tryExtractIdentEnum();
                            if (fromTagManager == null) {
                                ToastCreator.showDevToast("Coin experiment, SECOND gen, SET from pref, FAIL", ToastCreator.DevToast.CoinV2Setting);
                                ExceptionHandler.logAndSendException(new ExperimentEvalException("2ndGenCoinDecodeEx_B"));
                            } else {
                                ToastCreator.showDevToast("Coin experiment, SECOND gen, SET from pref, OK", ToastCreator.DevToast.CoinV2Setting);
                                ProxyPreferences.setPreferenceString(APP_PREFERENCE.EXPERIMENT_Coinium_Second_Value, fromTagManager.name());

                                if(fromTagManager.shouldShowInvite()) {
                                    ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.COINIUM_InviteFriends_Active, true);
                                }

                                if (fromTagManager.shouldShowTapjoy()) {
                                    ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.COINIUM_EarnCoins_Active, true);
                                }
                            }
                        }

                        break;
                }

                LOG.i("tryInitFromPreferences == " + decodedEnum);
                // Reached only if the switch finished without an exception, so the arm and the
                // done flag are always set together.
                instance.identifier = decodedEnum;
                instance.initFromPrefDone.set(true);

            } catch (Exception e) {
                // Any failure is logged and reported, leaving the held arm and the done flag
                // unchanged.
                ExceptionHandler.logSingleLineAndSendException(e);
            }

        } else {
            LOG.v("tryInitFromPreferences - Preference not stored yet");
        }
    }

    public static ExperimentState getInstance() {
        return instance;
    }

    /**
     * Faulty, Aborted and None all count as initialized; only the starting value returns true.
     */
    public static boolean isNotInitialized() {
        return instance.identifier == ExperimentIdentifier.NotInitialized;
    }

    /**
     * in case this experiment is coinium, return the currently active coinvariant
     * @return the current variant, or null in case we are not in the experiment
     */
    public CoinVariant tryGetCoinIdent() {
        // Returns null for every arm except Coinium; for Coinium the integer argument is mapped
        // through CoinVariant.fromId.
        return (instance.identifier == ExperimentIdentifier.Coinium) ? CoinVariant.fromId(instance.identifier.getIntArgument()) : null;
    }
}
