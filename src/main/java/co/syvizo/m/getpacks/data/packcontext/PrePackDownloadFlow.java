package co.syvizo.m.getpacks.data.packcontext;

import android.support.annotation.NonNull;

import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.application.database.model.UserUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.payment.Payment;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

/**
 * Flow steps to finish before a pack will install
 */
public enum PrePackDownloadFlow {

    /**
     * Install the Pack
     */
    InstallPack,

    /**
     * Ask user if he wants to install the pack via payment
     */
    AskForPayment,

    /**
     * Show Login modal than install Pack
     */
    ShowLoginDialog;

    private static final LLog LOG = LLogImpl.getLogger(PrePackDownloadFlow.class);

    /**
     * Based on the targetLanguage decide if we need payment
     * @param targetLanguage target language of the pack
     * @return Download Method to follow
     */
    public static PrePackDownloadFlow adjustFor(int targetLanguage) {
        LOG.v("adjustFor(" + targetLanguage + ")");

        // The payment check comes first. A pack that needs payment never reaches the login check
        // here.
        if (Payment.shouldShowPaymentDialogForNewLang(new int[]{targetLanguage})) {
            return AskForPayment;
        } else {
            return adjustForLogin();
        }
    }

    /**
     * Decides whether the login dialog should be shown before installing
     * @return Download Method which can be used
     */
    @NonNull
    public static PrePackDownloadFlow adjustForLogin() {
        LOG.v("adjustForLogin()");

        /* Avoid to show dialog twice. */
        boolean seenOnce = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_LOG_IN_ON_PACK_INSTALL_DIALOG_SEEN, false);

        // Known users never see the login dialog. Other users skip it once they have seen it.
        if (UserUtils.isKnownUser() || seenOnce) {
            return InstallPack;
        } else {
            return ShowLoginDialog;
        }
    }







    /********************************************* Interface *********************************************/
    /**
     * To listen for the answers of the PrePackDownloadFlow StateMachine
     */
    public interface Listener {

        /**
         * Pre Pack Download is complete
         *
         * @param preparationType the PrePackDownloadFlow step to follow
         * @param neuManner the Manner which will be used by Download, may be null
         */
        void onFlowAdjustmentDone(PrePackDownloadFlow preparationType, Manner neuManner);
    }
}
