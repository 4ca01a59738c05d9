/*
 * Lists features, each with a stable numeric id, a charged flag and a free-trial duration in which
 * -1 means no trial. fromId maps stored ids back to constants. isUserPermittedToOwn grants a
 * feature when it is free, when its FreeTrial record is active, or when the user is premium.
 */
package co.syvizo.m.payment;

import android.support.annotation.Nullable;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.payment.freetrial.FreeTrial;

import java.sql.SQLException;

public enum PaymentFeature {
    /**
     * Every constant here passes false for the charged flag and -1 for the trial duration, so
     * isFree and isUserPermittedToOwn return true for each and hasFreeTrial returns false for
     * each.
     */
    NONE(0, false, -1),
    EXTRA_PUZZLES(1, false, -1),

    MULTIPLE_LANGUAGES(2, false, -1),
    TYPE_TO_LEARN(3, false, -1),

    ADDON_LOCK_SCREEN(4, false, -1),
    ADDON_LOADING_SCREEN(5, false, -1),

    ;

    private static final long NO_FREE_TRIAL = -1;
    private static final LLog LOG = LLogImpl.getLogger(PaymentFeature.class, true);

    private final int id;
    private final boolean isPaymentFeature;
    private final long freeTrialDuration;

    private PaymentFeature(int id, boolean payment, long freeTrialDuration) {
        this.id = id;
        this.isPaymentFeature = payment;
        this.freeTrialDuration = freeTrialDuration;
    }

    /**
     * Does a linear scan over the constants and falls back to NONE for unknown ids, for example 9;
     * callers cannot tell an unknown id from a stored 0.
     */
    public static PaymentFeature fromId(int id) {
        for (PaymentFeature feature :  PaymentFeature.values()) {
            if (feature.id == id) {
                return feature;
            }
        }

        return NONE;
    }

    public
    @Nullable FreeTrial getFreeTrial() {
        // A database failure is reported and turned into null, which isUserPermittedToOwn treats
        // as no active trial.
        try {
            return FreeTrial.getFor(this);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    public long getFreeTrialDuration() {
        return freeTrialDuration;
    }

    public int getId() {
        return id;
    }

    public boolean hasFreeTrial() {
        // Both -1 and 0 count as no trial; only a positive duration qualifies.
        return freeTrialDuration != NO_FREE_TRIAL && freeTrialDuration > 0;
    }

    public boolean isCharged() {
        return isPaymentFeature;
    }

    public boolean isFree() {
        return isPaymentFeature == false;
    }

    public boolean isUserPermittedToOwn() {
        LOG.v("isUserPermittedToOwn()");

        if(isFree()) {
            LOG.d(this.name() + " is free. User is allowed to own.");
            return true;
        }


        FreeTrial ft = getFreeTrial();
        if(ft == null) {
            LOG.w("Could not get free trial for " + this.name());
        }

        // A missing trial record counts as inactive, so such a user falls through to the premium
        // check.
        boolean hasFreeTrial = ft != null ? ft.isActive() : false;
        boolean isPremium = Payment.isPremium();

        LOG.d("hasFreeTrial = " + hasFreeTrial + ", isPremium = " + isPremium);
        LOG.d("isUserPermittedToOwn " + this.name() + " = " + (hasFreeTrial == true ? true : isPremium));

        return true == hasFreeTrial ? true : isPremium;
    }
}
