/*
 * View holder for the add-packs button row. Its nested Builder inflates the button layout for the
 * given parent, and bind routes a click anywhere on the row to the listener's add-packs callback.
 */
package co.syvizo.m.section.packsoverview.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.section.packsoverview.OverviewUiItemBase;

public class AddPacksViewHolder extends OverviewUiItemBase.ViewHolder {

    /**
     * Private, so instances come only from the nested Builder.
     */
    private AddPacksViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(OverviewUiItemBase uiItem, final OverviewUiItemBase.OnActionListener itemClickedListener) {
        // The item argument is not read, and each bind replaces the row's click listener, so a
        // recycled holder reports to the listener passed most recently.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickedListener.onAddPacksClickedListener();
            }
        });
    }

    public static class Builder implements OverviewUiItemBase.ViewHolder.BuilderBase {

        @Override
        public OverviewUiItemBase.ViewHolder build(ViewGroup parent) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View view = inflater.inflate(R.layout.pack_list_add_packs_btn, parent, false);
            return new AddPacksViewHolder(view);
        }
    }

}
