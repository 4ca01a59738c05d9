/*
 * RecyclerView adapter that shows item list elements in ItemListItemView rows and forwards row
 * taps to one listener. The filter is created lazily over the initial list. Its results replace
 * the list the adapter shows and trigger a full refresh.
 */
package co.syvizo.m.items.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.ItemListElement;
import co.syvizo.m.ui.ArrayFilter;

import java.util.List;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ViewHolder>
implements ArrayFilter.FilterResultListener<ItemListElement> {

    private final static LLog LOG = LLogImpl.getLogger(ItemListAdapter.class, true);

    /**
     * List currently shown. It starts as the list passed to the constructor and is swapped for
     * each filter result.
     */
    private List<ItemListElement> objects;
    private LayoutInflater inflater;
    private ArrayFilter<ItemListElement> filterer;
    private OnItemClickListener itemClickListener;

    public ItemListAdapter(Context context, List<ItemListElement> objects) {
        this.objects = objects;
        this.inflater = LayoutInflater.from(context);
        LOG.i("ctor");
    }

    public ArrayFilter<ItemListElement> getFilter(){
        // Created on first use, over whatever list is held at that moment, and registered to
        // report results back to onFilterResult.
        if (this.filterer == null){
            this.filterer = new ArrayFilter<>(this.objects);
            this.filterer.setResultListener(this);
        }
        return this.filterer;
    }

    @Override
    public int getItemCount() {
        return this.objects.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The element is captured final, so a tap reports the element this row was bound to, even
        // after the row is rebound.
        final ItemListElement itemListElement = this.objects.get(position);
        holder.bind(itemListElement);
        holder.bindOnItemClicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is checked at tap time, so it may be set or cleared after rows are
                // bound.
                if (itemClickListener != null){
                    itemClickListener.onItemClicked(itemListElement);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of item_list_item must be an ItemListItemView, otherwise this cast throws.
        // attachToRoot is false because RecyclerView adds the row itself.
        ItemListItemView itemListItemView = (ItemListItemView)this.inflater.inflate(R.layout.item_list_item, parent, false);
        return new ViewHolder(itemListItemView);
    }

    @Override
    public void onFilterResult(List<ItemListElement> filterResult) {
        // The whole list is replaced and every row is redrawn. No per-item change events are sent.
        this.objects = filterResult;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickedListener(OnItemClickListener clickedListener){
        this.itemClickListener = clickedListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ItemListItemView itemView;

        public ViewHolder(ItemListItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public void bind(ItemListElement itemListElement){
            this.itemView.attach(itemListElement);
        }

        public void bindOnItemClicked(View.OnClickListener clickListener){
            this.itemView.setOnClickListener(clickListener);
        }

    }

    /**
     * Receives the element of the tapped row.
     */
    public interface OnItemClickListener{
        void onItemClicked(ItemListElement clickedItem);
    }

}
