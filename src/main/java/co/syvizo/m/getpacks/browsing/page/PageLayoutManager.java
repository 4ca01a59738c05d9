/*
 * Builds a grid whose span count is the full column count and whose per-item span comes from the
 * adapter's element at that position.
 */
package co.syvizo.m.getpacks.browsing.page;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import co.syvizo.m.getpacks.data.api.json.Element;

/**
 * A {@link android.support.v7.widget.GridLayoutManager} whose
 * {@link android.support.v7.widget.GridLayoutManager.SpanSizeLookup}
 * takes the span size of each item from the column count of its page element.
 */
public class PageLayoutManager extends GridLayoutManager {

    public PageLayoutManager(Context context, BrowsingPageAdapter pageAdapter, int maxColumnCount) {
        super(context, maxColumnCount);
        // The lookup reads from the adapter passed here, so it must be the adapter set on the same
        // RecyclerView, as PageRenderer does.
        this.setSpanSizeLookup(new PageSpanSizeLookup(pageAdapter, context));
    }

    private static class PageSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        private final BrowsingPageAdapter pageAdapter;
        private final Context context;

        public PageSpanSizeLookup(BrowsingPageAdapter pageAdapter, Context context) {
            this.pageAdapter = pageAdapter;
            this.context = context;
        }

        @Override
        public int getSpanSize(int position) {
            Element element = pageAdapter.getItem(position);
            return element.getColumnCount(this.context);
        }

    }

}
