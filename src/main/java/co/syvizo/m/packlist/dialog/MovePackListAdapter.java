/*
 * Adapter for the move dialog list. Each model's ItemType ordinal becomes the view type, and
 * onCreateViewHolder maps it back to a class or section button holder. onBindViewHolder binds the
 * model and wires the row click to model.movePack, which routes back to the dialog.
 */
package co.syvizo.m.packlist.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.view.ClassButton;
import co.syvizo.m.section.view.SectionButton;

import java.util.List;

public class MovePackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final LLog LOG = LLogImpl.getLogger(MovePackListAdapter.class);

    final List<MovePackModel> dataset;
    private MovePackDialog movePackDialog;

    MovePackListAdapter(MovePackDialog movePackDialog, List<MovePackModel> dataset)
    {
        this.movePackDialog = movePackDialog;
        this.dataset = dataset;
    }

    @Override
    public int getItemCount()
    {
        return dataset.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Both this and onCreateViewHolder use ItemType ordinals, so reordering the enum keeps
        // them consistent.
        return dataset.get(position).getItemType().ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final MovePackModel model = dataset.get(position);

        // The listener is replaced on every bind, so a recycled row acts on its current model.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                model.movePack(movePackDialog);
            }
        });

        // The holder class follows the view type from getItemViewType, so the exception is reached
        // only for a holder of some other class.
        if (holder instanceof SectionButton.SectionButtonViewHolder)
        {
            SectionButton.SectionButtonViewHolder svh = (SectionButton.SectionButtonViewHolder) holder;
            svh.bind(model);
        } else if (holder instanceof ClassButton.ClassButtonViewHolder)
        {
            ClassButton.ClassButtonViewHolder cvh = (ClassButton.ClassButtonViewHolder) holder;
            cvh.bind(model);
        } else
        {
            throw new IllegalArgumentException("Unknown Object type!");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // viewType always comes from getItemViewType, so it indexes values() in range.
        ItemType itemType = ItemType.values()[viewType];

        switch (itemType)
        {
            case CLASS:
                return ClassButton.ClassButtonViewHolder.create(parent);
            case SECTION:
                return SectionButton.SectionButtonViewHolder.create(parent);
            default:
                throw new IllegalArgumentException("Unknown view type!");
        }
    }
}
