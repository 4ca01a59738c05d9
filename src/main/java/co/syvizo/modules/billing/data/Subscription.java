/*
 * Lists the two subscription products with their store item names and collects those names into a
 * list in declaration order, MONTHLY first.
 */
package co.syvizo.modules.billing.data;

import java.util.ArrayList;
import java.util.List;

public enum Subscription
{
    MONTHLY("semper_subscription.a_month01"),
    YEARLY("semper_subscription.a_month12");

    private final String itemName;


// ------------------------------------------------------
    // Lifecycle
// ------------------------------------------------------

    Subscription(String itemName)
    {
        this.itemName = itemName;
    }

    public String getItemName()
    {
        return itemName;
    }

    /**
     * Builds a new ArrayList on each call, so a caller can change it without affecting the enum.
     */
    public static List<String> getItemNamesAsStringList()
    {
        List<String> itemNames = new ArrayList<String>();

        for (Subscription id : Subscription.values())
        {
            itemNames.add(id.getItemName());
        }

        return itemNames;
    }
}
