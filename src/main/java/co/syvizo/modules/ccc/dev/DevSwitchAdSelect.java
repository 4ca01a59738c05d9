/*
 * Ad provider switch holding a set of provider types, seeded with Inmobi only, from which
 * getCurrentProvider picks one. isActive always returns false, so the release check never reports
 * this switch.
 */
package co.syvizo.modules.ccc.dev;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.advertisement.data.AdProviderType;
import co.syvizo.modules.advertisement.exceptions.NoAdvertisementProviderSelectedException;

import java.util.HashSet;
import java.util.Random;

public class DevSwitchAdSelect implements DevSwitch
{
    private final String label;
    private final String description;

    private final HashSet<AdProviderType> providerTypes = new HashSet<AdProviderType>();

    public DevSwitchAdSelect(String label, String description)
    {
        this.label = label;
        this.description = description;
        providerTypes.add(AdProviderType.Inmobi);
    }

    @Override
    public boolean isActive()
    {
        return false;
    }

    public HashSet<AdProviderType> getAllProviders()
    {
        // Returns the live set, so any additions or removals by callers decide what
        // getCurrentProvider can pick.
        return providerTypes;
    }

    public AdProviderType getCurrentProvider()
    {
        // A single entry is returned directly without using Random.
        if (providerTypes.size() == 1)
        {
            return providerTypes.iterator().next();
        }
        else
        {
            int size = providerTypes.size();
            // Random.nextInt rejects 0, the empty case is handled below
            int item = size > 0 ? new Random().nextInt(size) : -1;

            int i = 0;
            // Walks the HashSet in its iteration order until the random index is reached. With
            // three entries and index 2, the third entry visited is returned.
            for(AdProviderType obj : providerTypes)
            {
                if (i == item)
                {
                    return obj;
                }
                i++;
            }

            // Reached only when the set is empty, because any index from 0 to size minus 1 is
            // matched inside the loop.
            if (providerTypes.size() == 0)
            {
                ExceptionHandler.logAndSendException(new NoAdvertisementProviderSelectedException());
            }

            return AdProviderType.NONE;
        }
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    @Override
    public String getDescription()
    {
        return description;
    }
}
