/*
 * Supplies add-on cards to a RecyclerView: one holder type created through
 * AddOnCardView.ViewHolder.create, bound by position from the stored list.
 */
package co.syvizo.m.addons.views;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import co.syvizo.m.addons.data.AddOn;

import java.util.List;

public class AddOnRecyclerViewAdapter extends RecyclerView.Adapter<AddOnCardView.ViewHolder> {
    private final List<AddOn> addOns;

    public AddOnRecyclerViewAdapter(List<AddOn> addOns) {
        // Keeps the caller's list reference, so later changes to that list need the matching
        // notify calls.
        this.addOns = addOns;
    }

    @Override
    public int getItemCount() {
        return addOns.size();
    }

    @Override
    public void onBindViewHolder(AddOnCardView.ViewHolder holder, int position) {
        holder.bind(addOns.get(position));
    }

    @Override
    public AddOnCardView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AddOnCardView.ViewHolder.create(parent);
    }
}
