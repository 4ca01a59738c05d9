/*
 * Scope limited to a list of packs. It takes its title and icon URL from the first pack and loads
 * its items through ScopeDao.getItemsForScope. Jackson rebuilds it from the "packIdList" property,
 * and the title and icon are serialized under packTitle and packIcon.
 */
package co.syvizo.m.practice.scope;

import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.editor.data.ItemEditWish;
import co.syvizo.m.getpacks.data.core.Pack;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public final class ScopePack extends Scope {

    private static final LLog LOG = LLogImpl.getLogger(ScopePack.class, true);
    private static final String PACK_TITLE = "packTitle";
    private static final String PACK_ICON = "packIcon";

    @JsonProperty(PACK_TITLE)
    private final String packTitle;

    @JsonProperty(PACK_ICON)
    private final String packIcon;

    protected ScopePack(@JsonProperty("packIdList") PackIdList packIdList) {
        super(packIdList);

        // An empty list is reported as an exception, and the scope gets "ERROR" as title and icon
        // instead of failing to construct.
        if (packIdList.isEmpty()) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            packTitle = "ERROR";
            packIcon = "ERROR";

        } else {
            // toPackList() is called once for each field; both calls read the same first pack.
            packTitle = packIdList.toPackList().first().getTitle();
            packIcon = packIdList.toPackList().first().getIconUrl();
        }

        LOG.d(".packTitle == " + packTitle + " | Scope-ID: " + TimeValueUtils.getForTimestamp_ShortTimeString(instanceCreatedAt));
    }

    /**
     * Wraps the single pack in a PackIdList and delegates to the main constructor.
     */
    protected ScopePack(Pack pack) {
        this(PackIdList.forPack(pack));
    }

    @Override
    public ItemEditWish createItemEditWish() {
        // Edits go to the first pack only, even when the scope spans several packs.
        return ItemEditWish.forPackId(getPackIdList().first());
    }


    @Override
    public ScopeDbColumn getDbColumn() {
        // This is the column ScopeItemsUpdateBatch writes the scope positions into.
        return ScopeDbColumn.PACK;
    }

    @Override
    public String getIconUrl() {
        return packIcon;
    }

    @Override
    public ScopeContext getScopeContext() {
        return ScopeContext.PACK_CONTEXT;
    }

    @Override
    public String getTitle() {
        return packTitle;
    }

    @Override
    protected List<ScopeItem> loadItemsFromDb() {
        LOG.v("loadItemsFromDb");
        return ScopeDao.getItemsForScope(this);
    }
}
