package co.syvizo.view.shoutbar.pageradapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.view.shoutbar.items.AbstractShoutbarItem;
import co.syvizo.view.shoutbar.items.IShoutbarItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are built from items and cached by item identifier, so an item shown again reuses its
 * earlier view.
 */
public class ShoutbarViewPagerAdapter extends PagerAdapter {

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarViewPagerAdapter.class);
    private List<AbstractShoutbarItem> items = new ArrayList<>();
    /**
     * Keyed by getIdentifier(). Entries are never removed, and two items with the same identifier
     * share one view.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    private Context context;


    public ShoutbarViewPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sets the itemList for the adapter.
     * A single item is wrapped by his meta information for displaying.
     * @param items
     */
    public void setItems(List<AbstractShoutbarItem> items) {
        // Keeps the caller's list rather than a copy, so clearItems() also empties that list. The
        // pager is not notified here.
        this.items = items;
    }

    /**
     * Get the number of pages to be displayed.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Created view and object are associated with each other?
     * Logs a warning if they are not the same view.
     * @param view
     * @param o
     * @return true if the object is the given view
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        View viewFromObject = (View) o;

        if (view != viewFromObject) {
            LOG.w("not same view....");
        }

        return view == viewFromObject;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {

        final AbstractShoutbarItem item = items.get(position);

        int key = item.getIdentifier();
        // Null on the first show of this identifier, which makes createView inflate a new view.
        View view = viewCache.get(key);
        final View addViewElement = createView(container, view, item);
        viewCache.put(key, addViewElement);

        return addViewElement;
    }


    /**
     * Inflates the view for the current slide if it is not cached yet,
     * initializes the viewholder and re-adds the view to the container.
     * @param container
     * @param convertView
     * @param item
     * @return the view for the item
     */
    private View createView(final ViewGroup container, View convertView, AbstractShoutbarItem item) {


        if (convertView == null) {
            convertView = item.inflateView(context);
        }

        final IShoutbarItemViewHolder viewHolder = initViewHolder(convertView, item);
        item.addInformationToView();

        final View addViewElement = convertView;
        // The view is removed and then re-added after the current pass. Removing first means a
        // cached view that is still a child of this container is not added twice.
        container.post(new Runnable() {
            @Override
            public void run() {
            container.removeView(addViewElement);
            container.addView(addViewElement);
            }
        });

        // Stores the holder so that initViewHolder reuses it the next time this cached view comes
        // back.
        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * Called by createView.
     * Reuses the viewholder stored in the view's tag or creates a new one.
     */
    private IShoutbarItemViewHolder initViewHolder(View convertView, AbstractShoutbarItem item) {

        IShoutbarItemViewHolder viewHolder;

        // A freshly inflated view has no holder tag yet, so a new holder is built from the item.
        if (!(convertView.getTag() instanceof IShoutbarItemViewHolder)) {
            viewHolder = item.getViewHolder().initView(convertView);
        } else {
            viewHolder = (IShoutbarItemViewHolder) convertView.getTag();
            item.setViewHolder(viewHolder);
        }
        return viewHolder;
    }

    /**
     * Get the data information for a given position.
     * @param position
     * @return the item at the position
     */
    public AbstractShoutbarItem getItemOnPosition(int position) {
        return items.get(position);
    }

    /**
     * Clear the current state of the list of items.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * Check whether the item list is empty.
     * @return true if there are no items
     */
    public boolean isListEmpty() {
        return items.isEmpty();
    }

    /**
     * Forces every page to be recreated on data set changes.
     */
    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on every notifyDataSetChanged, but instantiateItem still takes the
        // views from viewCache by identifier.
        return POSITION_NONE;
    }

    /**
     * Destroy item.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
