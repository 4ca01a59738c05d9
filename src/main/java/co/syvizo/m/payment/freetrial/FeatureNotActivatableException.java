package co.syvizo.m.payment.freetrial;

import co.syvizo.m.payment.PaymentFeature;

/**
 * Will be thrown if a not activatable Feature {@link PaymentFeature#hasFreeTrial()}
 * should be activatable via FreeTrial
 */
public class FeatureNotActivatableException extends IllegalStateException
{

    /**
     * Unchecked, so callers are not forced to catch it; activate() reports it rather than throwing
     * it.
     */
    public FeatureNotActivatableException(PaymentFeature paymentFeature)
    {
        // Uses the enum constant name, so the message reads as the feature's code identifier.
        super("Can't activate free trial for " + paymentFeature.name() + ". This feature has NO free trial!");
    }
}
