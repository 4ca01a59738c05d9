/*
 * Shows a set's terms one per row with word and definition. setTerms replaces all rows at once and
 * clear empties them, each followed by a full refresh.
 */
package co.syvizo.m.home.quizlet.marketplace.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.home.quizlet.creator.IQuizletTerm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TermElementRecyclerAdapter extends RecyclerView.Adapter<TermElementRecyclerAdapter.ViewHolder> {

    List<IQuizletTerm> mDataSet = new ArrayList<IQuizletTerm>();

    public void clear() {
        mDataSet.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }


    @Override
    public void onBindViewHolder(TermElementRecyclerAdapter.ViewHolder holder, int position) {
        holder.bind(mDataSet.get(position));
    }

    @Override
    public TermElementRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_term_element, parent, false);
        return new TermElementRecyclerAdapter.ViewHolder(v);
    }

    public void setTerms(List<IQuizletTerm> mData) {
        mDataSet.clear();
        // Collections.reverse works in place, so the caller's list is reversed too, and its last
        // term ends up in the top row.
        Collections.reverse(mData);
        mDataSet.addAll(mData);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvDef;
        private final TextView tvWord;
        private IQuizletTerm currTerm;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDef = (TextView) itemView.findViewById(R.id.view_quiz_term_def);
            tvWord = (TextView) itemView.findViewById(R.id.view_quiz_term_word);
        }

        /**
         * Only texts are set, so a reused holder fully shows the new term.
         */
        public void bind(IQuizletTerm iQuizletTerm) {
            currTerm = iQuizletTerm;
            tvDef.setText(currTerm.getDefinition());
            tvWord.setText(currTerm.getWord());
        }
    }
}
