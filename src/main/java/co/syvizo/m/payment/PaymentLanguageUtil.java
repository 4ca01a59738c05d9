/*
 * Decides whether the payment screen should be offered for a set of requested target languages.
 * Premium users and users with no installed packs are never asked to pay. Otherwise the answer is
 * true as soon as one requested language is missing from the installed list.
 */
package co.syvizo.m.payment;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.TargetLanguageList;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.List;

public class PaymentLanguageUtil {


    private static final LLog LOG = LLogImpl.getLogger(PaymentLanguageUtil.class, true);

    public static boolean shoudlShowPayment(List<Integer> languages) {
        // The list is copied into an array for the varargs overload; a null element throws
        // NullPointerException when it is unboxed.
        int[] l = new int[languages.size()];

        for (int i = 0; i < languages.size(); ++i) {
            l[i] = languages.get(i);
        }

        return PaymentLanguageUtil.shoudlShowPayment(l);

    }


    public static boolean shoudlShowPayment(int... targetLanguages) {
        LOG.v("shouldShowPayment()");

        if (Payment.isPremium()) {
            LOG.d("User is already premium. shouldShowPayment == false");
            return false;
        }

        TargetLanguageList targetLanguageList = PackDao.getTargetLanguageList();
        if (targetLanguageList == null || targetLanguageList.isEmpty()) {
            LOG.i("User has no active pack installed. shouldShowPayment == false");
            return false;
        }

        // For example, with languages {1, 2} installed, a request for 1 and 3 returns true at 3.
        // An empty request never enters the loop and returns false.
        for (Integer wantedLang : targetLanguages) {
            if (targetLanguageList.contains(wantedLang) == false) {
                LOG.i("User requests (" + wantedLang + ") which is not on device! shouldShowPayment == true");
                return true;
            }
        }

        LOG.i("User requests only languages, which are on device. shouldShowPayment == false");
        return false;
    }

}
