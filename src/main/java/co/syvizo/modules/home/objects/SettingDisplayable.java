/*
 * Settings contract for packs and sections. It covers per-ActiveOn enable state, optionally
 * narrowed by activity type or location, plus auto-update, a user-set Manner, the object's kind,
 * and uninstall.
 */
package co.syvizo.modules.home.objects;

import co.syvizo.database.model.Manner;

/**
 * Packs and Sections share the same displayed settings, which are abstracted by this interface.
 */
public interface SettingDisplayable
{
    /**
     * Returned by getObjectType to tell which of the two kinds of object a setting belongs to.
     */
    public  static enum ObjectType{Pack, Section};

    public String getTitle();
    public boolean isEnabled(ActiveOn activeOn);
    /**
     * Enable state comes in three overloads: ActiveOn alone, ActiveOn with an ActivityType, or
     * ActiveOn with a LocationFlag. enable and disable mirror the same three forms.
     */
    public boolean isEnabled(ActivityType activityType, ActiveOn activeOn);
    public boolean isEnabled(LocationFlag LocationFlag, ActiveOn activeOn);

    public void enable(ActiveOn activeOn);
    public void enable(ActivityType activityType, ActiveOn activeOn);
    public void enable(LocationFlag LocationFlag, ActiveOn activeOn);

    public void disable(ActiveOn activeOn);
    public void disable(ActivityType activityType, ActiveOn activeOn);
    public void disable(LocationFlag LocationFlag, ActiveOn activeOn);

    public void disableAutoUpdate();
    public void enableAutoUpdate();
    public boolean isAutoUpdate();


    public void setUserSetManner(Manner manner);
    public Manner getUserSetManner();

    public ObjectType getObjectType();

    public void uninstall();
}
