package co.syvizo.m.payment.freetrial;

import co.syvizo.m.payment.PaymentFeature;

/**
 * More then one FreeTrial objects for one PaymentFeature found in the DB!
 */
public class MultipleFreeTrialDBObjectsException extends IllegalStateException
{
    /**
     * Unchecked; thrown by FreeTrial.getByFeature when more than one row shares a feature id.
     */
    public MultipleFreeTrialDBObjectsException(PaymentFeature paymentFeature, int itemCount)
    {
        super("Multiple free trial objects for feature: " + paymentFeature.name() + ", item size in db: " + itemCount);
    }
}
