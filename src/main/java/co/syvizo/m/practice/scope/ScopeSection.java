/*
 * Scope built from one or more sections: the constructor turns the section id list into the pack
 * ids the base Scope works on, and keeps the first section's title and icon for display. The other
 * overrides report the fixed section column and context, return the kept title and icon, and hand
 * item loading to ScopeDao.
 */
package co.syvizo.m.practice.scope;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.editor.data.ItemEditWish;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionIdList;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public final class ScopeSection extends Scope {

    private static final LLog LOG =  LLogImpl.getLogger(ScopeSection.class, true);

    /**
     * These keys are shared by the field annotations and the list constructor's parameter, so both
     * use the same JSON name.
     */
    private static final String SECTION_ICON = "sectionIcon";
    private static final String SECTION_LIST = "sectionIdList";
    private static final String SECTION_TITLE = "sectionTitle";

    @JsonProperty(ScopeSection.SECTION_LIST)
    private final SectionIdList sectionIdList;

    @JsonProperty(ScopeSection.SECTION_TITLE)
    private final String sectionTitle;

    @JsonProperty(ScopeSection.SECTION_ICON)
    private final String sectionIcon;

    /**
     * A single section is wrapped in an id list, so the title and icon come from that section.
     */
    protected ScopeSection(Section section) {
        this(SectionIdList.forSection(section));
    }

    /**
     * @param idList
     *      Title and icon are taken from the first section in this list
     */
    protected ScopeSection(@JsonProperty(SECTION_LIST) SectionIdList idList) {
        // The base scope receives the ids of the packs that the listed sections resolve to.
        super(idList.toPackList().toPackIdList());
        this.sectionIdList = idList;

        // An empty list has no first section to read, so the failure is reported without throwing
        // and both display fields get the literal ERROR, which lets the scope still be built.
        if (idList.isEmpty()) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            this.sectionTitle = "ERROR";
            this.sectionIcon = "ERROR";
        } else {
            this.sectionTitle = idList.firstAsSection().getTitle();
            this.sectionIcon = idList.firstAsSection().getIconUrl();
        }

        // instanceCreatedAt comes from Scope; its short time string tags the log line so separate
        // scope instances can be told apart.
        LOG.d(".packTitle == " + sectionTitle + " | Scope-ID: " + TimeValueUtils.getForTimestamp_ShortTimeString(instanceCreatedAt));
    }

    @Override
    public ItemEditWish createItemEditWish() {
        // The edit wish points at the first section id only, even when the list holds several.
        return ItemEditWish.forSectionId(sectionIdList.first());
    }

    @Override
    public ScopeDbColumn getDbColumn() {
        return ScopeDbColumn.SECTION;
    }

    @Override
    public String getIconUrl() {
        return sectionIcon;
    }

    @Override
    public ScopeContext getScopeContext() {
        return ScopeContext.SECTION_CONTEXT;
    }

    @Override
    public String getTitle() {
        return sectionTitle;
    }

    @Override
    protected List<ScopeItem> loadItemsFromDb() {
        LOG.v("loadItemsIfRequired");
        // ScopeDao fetches the items for this scope on every call; this class keeps no copy of
        // them.
        return ScopeDao.getItemsForScope(this);
    }
}
