package co.syvizo.m.section.packsoverview.items;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.moremenu.MoreMenu;
import co.syvizo.m.moremenu.MoreMenuItemList;

public class SectionPackUiItemData {

    private static final LLog LOG = LLogImpl.getLogger(SectionPackUiItemData.class);

    /** Reference to the pack held by this object. */
    public final Pack pack;

    /** Reference to the menu listener that will be informed about {@linkplain co.syvizo.m.moremenu.MoreMenuItemBase menu items} of a section pack item being clicked. */
    private final SectionPackOverviewUiItem.MenuListener menuListener;

    /**
     * Null until the first bind, then replaced on every bind. Supplies the adapter position
     * reported with menu clicks.
     */
    @Nullable
    private RecyclerView.ViewHolder viewHolder;

    /**
     * Container of the data needed to build a {@link SectionPackOverviewUiItem}.
     *
     * @param pack         The pack reference.
     * @param menuListener Reference to a listener object that wants to be informed about {@link co.syvizo.m.moremenu.MoreMenuItemBase menu items}
     *                     of a section pack ui item being clicked.
     */
    public SectionPackUiItemData(Pack pack, SectionPackOverviewUiItem.MenuListener menuListener) {
        this.pack = pack;
        this.menuListener = menuListener;
    }

    /**
     * @param option The menu option for which to create a {@link android.view.View.OnClickListener}.
     * @return The views click listener.
     */
    public View.OnClickListener getOnClickListener(final PackMenuOption option) {
        // The holder is read at click time, not when the listener is built, so a rebound row
        // reports its current position. A click before any bind is only logged.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewHolder != null) {
                    // getAdapterPosition may return RecyclerView.NO_POSITION (-1) while an adapter
                    // update is pending. That value is passed on unchecked.
                    menuListener.onOptionClicked(option, pack, viewHolder.getAdapterPosition());
                } else {
                    LOG.e("onClick, ViewHolder == null!");
                }
            }
        };
    }

    /**
     * Creates the more menu for this pack, anchored at the given view.
     */
    public MoreMenu createMenu(View anchor) {
        // Entries are rebuilt on every call, so they follow the pack's current manner.
        PackItemMoreMenuItemFactory menuFactory = PackItemMoreMenuItemFactory.INSTANCE;
        MoreMenuItemList menuItems = menuFactory.createMenuItemsFor(anchor.getContext(), this);
        return new MoreMenu(anchor, menuItems);
    }

    /**
     * Sets the viewHolder whose adapter position is reported when a menu option is clicked.
     */
    public void setViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * @return Reference to the currently set ViewHolder.
     */
    @Nullable
    public RecyclerView.ViewHolder getViewHolder() {
        return viewHolder;
    }
}
