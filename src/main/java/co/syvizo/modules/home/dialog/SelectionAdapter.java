/*
 * Feeds a RecyclerView with one row per Section from a list it shares with the move dialog,
 * showing each section's title. A tap on a row becomes a call to the dialog's onSectionClick with
 * the section at that row's current position. The dialog builds the list and passes itself in, so
 * the adapter keeps only those two references.
 */
package co.syvizo.modules.home.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.database.model.Section;
import co.syvizo.modules.log.LLog;

import java.util.List;

public class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.V612_Item> {

    private static final LLog LOG = LLog.getLogger(SelectionAdapter.class);

    /**
     * Row positions index straight into this list, so both the item count and the section shown at
     * each row come from it.
     */
    final List<Section> dataset;
    private V610_MovePackIntoSelectionDialog movePackIntoSelectionDialog;

    SelectionAdapter(V610_MovePackIntoSelectionDialog movePackIntoSelectionDialog, List<Section> dataset) {
        this.movePackIntoSelectionDialog = movePackIntoSelectionDialog;
        this.dataset = dataset;
    }

    @Override
    public V612_Item onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.v612_item_v610, parent, false);
        return new V612_Item(v);
    }

    @Override
    public void onBindViewHolder(V612_Item holder, int position) {
        if(holder == null) {
            LOG.e("ERROR: holder = null!!");
        }
        else if(holder.title == null) {
            LOG.e("ERROR: title must not be null!");
        }
        else if(dataset == null) {
            LOG.e("ERROR: Dataset must not be null!");
        }

        // Row p shows the title of dataset.get(p), so row 0 shows the first section in the list.
        holder.title.setText(dataset.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * This is an inner, non-static class so that its click listener can reach the adapter's
     * dataset and dialog.
     */
    public class V612_Item extends RecyclerView.ViewHolder {

        public TextView title;

        public V612_Item(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.packlist_sample_0015_moveselection_item_title);

            if(title == null)
                LOG.e("ERROR: could not fetch title!!");

            // getPosition() is read when the tap happens, so the section handed on is the one at
            // the row's index at click time, not at creation time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    movePackIntoSelectionDialog.onSectionClick(dataset.get(getPosition()));
                }
            });
        }
    }

}
