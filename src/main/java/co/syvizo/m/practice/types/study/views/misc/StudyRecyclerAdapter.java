/*
 * Adapts a StudyItemList to a RecyclerView. It reads counts, view types and bound items straight
 * from the list and redraws in response to event-bus messages. It is registered on the bus while
 * attached to a RecyclerView and unregistered when detached, so only an attached adapter reacts.
 * List-wide events trigger full refreshes, and per-position add, remove, update and move events
 * map to the matching fine-grained notify calls. Swipe events are handed to the list itself. Intro
 * animations come from AnimatedStudyModeAdapter.
 */
package co.syvizo.m.practice.types.study.views.misc;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.types.study.data.StudyItemList;
import co.syvizo.m.practice.types.study.data.StudyViewType;
import co.syvizo.m.practice.types.study.events.StudyAdapterEvent;
import co.syvizo.m.practice.types.study.events.StudyItemListEvent;
import co.syvizo.m.practice.types.study.events.StudySwipeEvent;
import co.syvizo.m.practice.types.study.views.StudyItemView;
import co.syvizo.m.practice.types.study.views.StudySeparatorView;
import co.syvizo.m.practice.types.study.views.holder.SeparatorViewHolder;
import co.syvizo.m.practice.types.study.views.holder.StudyItemViewHolder;
import co.syvizo.m.practice.types.study.views.holder.ViewHolderBase;

public class StudyRecyclerAdapter extends AnimatedStudyModeAdapter<ViewHolderBase> implements
        StudySwipeEvent.ReceiverUi,
        StudyItemListEvent.AllCoverChange.ReceiverUi,
        StudyItemListEvent.DataChange.ReceiverUi,
        StudyAdapterEvent.Remove.ReceiverUi,
        StudyAdapterEvent.Add.ReceiverUi,
        StudyAdapterEvent.Update.ReceiverUi,
        StudyAdapterEvent.Move.ReceiverUi {

    private static final LLog LOG = LLogImpl.getLogger(StudyRecyclerAdapter.class, true);

    /**
     * These view type ids are returned by getItemViewType and tested in onCreateViewHolder, so the
     * two methods must agree on them.
     */
    private static final int VIEW_TYPE_NORMAL_ITEM = 0;
    private static final int VIEW_TYPE_SEPARATOR = 1;

    /**
     * The list is the only store of size and content; the adapter keeps no copy, so changes appear
     * on screen only after a notify call.
     */
    private final StudyItemList studyItemList;

    public StudyRecyclerAdapter(StudyItemList studyItemList, int recyclerViewWidth, int resId) {
        super(recyclerViewWidth, resId);
        this.studyItemList = studyItemList;

        LOG.d("ctor studyItemList.size() == " + studyItemList.size());
    }

    // ----------------------------------------------------------------------------

    @Override
    public int getItemCount() {
        return studyItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than StudyViewType.Item is drawn as a separator.
        StudyViewType studyViewType = studyItemList.getItemTypeAt(position);
        if (studyViewType == StudyViewType.Item) {
            return VIEW_TYPE_NORMAL_ITEM;
        }
        else {
            return VIEW_TYPE_SEPARATOR;
        }
    }

    // ----------------------------------------------------------------------------

    public void onAdapterIsInvisibleToUser() {
        LOG.v("UybEventBus.unregister(this)");
        UybEventBus.unregister(this);
    }

    public void onAdapterIsVisibleToUser() {
        LOG.v("UybEventBus.register(this)");
        UybEventBus.register(this);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Attaching starts event delivery, so an adapter that is created but never attached
        // receives no events.
        this.onAdapterIsVisibleToUser();
    }

    @Override
    public void onBindHolder(ViewHolderBase viewHolder, int position) {
        // The holder binds whatever item the list holds at this position. Its type was already
        // chosen from the same position's view type.
        viewHolder.bind(studyItemList.getItem(position));
    }

    @Override
    public ViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderBase viewHolderBase;

        if (viewType == VIEW_TYPE_NORMAL_ITEM) {
            LOG.d("onCreateViewHolder() - StudyItemView");
            // Study rows get StudyItemViewHolder, the only holder type the parent class animates.
            StudyItemView view = StudyItemView.inflateView(parent);
            viewHolderBase = new StudyItemViewHolder(view);
        }
        else {
            LOG.d("onCreateViewHolder() - StudySeparatorView");
            StudySeparatorView view = StudySeparatorView.inflateView(parent);
            viewHolderBase = new SeparatorViewHolder(view);
        }
        return viewHolderBase;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.onAdapterIsInvisibleToUser();
    }

    // ----------------------------------------------------------------------------
    // Event-Handling
    // ----------------------------------------------------------------------------

    @Override
    public void onEventMainThread(StudyItemListEvent.AllCoverChange event) {
        this.notifyDataSetChanged();
    }

    @Override
    public void onEventMainThread(StudyItemListEvent.DataChange event) {
        this.notifyDataSetChanged();
    }

    @Override
    public void onEventMainThread(StudySwipeEvent studySwipeEvent) {
        // This handler changes the list and issues no notify call itself.
        studyItemList.onSwipe(studySwipeEvent);
    }

    // ----------------------------------------------------------------------------

    @Override
    public void onEventMainThread(StudyAdapterEvent.Remove event) {
        // RecyclerView expects this position to describe the list as it is after the change;
        // otherwise it animates the wrong row.
        this.notifyItemRemoved(event.itemPosition);
    }

    @Override
    public void onEventMainThread(StudyAdapterEvent.Add event) {
        this.notifyItemInserted(event.itemPosition);
    }

    @Override
    public void onEventMainThread(StudyAdapterEvent.Update event) {
        this.notifyItemChanged(event.itemPosition);
    }

    @Override
    public void onEventMainThread(StudyAdapterEvent.Move event) {
        // A move is sent as a remove plus an insert. Moving row 2 to 5 removes row 2 and inserts
        // row 5, and the change notice then makes row 5 rebind its content.
        this.notifyItemRemoved(event.oldPosition);
        this.notifyItemInserted(event.newPosition);

        this.notifyItemChanged(event.newPosition);
    }
}
