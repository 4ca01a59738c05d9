/*
 * Base holder for study list rows; it fixes each row's view type at construction and gives every
 * row the NOT_MOVABLE swipe state unless a subclass overrides getSwipeState.
 */
package co.syvizo.m.practice.types.study.views.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.syvizo.m.practice.types.study.data.StudyItem;
import co.syvizo.m.practice.types.study.data.StudyViewType;
import co.syvizo.m.practice.types.study.views.misc.StudyItemSwipeState;

public abstract class ViewHolderBase extends RecyclerView.ViewHolder {

    /**
     * Final and set once, so a holder never changes type when it is recycled.
     */
    public final StudyViewType itemType;

    public ViewHolderBase(View itemView, StudyViewType itemType) {
        super(itemView);
        this.itemType = itemType;
    }

    public StudyItemSwipeState getSwipeState() {
        return StudyItemSwipeState.NOT_MOVABLE;
    }

    /**
     * Called again on each reuse, so subclasses must reset any state left from the previous item.
     */
    public abstract void bind(StudyItem item);
}
