package co.syvizo.modules.billing.exceptions;

/**
 * An exception from the side of the CarrierBonus. Indicates if the problem is fatal.
 */
public class CarrierBonusUpdateException extends Exception
{
    private boolean isFatal = false;

    /**
     * isFatal is fixed at construction; the false initializer is always overwritten.
     */
    public CarrierBonusUpdateException(String msg, boolean isFatal)
    {
        super(msg);
        this.isFatal = isFatal;
    }

    public boolean isFatal()
    {
        return isFatal;
    }
}
