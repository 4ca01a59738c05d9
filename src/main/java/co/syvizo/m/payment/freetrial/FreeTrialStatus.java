/*
 * Status of a free trial, stored in FreeTrial as its numeric id; fromId maps an id back and
 * returns None for any id no constant has.
 */
package co.syvizo.m.payment.freetrial;

public enum FreeTrialStatus
{
    None        (0),
    NotAvailable(1),
    Inactive    (2),
    Active      (3),
    Expired     (4);

    public final int id;

    FreeTrialStatus(int id)
    {
        this.id = id;
    }

    public static FreeTrialStatus fromId(int id)
    {
        for(FreeTrialStatus freeTrialStatus : values())
        {
            if(freeTrialStatus.id == id)
                return freeTrialStatus;
        }

        return None;
    }
}
