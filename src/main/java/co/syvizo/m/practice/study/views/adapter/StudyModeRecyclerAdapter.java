/*
 * A RecyclerView adapter over a StudyModeItemUiCollection that counts and binds only visible
 * items, each shown in a StudyModeItemView. Swipes arrive through onSwipe: the row is removed, and
 * the item is hidden (left) or dismissed (right) in the collection. The swipe mode is then
 * recorded on its holder, and the holder is passed to the StudyModeItemSwipeListener. The open,
 * close and flip actions change cover state in the collection and rebind all rows, while shuffle
 * leaves the refresh to the caller.
 */
package co.syvizo.m.practice.study.views.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import co.syvizo.m.analytics.events.StudyModeEvent;
import co.syvizo.m.analytics.tracers.misc.actions.StudyModeAction;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.study.data.StudyModeItemHolder;
import co.syvizo.m.practice.study.data.StudyModeItemUiCollection;
import co.syvizo.m.practice.study.data.StudyModeSwipe;
import co.syvizo.m.practice.study.data.StudyModeUiItem;
import co.syvizo.m.practice.study.views.option.StudyModeItemView;

public class StudyModeRecyclerAdapter extends RecyclerView.Adapter<StudyModeRecyclerAdapter.ViewHolder> implements SwipeListenerCallback
{
    private static final LLog LOG = LLogImpl.getLogger(StudyModeRecyclerAdapter.class, true);

    private final StudyModeItemUiCollection studyModeItemUiCollection;

    private StudyModeItemSwipeListener itemSwipeListener;

    /**
     * The constructor is private, so this factory is the only way to build the adapter.
     */
    public static StudyModeRecyclerAdapter create(StudyModeItemUiCollection studyModeItemUiCollection)
    {
        return new StudyModeRecyclerAdapter(studyModeItemUiCollection);
    }

    private StudyModeRecyclerAdapter(StudyModeItemUiCollection studyModeItemUiCollection)
    {
        this.studyModeItemUiCollection = studyModeItemUiCollection;
    }

    public void setItemSwipeListener(StudyModeItemSwipeListener itemSwipeListener)
    {
        this.itemSwipeListener = itemSwipeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Every row uses the same view type, so viewType is not read.
        StudyModeItemView optionView = StudyModeItemView.inflateView(parent);
        return new ViewHolder(optionView);
    }

    public StudyModeUiItem getUiItemAtPosition(int position)
    {
        return this.studyModeItemUiCollection.getUiItem(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        StudyModeUiItem option = getUiItemAtPosition(position);
        holder.optionView.attachUiItem(option);
    }

    @Override
    public int getItemCount()
    {
        // Only visible items are counted, so positions here are indices among visible items.
        // getUiItem and getItemHolder must use the same indexing.
        return studyModeItemUiCollection.visibleItemSize();
    }

    @Override
    public void onSwipe(int position, StudyModeAction.ItemSolveSide side)
    {
        notifyItemRemoved(position);
        // The holder is read at this position before hide or dismiss changes the collection, so it
        // is the item that was swiped.
        StudyModeItemHolder studyModeItemHolder = studyModeItemUiCollection.getItemHolder(position);

        LOG.d("Swiped: " + side + " for " + studyModeItemHolder);

        StudyModeEvent.get().onItemRemoveEvent(side, studyModeItemHolder.getDataItem().getItemId());

        // For example, a left swipe on position 2 calls hide(2) and sets LEFT, and a right swipe
        // calls dismiss(2) and sets RIGHT. For any other side the failure is reported, and the
        // holder's swipe mode is left unchanged.
        switch (side)
        {
            case Left:
                LOG.v("Hide Position " + position);
                studyModeItemUiCollection.hide(position);
                studyModeItemHolder.setSwipeMode(StudyModeSwipe.LEFT);

                break;
            case Right:
                LOG.v("Dismiss Position " + position);
                studyModeItemUiCollection.dismiss(position);
                studyModeItemHolder.setSwipeMode(StudyModeSwipe.RIGHT);
                break;
            default:
                LOG.e("Swipe direction");
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Missed case or error"));
        }

        if(itemSwipeListener != null)
        {
            // hasSwipe guards the listener against a holder that received no swipe mode, as in the
            // default branch above.
            if(studyModeItemHolder.hasSwipe())
            {
                itemSwipeListener.onItemSwipe(studyModeItemHolder);
            }
            else
            {
                ExceptionHandler.logAndSendException(new IllegalStateException("StudyModeItemHolder has no swipe set!"));
            }
        }
        else
        {
            LOG.e("itemSwipeListener == null!");
        }
    }

    public void openAllCovers()
    {
        studyModeItemUiCollection.openAll();
        // Every visible row is rebound so that each view picks up the new cover state from the
        // collection.
        notifyDataSetChanged();
    }

    public void closeCovers()
    {
        studyModeItemUiCollection.closeAll();
        notifyDataSetChanged();
    }

    public void flipCovers()
    {
        studyModeItemUiCollection.flipAllCovers();
        notifyDataSetChanged();
    }

    public void shuffleListUnNotified()
    {
        // The order changes without any notify call. The caller must notify the adapter, or the
        // rows keep their old bindings.
        studyModeItemUiCollection.shuffle();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public final StudyModeItemView optionView;

        public ViewHolder(StudyModeItemView itemView)
        {
            super(itemView);
            optionView = itemView;
        }
    }

    /**
     * The collection itself is returned, so changes made through it do not notify the adapter.
     */
    public StudyModeItemUiCollection getCollection()
    {
        return studyModeItemUiCollection;
    }
}
