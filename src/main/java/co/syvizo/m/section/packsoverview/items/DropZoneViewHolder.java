/*
 * View holder for the drop zone row, created by the nested Builder from the drop zone layout; it
 * overrides no methods of its own.
 */
package co.syvizo.m.section.packsoverview.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.section.packsoverview.OverviewUiItemBase;

public class DropZoneViewHolder extends OverviewUiItemBase.ViewHolder {

    private DropZoneViewHolder(View itemView) {
        super(itemView);
    }

    public static class Builder implements OverviewUiItemBase.ViewHolder.BuilderBase {

        @Override
        public OverviewUiItemBase.ViewHolder build(ViewGroup parent) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated with attachToRoot false: the parent only supplies layout parameters, and
            // the view is returned without being added to it.
            final View view = inflater.inflate(R.layout.pack_list_item_drop_zone, parent, false);
            return new DropZoneViewHolder(view);
        }
    }
}
