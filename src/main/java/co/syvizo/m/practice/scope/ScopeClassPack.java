/*
 * Represents a practice scope covering one pack inside a class. The pack list goes to the Scope
 * base, and the class title and icon are looked up once in the constructor and kept for display.
 * Its class context and class column make ScopeDao build the class-ordering subquery and sort by
 * class position. Its session counts as invalid whenever the class id appears in the recorded pack
 * updates.
 */
package co.syvizo.m.practice.scope;

import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.classroom.database.SemperClassDataExtended_Impl;
import co.syvizo.m.classroom.memory.ClassesUpdatesMemory;
import co.syvizo.m.editor.data.ItemEditWish;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public final class ScopeClassPack extends Scope
{
    private static final LLog LOG = LLogImpl.getLogger(ScopeClassPack.class, true);

    private static final String CLASS_TITLE = "classTitle";
    private static final String CLASS_ICON = "classIcon";
    private static final String CLASS_ID = "classId";

    @JsonProperty(CLASS_TITLE)
    private final String classTitle;

    @JsonProperty(CLASS_ICON)
    private final String classIcon;

    @JsonProperty(CLASS_ID)
    private final int classId;


    //region Constructor
    protected ScopeClassPack(@JsonProperty("packIdList") PackIdList packIdList, @JsonProperty(CLASS_ID) int classId)
    {
        super(packIdList);

        LOG.d("For single pack in class: " + packIdList);
        this.classId = classId;

        // Title and icon are copied once at construction, so getTitle and getIconUrl return these
        // snapshots rather than querying the class again.
        SemperClassDataExtended semperClass = new SemperClassDataExtended_Impl(SemperClass.tryFindById(classId));
        classTitle = semperClass.getTitle();
        classIcon = semperClass.getIconUrl();

        LOG.d(".packTitle == " + classTitle + " | Scope-ID: " + TimeValueUtils.getForTimestamp_ShortTimeString(this.instanceCreatedAt));
    }
    //endregion

    @Override
    public ItemEditWish createItemEditWish()
    {
        // Returns null, so callers must cope with this scope offering no edit wish; canEdit
        // likewise reports false.
        return null;
    }

    @Override
    public ScopeDbColumn getDbColumn()
    {
        return ScopeDbColumn.CLASS;
    }

    @Override
    public ScopeContext getScopeContext()
    {
        return ScopeContext.CLASS_CONTEXT;
    }

    @Override
    public String getTitle()
    {
        return classTitle;
    }

    @Override
    public boolean isScopeSessionInvalid()
    {
        // Becomes true as soon as the pack-update memory records this class id, independent of
        // which pack this scope holds.
        return ClassesUpdatesMemory.packUpdates.wasUpdated(classId);
    }

    @Override
    public String getSessionInvalidReason()
    {
        if (! isScopeSessionInvalid())
        {
            return "No reason found.";
        }
        else
        {
            return "ClassId '" + classId + "' was found in packUpdates: " + ClassesUpdatesMemory.packUpdates.getLastUpdatesAsString();
        }
    }

    @Override
    protected List<ScopeItem> loadItemsFromDb()
    {
        LOG.v("loadItemsIfRequired");
        // Runs the query string held on the base scope through ScopeDao; a failing query yields an
        // empty list rather than an exception.
        return ScopeDao.getItemsForScope(this);
    }

    @Override
    public boolean shouldBlockBackgroundUpdates()
    {
        return true;
    }

    @Override
    public String getIconUrl()
    {
        return classIcon;
    }

    @Override
    public boolean canEdit()
    {
        return false;
    }
}
