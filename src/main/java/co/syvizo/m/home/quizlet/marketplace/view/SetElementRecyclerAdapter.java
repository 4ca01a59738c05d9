/*
 * Shows search results as rows of two set cards, keeping every received set in one list and
 * mapping each row to a pair of list entries. As the last rows are bound it calls the load
 * listener so more sets can be appended through addSets. Card taps reach the click listener with
 * that card's set and install flag. The click listener is handed to each holder when it is
 * created, so it should be set before the list first lays out rows.
 */
package co.syvizo.m.home.quizlet.marketplace.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.home.quizlet.creator.IQuizletSet;

import java.util.ArrayList;
import java.util.List;

public class SetElementRecyclerAdapter extends RecyclerView.Adapter<SetElementRecyclerAdapter.ViewHolder> {

    /**
     * Holds every set in arrival order across addSets calls, and clear empties it; rows are
     * derived from it and not stored separately.
     */
    List<IQuizletSet> mDataSet = new ArrayList<IQuizletSet>();
    private SetElementRecyclerAdapter.OnLastElementLoadListener listener;
    private String currQuery;
    private OnElementClickListener elementClickListener;

    /**
     * Appends instead of replacing, so paging adds to earlier results. The latest query replaces
     * the stored one and is used to rate every card bound afterwards, including cards from earlier
     * pages.
     */
    public void addSets(String query, List<IQuizletSet> sets) {
        mDataSet.addAll(sets);
        currQuery = query;
        notifyDataSetChanged();
    }

    public void clear() {
        mDataSet.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Rounds up so an odd last set still gets a row: 5 sets give 2 + 1 = 3 rows, and 0 sets
        // give 0.
        return ((mDataSet.size() / 2) + (mDataSet.size() % 2));
    }


    @Override
    public void onBindViewHolder(SetElementRecyclerAdapter.ViewHolder holder, int position) {

        // Row p shows index 2p on the left and 2p+1 on the right. Example: row 2 with 5 sets gives
        // rightPos 6 and leftPos 5, so the left card is index 4 and the right card is empty.
        int rightPos = (position + 1) * 2;
        int leftPos = rightPos - 1;

        int size = mDataSet.size();

        IQuizletSet leftSet = null;
        IQuizletSet rightSet = null;

        // The positions are 1-based, so size >= pos means index pos - 1 exists. With 5 sets and
        // row 2, leftPos 5 passes and rightPos 6 fails.
        if (size >= leftPos) {
            leftSet = mDataSet.get(leftPos - 1);
        }
        if (size >= rightPos) {
            rightSet = mDataSet.get(rightPos - 1);
        }

        // notify a few elements before the end is reached
        size = size > 3 ? size - 3 : size;

        // Since rightPos is always above leftPos, this fires once rightPos reaches size minus 3.
        // With 20 sets that is rows 8 and 9. It fires again on every rebind of those rows, so the
        // listener must tolerate repeated calls.
        if (listener != null && (leftPos >= size || rightPos >= size)) {
            listener.onLastElementLoaded();
        }
        // A null side is hidden by the holder, so the last row of an odd list shows one card.
        holder.bind(currQuery, leftSet, rightSet);
    }

    @Override
    public SetElementRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_set_element_row, parent, false);
        // The holder keeps the listener it gets here, so holders created earlier do not see a
        // later setOnElementClickedListener call.
        return new SetElementRecyclerAdapter.ViewHolder(v, elementClickListener);
    }

    public void setOnElementClickedListener(OnElementClickListener elementClickedListener) {
        this.elementClickListener = elementClickedListener;
    }

    public void setOnLastElementLoadedListener(SetElementRecyclerAdapter.OnLastElementLoadListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SetElementView left;
        SetElementView right;
        final OnElementClickListener clickListener;

        public ViewHolder(View itemView, final OnElementClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            left = (SetElementView) itemView.findViewById(R.id.view_set_element_row_set1);
            right = (SetElementView) itemView.findViewById(R.id.view_set_element_row_set2);
            // The handler reads the card's current set when tapped, so a recycled holder reports
            // whatever set was bound last.
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickListener != null) {
                        clickListener.onElementClicked(left.getSet(), left.isInstalled());
                    }
                }
            });
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickListener != null) {
                        clickListener.onElementClicked(right.getSet(), right.isInstalled());
                    }
                }
            });
        }

        /**
         * bindSet makes a card visible again, which undoes an earlier hide when a holder is reused
         * for a full row.
         */
        public void bind(String mQuery, IQuizletSet leftSet, IQuizletSet rightSet) {
            if (leftSet != null) {
                left.bindSet(mQuery, leftSet);
            } else {
                left.hide();
            }
            if (rightSet != null) {
                right.bindSet(mQuery, rightSet);
            } else {
                right.hide();
            }
        }
    }

    public interface OnLastElementLoadListener {
        void onLastElementLoaded();
    }

    public interface OnElementClickListener {
        void onElementClicked(IQuizletSet set, boolean installed);
    }


}
