/*
 * Fallback view holder whose row is a bare View created in code instead of inflated from a layout.
 */
package co.syvizo.m.section.packsoverview.items;

import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.section.packsoverview.OverviewUiItemBase;

public class OverviewEmptyViewHolder extends OverviewUiItemBase.ViewHolder {

    private static final LLog LOG = LLogImpl.getLogger(OverviewEmptyViewHolder.class);

    private OverviewEmptyViewHolder(View itemView) {
        super(itemView);
    }

    public static class Builder implements OverviewUiItemBase.ViewHolder.BuilderBase {

        @Override
        public OverviewUiItemBase.ViewHolder build(ViewGroup parent) {
            // Each holder built this way is logged at error level.
            LOG.e("Creating empty view!");
            // A plain View made with the parent's context has no content, so the row it backs
            // shows nothing.
            final View view = new View(parent.getContext());
            final OverviewEmptyViewHolder holder = new OverviewEmptyViewHolder(view);
            return holder;
        }
    }
}
