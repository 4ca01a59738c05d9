/*
 * Decides which bulletin content types are available, based on the LearnOMeter switch as it stands
 * when this switch is constructed. The type set is built once in the constructor and is never left
 * empty. The availability queries and getCurrent all read this same set.
 */
package co.syvizo.a.dev.switches;

import co.syvizo.m.application.dev.DevSwitchBase;
import co.syvizo.m.application.dev.DevSwitchCore;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.bulletin.BulletinType;
import co.syvizo.m.bulletin.exceptions.NoBulletinTypeAvailableException;

import java.util.HashSet;

public class DevSwitchBulletin extends DevSwitchBase implements DevSwitchCore
{
    /**
     * The LearnOMeter switch must already be configured, because its state is read once here.
     * Later changes to it are not reflected in availableTypes.
     */
    public final DevSwitchLearnOMeter devSwitchLearnOMeter;
    private final HashSet<BulletinType> availableTypes;

    public DevSwitchBulletin(DevSwitchLearnOMeter devSwitchLearnOMeter)
    {
        super("Bulletin", "Orchestrates shoutbar and LearnOmeter", false);
        this.devSwitchLearnOMeter = devSwitchLearnOMeter;
        availableTypes = new HashSet<BulletinType>();

        if (devSwitchLearnOMeter.isFeatureEnabled())
        {
            availableTypes.add(BulletinType.Speedometer);
        }

        // BulletinType.None fills an otherwise empty set. For example, with LearnOMeter disabled
        // the set is {None}; with it enabled the set is {Speedometer}.
        if (availableTypes.size() == 0)
        {
            availableTypes.add(BulletinType.None);
        }
    }

    /**
     * This returns true regardless of the available types.
     */
    public boolean shouldHideShoutbar() { return true; }


    /**
     * This returns the field itself, so a caller that modifies the returned set changes what the
     * other methods see.
     */
    public HashSet<BulletinType> getAvailableContentTypes()
    {
        return availableTypes;
    }

    public boolean isNotAvailable(BulletinType type)
    {
        return !isAvailable(type);
    }
    private boolean isAvailable(BulletinType type)
    {
        return getAvailableContentTypes().contains(type);
    }

    /**
     * The first element of the set is taken. The set holds one element after construction, so the
     * result is well defined; with several elements, HashSet iteration order would decide. An
     * empty set is reported through ExceptionHandler, and Shoutbar is returned instead.
     */
    public BulletinType getCurrent()
    {
        final BulletinType type;

        if (getAvailableContentTypes().size() == 0)
        {
            ExceptionHandler.logAndSendException(new NoBulletinTypeAvailableException());
            type = BulletinType.Shoutbar;
        }
        else
        {
            type = getAvailableContentTypes().iterator().next();
        }

        return type;
    }
}
