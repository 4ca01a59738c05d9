/*
 * RecyclerView adapter that renders one row per section title for the move-pack dialog. Each row's
 * click looks up the section at the holder's current position and passes it to the dialog's
 * onSectionClick.
 */
package co.syvizo.m.home.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.section.Section;

import java.util.List;

public class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.V612_Item> {

    private final static LLog LOG = LLogImpl.getLogger(SelectionAdapter.class);

    /**
     * Same list object the dialog built; row positions index straight into it.
     */
    final List<Section> dataset;
    private MovePackIntoSelectionDialog movePackIntoSelectionDialog;

    SelectionAdapter(MovePackIntoSelectionDialog movePackIntoSelectionDialog, List<Section> sections)
    {

        this.movePackIntoSelectionDialog = movePackIntoSelectionDialog;
        this.dataset = sections;
    }

    @Override
    public V612_Item onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates without attaching to the parent (false); the RecyclerView attaches the row
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.v612_item_v610, parent, false);
        V612_Item item = new V612_Item(v);

        return item;
    }

    @Override
    public void onBindViewHolder(V612_Item holder, int position) {

        // These checks only write to the log and do not return early.
        if (holder == null) {
            LOG.e("ERROR: holder = null!!");
        } else if (holder.title == null) {
            LOG.e("ERROR: title must not be null!");
        } else if (dataset == null) {
            LOG.e("ERROR: Dataset must not be null!");
        }

        holder.title.setText(dataset.get(position).getTitle());
    }

    @Override
    public int getItemCount()
    {
        // The row count follows the dataset size directly, so an empty filter result shows an
        // empty list.
        return dataset.size();
    }

    public class V612_Item extends RecyclerView.ViewHolder {

        public TextView title;
        public V612_Item(View itemView) {
            super(itemView);

            // The title view is looked up once per holder and reused for every bind.
            title = (TextView) itemView.findViewById(R.id.packlist_sample_0015_moveselection_item_title);
            if (title == null) {
                LOG.e("ERROR: could not fetch title!!");
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the click resolves to whichever
                    // section the holder is currently bound to.
                    movePackIntoSelectionDialog.onSectionClick(dataset.get(getPosition()));
                }
            });
        }
    }
}
