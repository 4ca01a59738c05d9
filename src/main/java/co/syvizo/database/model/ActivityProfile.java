/*
 * Persists one activity profile: which static profile it stands for, whether it is enabled or the
 * current activity, and, for each of the lockscreen, pre-app and practice screens, whether newly
 * added packs are activated there automatically. Name, image and activity type are all derived
 * from the stored static profile id through StaticActivityProfile. Each mutator here changes one
 * flag and then saves the whole row at once through ActivityRecognitionProfileDao.update, so the
 * handled cases need no separate save by the caller.
 */
package co.syvizo.database.model;

import android.content.Context;

import co.syvizo.database.dao.ActivityRecognitionProfileDao;
import co.syvizo.modules.addons.impl.activity.data.StaticActivityProfile;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.home.objects.ActivityType;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashSet;
import java.util.Set;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.database.model.SequentialModelParent;

@DatabaseTable(tableName = "activity_profiles")
public class ActivityProfile extends SequentialModelParent
{
    private static final LLog LOG = LLogImpl.getLogger(ActivityProfile.class);

    @DatabaseField(columnName = IS_ENABLED)
    private boolean isEnabled;

    @DatabaseField(columnName = IS_CURRENT_ACTIVITY)
    private boolean isCurrentActivity;

    @DatabaseField(columnName = AUTO_ACTIVATE_NEW_PACKS_ON_LOCKSCREEN)
    private boolean autoActivateNewPackOnLockscreen;

    @DatabaseField(columnName = AUTO_ACTIVATE_NEW_PACKS_ON_PREAPP)
    private boolean autoActivateNewPackOnPreApp;

    @DatabaseField(columnName = AUTO_ACTIVATE_NEW_PACKS_ON_PRACTICE)
    private boolean autoActivateNewPackOnPractice;

    /**
     * Stores StaticActivityProfile.getValue(). The column is named staticActivityProfiles rather
     * than after the field, so queries must use STATIC_PROFILE_ID.
     */
    @DatabaseField(columnName = STATIC_PROFILE_ID)
    private int staticActivityProfileId;

    public static final String IS_ENABLED = "isEnabled";
    public static final String IS_CURRENT_ACTIVITY = "isCurrentActivity";
    public static final String AUTO_ACTIVATE_NEW_PACKS_ON_LOCKSCREEN = "autoActivateNewPackOnLockscreen";
    public static final String AUTO_ACTIVATE_NEW_PACKS_ON_PREAPP = "autoActivateNewPackOnPreApp";
    public static final String AUTO_ACTIVATE_NEW_PACKS_ON_PRACTICE = "autoActivateNewPackOnPractice";
    public static final String STATIC_PROFILE_ID = "staticActivityProfiles";

    /**
     * ORMLite and the other constructor both run this. New profiles therefore auto-activate new
     * packs on all three screens, while isEnabled and isCurrentActivity start false.
     */
    public ActivityProfile()
    {
        autoActivateNewPackOnLockscreen = true;
        autoActivateNewPackOnPreApp = true;
        autoActivateNewPackOnPractice = true;
    }

    public ActivityProfile(StaticActivityProfile profile)
    {
        this();
        this.staticActivityProfileId = profile.getValue();
    }

    /**
     * Looks up the localized name through the static profile's string resource id, so a Context
     * with resources is required.
     */
    public String getName(Context context)
    {
        return context.getResources().getString(getStaticActivityProfiles().getNameResId());
    }

    public int getImageResourceId()
    {
        return getStaticActivityProfiles().getImageResId();
    }

    public StaticActivityProfile getStaticActivityProfiles()
    {
        return StaticActivityProfile.tryGetFromInt(staticActivityProfileId);
    }

    public boolean isEnabled()
    {
        return isEnabled;
    }

    public boolean isCurrentActivity()
    {
        return isCurrentActivity;
    }

    /**
     * Returns all `ActiveOn` settings where this setting is enabled
     * @return
     * Returns all `ActiveOn` settings where this setting is enabled
     */
    public Set<ActiveOn> getActiveOnForNewPacks()
    {
        // Builds a new set on each call, empty when all three flags are off. With lockscreen and
        // practice on and pre-app off, it holds LOCKSCREEN and PRACTICE.
        HashSet<ActiveOn> result = new HashSet<>();
        if(autoActivateNewPackOnLockscreen)
        {
            result.add(ActiveOn.LOCKSCREEN);
        }

        if(autoActivateNewPackOnPractice)
        {
            result.add(ActiveOn.PRACTICE);
        }

        if(autoActivateNewPackOnPreApp)
        {
            result.add(ActiveOn.PRE_APP);
        }

        return result;
    }

    /**
     * Returns true or false, depending if new packs for given ActiveOn setting should automatically be activated or not
     * @param targetSetting
     * @return
     * Returns true or false, depending if new packs for given ActiveOn setting should automatically be activated or not
     */
    public boolean isActiveForNewPacks(ActiveOn targetSetting)
    {
        boolean result = false;
        // A null argument throws NullPointerException here, because Java switches on an enum by
        // calling ordinal().
        switch (targetSetting)
        {
            case LOCKSCREEN:
                return autoActivateNewPackOnLockscreen;
            case PRE_APP:
                return autoActivateNewPackOnPreApp;
            case PRACTICE:
                return autoActivateNewPackOnPractice;
            // Any ActiveOn value other than the three handled ones logs an error and falls through
            // to return false.
            default:
                LOG.e("Can't query for this " + targetSetting);
        }

        return result;
    }

    /**
     * Turns auto-activation on for one screen and saves immediately; unhandled values only log,
     * and the row is not saved.
     */
    public void setEnabledForNewPacks(ActiveOn targetSetting)
    {
        switch (targetSetting)
        {
            case LOCKSCREEN:
                autoActivateNewPackOnLockscreen = true;
                ActivityRecognitionProfileDao.update(this);
                break;
            case PRE_APP:
                autoActivateNewPackOnPreApp = true;
                ActivityRecognitionProfileDao.update(this);
                break;
            case PRACTICE:
                autoActivateNewPackOnPractice = true;
                ActivityRecognitionProfileDao.update(this);
                break;
            default:
                LOG.e("Can't configure this " + targetSetting);
        }
    }

    /**
     * Mirror of setEnabledForNewPacks: clears the flag for one screen and saves immediately, with
     * the same logging-only path for unhandled values.
     */
    public void setDisabledForNewPacks(ActiveOn targetSetting)
    {
        switch (targetSetting)
        {
            case LOCKSCREEN:
                autoActivateNewPackOnLockscreen = false;
                ActivityRecognitionProfileDao.update(this);
                break;
            case PRE_APP:
                autoActivateNewPackOnPreApp = false;
                ActivityRecognitionProfileDao.update(this);
                break;
            case PRACTICE:
                autoActivateNewPackOnPractice = false;
                ActivityRecognitionProfileDao.update(this);
                break;
            default:
                LOG.e("Can't configure this " + targetSetting);
        }
    }

    /**
     * Maps ON_THE_MOVE and IN_ONE_PLACE to the matching ActivityType; any other static profile
     * logs and yields null, so callers must handle null.
     */
    public ActivityType getActivityType()
    {
        StaticActivityProfile staticProfile = getStaticActivityProfiles();

        switch (staticProfile)
        {
            case ON_THE_MOVE:
                return ActivityType.ON_THE_MOVE;
            case IN_ONE_PLACE:
                return ActivityType.IN_ONE_PLACE;
            default:
                LOG.e("Unmapped index " + staticProfile);
                return null;
        }
    }

    /**
     * Clears the enabled flag and writes the row at once; enable below is its exact counterpart.
     */
    public void disable()
    {
        LOG.i("disable() " + this);
        isEnabled = false;
        ActivityRecognitionProfileDao.update(this);
    }

    public void enable()
    {
        LOG.i("enable() " + this);
        isEnabled = true;
        ActivityRecognitionProfileDao.update(this);
    }

    /**
     * Shows only the static profile's enum name, none of the flags.
     */
    @Override
    public String toString()
    {
        StaticActivityProfile staticProfile = StaticActivityProfile.tryGetFromInt(staticActivityProfileId);

        return "ActivityProfile: " + staticProfile.name();
    }
}
