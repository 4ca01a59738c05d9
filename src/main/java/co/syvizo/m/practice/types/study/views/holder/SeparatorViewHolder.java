/*
 * Holds a separator row in the study list; there is no item data to show, and it keeps the base
 * NOT_MOVABLE swipe state.
 */
package co.syvizo.m.practice.types.study.views.holder;

import android.view.View;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.types.study.data.StudyItem;
import co.syvizo.m.practice.types.study.data.StudyViewType;

public class SeparatorViewHolder extends ViewHolderBase {

    private static final LLog LOG = LLogImpl.getLogger(SeparatorViewHolder.class);

    public SeparatorViewHolder(View itemView) {
        super(itemView, StudyViewType.Separator);
    }

    @Override
    public void bind(StudyItem item) {
        // Binding only logs, because the separator layout has no data fields.
        LOG.v("bind() on view holder with " + item);
    }
}
