/*
 * Scope over all packs of one class, built from a class id. The title and icon are read once at
 * construction and kept as fields. Items come from ScopeDao, positions use the CLASS column, and
 * editing is switched off. The session counts as invalid once the class update memory reports a
 * pack update for this class id.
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

public final class ScopeClass extends Scope {
    private static final LLog LOG = LLogImpl.getLogger(ScopeClass.class, true);

    /****************************
     * JSON Instance
     ****************************/

    private static final String CLASS_ID = "classId";
    @JsonProperty(CLASS_ID)
    private final int classId;

    private static final String CLASS_TITLE = "classTitle";
    @JsonProperty(CLASS_TITLE)
    private final String classTitle;

    private static final String CLASS_ICON = "classIcon";
    @JsonProperty(CLASS_ICON)
    private final String classIcon;



    @Override
    public boolean canEdit() {
        // Class scopes report that changes and settings cannot be done; createItemEditWish below
        // likewise returns null.
        return false;
    }

    @Override
    public ItemEditWish createItemEditWish() {
        return null;
    }

    protected ScopeClass (@JsonProperty(CLASS_ID) int classId) {
        // The pack list has to be passed to super first, so the class is looked up inline here and
        // looked up again on the next line.
        super(PackIdList.fromPackList(SemperClass.tryFindById(classId).getPacks()));
        SemperClassDataExtended classDataExtended = new SemperClassDataExtended_Impl(SemperClass.tryFindById(classId));

        this.classId = classId;
        this.classTitle = classDataExtended.getTitle();
        this.classIcon = classDataExtended.getIconUrl();

        // The creation timestamp is logged as a short time string to tell instances apart.
        LOG.d(".packTitle == " + this.classTitle + " | Scope-ID: " + TimeValueUtils.getForTimestamp_ShortTimeString(instanceCreatedAt));
    }

    @Override
    public ScopeDbColumn getDbColumn() {
        return ScopeDbColumn.CLASS;
    }

    @Override
    public String getIconUrl() {
        return classIcon;
    }

    @Override
    public ScopeContext getScopeContext() {
        return ScopeContext.CLASS_CONTEXT;
    }

    @Override
    public String getSessionInvalidReason() {
        if (isScopeSessionInvalid()) {
            // The reason includes the latest recorded pack updates, so the log shows which update
            // made the session invalid.
            return "ClassId '" + this.classId + "' was found in packUpdates: " + ClassesUpdatesMemory.packUpdates.getLastUpdatesAsString();
        }
        return "No reason found.";
    }

    @Override
    public String getTitle() {
        return classTitle;
    }

    @Override
    public boolean isScopeSessionInvalid() {
        // Valid until the update memory records a pack update for this class id; after that, the
        // cached items should be treated as stale.
        return ClassesUpdatesMemory.packUpdates.wasUpdated(classId);
    }

    @Override
    protected List<ScopeItem> loadItemsFromDb() {
        LOG.v("loadItemsIfRequired");
        // The query is built by ScopeDao for this scope.
        return ScopeDao.getItemsForScope(this);
    }

    @Override
    public boolean shouldBlockBackgroundUpdates() {
        // Unlike the base default of false, class scopes ask for background updates to be blocked.
        return true;
    }

}
