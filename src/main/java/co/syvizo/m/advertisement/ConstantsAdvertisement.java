/*
 * Decides whether an ad should appear after a given number of questions in each exercise type, and
 * reports each decision to analytics. Every per-exercise check goes through countCheck, which
 * first asks canShowAds and then tests whether the count is a multiple of that exercise's
 * threshold. The install-version flag is computed once when the class loads, through Installation.
 */
package co.syvizo.m.advertisement;

import co.syvizo.m.advertisement.answerevent.AdCanShowEvent;
import co.syvizo.m.advertisement.answerevent.AdUserEvent;
import co.syvizo.m.misc.Installation;
import co.syvizo.m.payment.Payment;

/**
 * Class to calculate whether to show Ads & which Ads
 */
public class ConstantsAdvertisement {


    private static final boolean SHOW_ADS = false;
    private static boolean strictMode = true;

    private static final boolean FORCE_ADS = false;
    private static final boolean SAVE_FORCE_ADS = false;

    private static final int FIRST_ADVERTISEMENT_VERSION = 2009;
    // installed with a version from FIRST_ADVERTISEMENT_VERSION on
    private static final boolean isUserWithAdvertisementVersion = Installation.get().wasAbove(FIRST_ADVERTISEMENT_VERSION - 1);


    /*************************************************
     *                  Thesholds
     **************************************************/

    private static final int QUIZ_AD_THRESHOLD = 10;
    private static final int TYPE_TO_LEARN_AD_THRESHOLD = 5;
    private static final int LISTEN_AND_TYPE_AD_THRESHOLD = 5;
    private static final int CHECKPOINT_AD_THRESHOLD = 5;

    /**
     * Nothing in this method changes result from false, so it returns false. Both analytics events
     * are still sent on each call.
     */
    public static boolean canShowAds() {
        boolean result = false;

        /***********************        Checks      ************************************/
        boolean forceAdsCheck = FORCE_ADS;

        /***********************       Analytics    ************************************/
        AdCanShowEvent.send(forceAdsCheck, SHOW_ADS, Payment.isPremium(), isUserWithAdvertisementVersion, result);
        // Called on every check, so each question-count test also produces these analytics calls.
        AdUserEvent.trySend(forceAdsCheck);
        return result;
    }



    /************************************************************************************
     *                                 Question triggered Ads
     ************************************************************************************/

    public static boolean shouldShowQuizAd(int questionCount) {
        return countCheck(questionCount, QUIZ_AD_THRESHOLD);
    }

    public static boolean shouldShowTypeToLearnAd(int questionCount) {
        return countCheck(questionCount, TYPE_TO_LEARN_AD_THRESHOLD);
    }

    public static boolean shouldShowListenAndTypeAd(int questionCount) {
        return countCheck(questionCount, LISTEN_AND_TYPE_AD_THRESHOLD);
    }

    public static boolean shouldShowCheckpointAd(int questionCount) {
        return countCheck(questionCount, CHECKPOINT_AD_THRESHOLD);
    }

    /**
     * True only when ads are allowed and questions is a nonzero multiple of the threshold: with
     * threshold 5, counts 5 and 10 pass while 0 and 7 do not. The zero-threshold check keeps the
     * modulo from throwing ArithmeticException.
     */
    private static boolean countCheck(int questions, int doEveryXQuestions) {
        if (canShowAds()) {
            return questions != 0 && doEveryXQuestions != 0 && questions % doEveryXQuestions == 0;
        } else {
            return false;
        }
    }

    /************************************************************************************
     *                           Other Triggers for disabling Ads
     ************************************************************************************/

    public void enableStrictMode(boolean enable) {
        // Writes the static flag, so the change applies to every caller of isStrictMode, not just
        // this instance.
        ConstantsAdvertisement.strictMode = enable;
    }

    public static boolean isStrictMode () {
        return strictMode;
    }
}
