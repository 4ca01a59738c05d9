/*
 * Maps a row of the "sections" table, holding a title and a flag telling whether the user changed
 * that title, and exposes section-wide settings that are really stored on its packs. Every setting
 * method fetches the section's packs through SectionDao and applies the call to each one in list
 * order. The isEnabled variants and isAutoUpdate return true if at least one pack reports true,
 * and log a warning when a pack that reports false comes after one that reported true. Progress is
 * fetched once and cached on the instance.
 */
package co.syvizo.database.model;

import co.syvizo.database.dao.SectionDao;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.home.objects.ActivityType;
import co.syvizo.modules.home.objects.LocationFlag;
import co.syvizo.modules.home.objects.SettingDisplayable;
import co.syvizo.modules.log.LLog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import org.apache.commons.lang3.NotImplementedException;

@DatabaseTable(tableName = "sections")
public class Section extends SequentialModelParent implements SettingDisplayable
{

    /**
     * Shared logger for the warnings about mixed pack settings and the missing icon.
     */
    private static final LLog LOG = LLog.getLogger(Section.class);

    public static final String TITLE = "title";
    @DatabaseField(columnName = TITLE)
    @JsonProperty(TITLE)
    private String title;

    /**
     * The constant's name differs from the column it names; the column is "titleChangedByUser",
     * and the JSON property uses the same key.
     */
    public static final String CHANGED_BY_USER = "titleChangedByUser";
    @DatabaseField(columnName = CHANGED_BY_USER, defaultValue = "false")
    @JsonProperty(CHANGED_BY_USER)
    private boolean titleChangedByUser;

    /**
     * -1 is the "not yet computed" marker read by getProgress; any negative value means the next
     * call queries SectionDao again.
     */
    private float progress = -1;

    public int getSectionId()
    {
        return super.getId();
    }

    @Override
    public String getTitle()
    {
        return this.title;
    }

    @Override
    public ObjectType getObjectType()
    {
        return ObjectType.Section;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Asks SectionDao for the packs on every call, so each method below works on a freshly fetched
     * list and nothing is cached between calls.
     */
    public List<Pack> getPacks()
    {
        return SectionDao.queryForPacks(this.getId());
    }


    /**
     * Stops at the first legacy pack, so one legacy pack is enough; a section with no packs is not
     * legacy.
     */
    public boolean isLegacySection()
    {
        List<Pack> packList = this.getPacks();

        boolean isLegacy = false;
        for (Pack pack : packList)
        {
            if (pack.isLegacy())
            {
                isLegacy = true;
                break;
            }
        }
        return isLegacy;
    }

    /**
     * The icon comes from the first pack in the list SectionDao returns, so it depends on that
     * query's order. An empty section logs an error and returns null, so callers must handle null.
     */
    public String getIconUrl()
    {
        String string = null;
        List<Pack> packList = this.getPacks();
        if (packList.size() > 0)
        {
            Pack first = packList.get(0);
            string = first.getIconUrl();
        } else
        {
            LOG.e("getIconUrl will return NULL for section " + this);
        }

        return string;
    }

    @Override
    public String toString()
    {
        // A null title is printed as the text "null" by string concatenation.
        return "Id: " + String.valueOf(this.getId()) + ", title: " + this.getTitle();
    }

    /**
     * For packs [on, off], the second pack triggers the warning and the result is true. For [off,
     * on], no warning is logged, because the flag is still false when the off pack is seen.
     */
    @Override
    public boolean isAutoUpdate()
    {
        boolean isAutoUpdate = false;
        List<Pack> packList = this.getPacks();

        for (Pack pack : packList)
        {
            if(pack.isAutoUpdate())
            {
                isAutoUpdate = true;
            }
            else if (isAutoUpdate == true)
            {
                LOG.w("autoUpdate of section will hide conflicting setting for pack " + pack);
            }
        }

        return isAutoUpdate;
    }

    @Override
    public void disableAutoUpdate()
    {
        // Changes each pack in turn; if one pack throws, the packs after it keep their old
        // setting.
        for (Pack pack : this.getPacks())
        {
            pack.disableAutoUpdate();
        }
    }

    @Override
    public void enableAutoUpdate()
    {
        for (Pack pack : this.getPacks())
        {
            pack.enableAutoUpdate();
        }
    }

    @Override
    public void enable(ActivityType type, ActiveOn setting)
    {
        for (Pack pack : this.getPacks())
        {
            pack.enable(type, setting);
        }
    }

    @Override
    public void disable(ActivityType type, ActiveOn setting)
    {
        for (Pack pack : this.getPacks())
        {
            pack.disable(type, setting);
        }
    }

    @Override
    public void enable(LocationFlag type, ActiveOn setting)
    {
        for (Pack pack : this.getPacks())
        {
            pack.enable(type, setting);
        }
    }

    @Override
    public void disable(LocationFlag type, ActiveOn setting)
    {
        for (Pack pack : this.getPacks())
        {
            pack.disable(type, setting);
        }
    }

    /**
     * Same fan-out as the other enable and disable overloads, here keyed by a location profile.
     */
    public void enable(LocationProfile profile, ActiveOn lockscreen) {
        for (Pack p : getPacks()) {
            p.enable(profile, lockscreen);
        }
    }

    public void disable(LocationProfile profile, ActiveOn lockscreen) {
        for (Pack pack : this.getPacks())
        {
            pack.disable(profile, lockscreen);
        }
    }

    /**
     * Result is true if any pack is enabled for this profile and target. A pack that reports false
     * after an enabled one is only logged; it never changes the result back to false.
     */
    public boolean isEnabled(LocationProfile locationProfile, ActiveOn targetSetting) {

        boolean isActive = false;
        for (Pack pack : this.getPacks())
        {
            if (pack.isEnabled(locationProfile, targetSetting))
            {
                isActive = true;
            }
            else if (isActive)
            {
                LOG.w("isEnabled is not consistant in section " + this + " for " + pack);
            }
        }

        return isActive;
    }

    @Override
    public boolean isEnabled(ActivityType activityType, ActiveOn targetSetting)
    {
        boolean isActive = false;
        for (Pack pack : this.getPacks())
        {
            if (pack.isEnabled(activityType, targetSetting))
            {
                isActive = true;
            }
            else if (isActive)
            {
                LOG.w("isEnabled is not consistant in section " + this + " for " + pack);
            }
        }

        return isActive;
    }

    @Override
    public boolean isEnabled(LocationFlag type, ActiveOn setting) {
        boolean isActive = false;
        for (Pack pack : this.getPacks())
        {
            if (pack.isEnabled(type, setting))
            {
                isActive = true;
            }
            else if (isActive)
            {
                LOG.w("Inconsistent packs within section");
            }
        }

        return isActive;
    }

    /**
     * Only the profile's activity type is passed on, so two profiles with the same type give the
     * same answer.
     */
    public boolean isEnabled(ActivityProfile activityProfile, ActiveOn activeOn) {
        boolean isActive = false;
        for (Pack pack : this.getPacks())
        {
            if (pack.isEnabled(activityProfile.getActivityType(), activeOn))
            {
                isActive = true;
            }
            else if (isActive)
            {
                LOG.w("Incosistant pack flags");
            }
        }

        return isActive;
    }

    /**
     * Like isEnabled above, this reduces the profile to its activity type before delegating to
     * each pack.
     */
    public void enable(ActivityProfile profile, ActiveOn activeOn) {
        for (Pack pack : this.getPacks())
        {
            pack.enable(profile.getActivityType(), activeOn);
        }
    }

    public void disable(ActivityProfile profile, ActiveOn identifier) {
        for (Pack pack : this.getPacks())
        {
            pack.disable(profile.getActivityType(), identifier);
        }
    }

    /**
     * Unlike the other checks, this one returns at the first enabled pack and does not warn about
     * mixed settings.
     */
    @Override
    public boolean isEnabled(ActiveOn identifier) {
        boolean isActive = false;
        for (Pack p : this.getPacks())
        {
            if (p.isEnabled(identifier))
            {
                isActive = true;
                break;
            }
        }
        return isActive;
    }

    /**
     * Calculates the progress only once per section instance, so do not use this method
     * for a long running instance, since it will not be updated.
     */
    public float getProgress()
    {
        // If SectionDao returns 0.4, it is stored and later calls return 0.4 without querying
        // again. A negative result keeps the marker state, so the next call queries again.
        if (progress < 0)
        {
            this.progress = (float) SectionDao.getProgressForSection(this.getSectionId());
        }

        return progress;
    }

    @Override
    public void uninstall() {
        // Removes the packs one by one through each Pack's own uninstall.
        for(Pack p : getPacks()) {
            p.uninstall();
        }
    }

    @Override
    public void setUserSetManner(Manner flashcard) {
        throw new NotImplementedException("setUserSetManner() on sections not implemented yet");
    }

    @Override
    public Manner getUserSetManner() {
        throw new NotImplementedException("This might also need refactoring for mixed mode sections");
    }

    @Override
    public void enable(ActiveOn activeOn)
    {
        for (Pack p : getPacks()) {
            p.enable(activeOn);
        }
    }

    @Override
    public void disable(ActiveOn activeOn)
    {
        for (Pack p : getPacks())
        {
            p.disable(activeOn);
        }
    }

    public boolean isTitleChangedByUser()
    {
        return titleChangedByUser;
    }

    public void setTitleChangedByUser(boolean titleChangedByUser)
    {
        // The message is logged whatever value is passed, including false.
        LOG.d("Title for section " + this.getSectionId() + " changed by user.");
        this.titleChangedByUser = titleChangedByUser;
    }

}
