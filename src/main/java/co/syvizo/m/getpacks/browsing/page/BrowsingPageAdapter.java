/*
 * Feeds a browsing page's elements to a RecyclerView: bind swaps in a whole PageElements and
 * reports a full change, the item count and view types come from that snapshot, and each view type
 * is an ordinal that onCreateViewHolder maps back to a holder builder.
 */
package co.syvizo.m.getpacks.browsing.page;

import android.view.ViewGroup;

import co.syvizo.m.getpacks.browsing.BrowsingElementViewHolder;
import co.syvizo.m.getpacks.browsing.page.data.PageElements;
import co.syvizo.m.getpacks.data.api.json.Element;
import co.syvizo.m.getpacks.data.ui.JsonViewElementType;

/**
 * Adapter for the elements of a browsing page.
 * Each element is bound to the page's PackInstallContext before it is bound to its view holder.
 */
public class BrowsingPageAdapter extends AnimatedBrowsingAdapter<BrowsingElementViewHolder> {

    /**
     * Starts as an empty page with no install context, so the item count is 0 until bind is
     * called.
     */
    private PageElements pageElements = PageElements.emptyPage();

    public BrowsingPageAdapter(int recyclerViewWidth, int recyclerViewHeight) {
        super(recyclerViewWidth, recyclerViewHeight);
    }

    public void bind(PageElements pageElements) {
        this.pageElements = pageElements;
        notifyDataSetChanged();
    }

    public Element getItem(int position) {
        return pageElements.getElement(position);
    }

    @Override
    public int getItemCount() {
        return pageElements.uiElementCount();
    }

    @Override
    public int getItemViewType(int position) {
        return pageElements.elementTypeFor(position);
    }

    @Override
    public void onBindHolder(BrowsingElementViewHolder holder, int position) {
        Element item = getItem(position);
        item.bind(pageElements.packInstallContext);
        holder.bind(item);
    }

    @Override
    public BrowsingElementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal produced by PageElements.elementTypeFor, so byViewType must map
        // it back to the same element type for holder and element to match.
        return JsonViewElementType.byViewType(viewType).builder.build(parent);
    }
}
