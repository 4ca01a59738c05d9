/*
 * Maps each of the two activity types to its matching StaticActivityProfile constant. The profile
 * is fixed at construction and read through getProfile.
 */
package co.syvizo.modules.home.objects;

import co.syvizo.modules.addons.impl.activity.data.StaticActivityProfile;

public enum  ActivityType
{
    ON_THE_MOVE (StaticActivityProfile.ON_THE_MOVE),
    IN_ONE_PLACE (StaticActivityProfile.IN_ONE_PLACE);

    private StaticActivityProfile profile;

    ActivityType(StaticActivityProfile activityConstant)
    {
        this.profile = activityConstant;
    }

    public StaticActivityProfile getProfile()
    {
        return profile;
    }
}
