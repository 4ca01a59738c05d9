/*
 * Maps each kind of browsing element to the builder that creates its view holder, so the ordinal
 * of a constant can serve as a numeric view type.
 */
package co.syvizo.m.getpacks.data.ui;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.browsing.BrowsingElementViewHolder;
import co.syvizo.m.getpacks.browsing.views.BrowsingEmptyView;
import co.syvizo.m.getpacks.views.GetPacksCustomBlockView;
import co.syvizo.m.getpacks.views.GetPacksHalfButtonView;
import co.syvizo.m.getpacks.views.GetPacksHeaderView;
import co.syvizo.m.getpacks.views.GetPacksLineButtonView;
import co.syvizo.m.getpacks.views.PackElementView;

public enum JsonViewElementType
{
    Empty       (new BrowsingEmptyView.ViewHolder.Builder()),
    Header      (new GetPacksHeaderView.ViewHolder.Builder()),
    CustomBlock (new GetPacksCustomBlockView.ViewHolder.Builder()),
    HalfButton  (new GetPacksHalfButtonView.ViewHolder.Builder()),
    LineButton  (new GetPacksLineButtonView.ViewHolder.Builder()),
    Pack        (new PackElementView.ViewHolder.Builder());

    private static final LLog LOG = LLogImpl.getLogger(JsonViewElementType.class);

    /**
     * One builder instance per constant, shared by every lookup of that type.
     */
    public final BrowsingElementViewHolder.BuilderBase builder;

    JsonViewElementType(BrowsingElementViewHolder.BuilderBase builder)
    {
        this.builder = builder;
    }

    public static JsonViewElementType byViewType(int viewType)
    {
        // viewType must be an ordinal: Empty is 0 and Pack is 5. A value outside 0..5 throws
        // ArrayIndexOutOfBoundsException, and reordering the constants changes which view a number
        // means.
        return JsonViewElementType.values()[viewType]; //viewType = enum ordinal
    }
}
