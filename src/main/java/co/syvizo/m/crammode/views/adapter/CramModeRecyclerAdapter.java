/*
 * Feeds a collection of cram-mode options into a RecyclerView, one CramModeOptionView per entry,
 * and keeps the list in step with changes to it. Each bound view calls back here when its option
 * is solved, which removes the entry and animates that row out. Menu button presses run a bulk
 * operation on the collection and then redraw every row. The position listener only reaches views
 * when they are bound, so rows already on screen keep the earlier one until they are rebound.
 */
package co.syvizo.m.crammode.views.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.crammode.data.CramModeOptionPositionListener;
import co.syvizo.m.study.data.CramModeOptionSolvedListener;
import co.syvizo.m.study.data.CramModeOptionsCollection;
import co.syvizo.m.crammode.data.CramModeUiOption;
import co.syvizo.m.crammode.views.CramModeListMenu;
import co.syvizo.m.crammode.views.option.CramModeOptionView;

public class CramModeRecyclerAdapter extends RecyclerView.Adapter<CramModeRecyclerAdapter.ViewHolder>
        implements CramModeOptionSolvedListener, CramModeListMenu.ButtonListener {

    private static final LLog LOG = LLogImpl.getLogger(CramModeRecyclerAdapter.class);
    /**
     * Single source of order, count and cover state; positions are read straight from it on every
     * bind and count query.
     */
    private final CramModeOptionsCollection options;
    private CramModeOptionPositionListener optionStateListener;

    public static CramModeRecyclerAdapter create (CramModeOptionsCollection options) {
        return new CramModeRecyclerAdapter(options);
    }

    private CramModeRecyclerAdapter(CramModeOptionsCollection options) {
        this.options = options;
    }

    public void setOptionStateListener(CramModeOptionPositionListener optionStateListener) {
        this.optionStateListener = optionStateListener;
    }

    @Override
    public CramModeRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CramModeOptionView optionView = CramModeOptionView.inflateView(parent);
        return new ViewHolder(optionView);
    }

    @Override
    public void onBindViewHolder(CramModeRecyclerAdapter.ViewHolder holder, int position) {
        CramModeUiOption option = options.get(position);
        // Listeners are reassigned on every bind because holders are recycled and may still point
        // at values from an earlier row.
        holder.optionView.attachOption(option);
        holder.optionView.setSolvedListener(this);
        holder.optionView.setOptionStateListener(optionStateListener);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onSolve(CramModeUiOption cramModeOption) {
        // The returned index is used as the removal position, so it has to be where the option sat
        // before removal for the right row to animate out.
        int position = options.remove(cramModeOption);
        notifyItemRemoved(position);
    }

    /** ######################   ButtonListener   ###################### */

    @Override
    public void openPressed() {
        options.openAll();
        // Opening changes every option's covers, so all rows are rebound rather than notifying
        // single items.
        notifyDataSetChanged();
    }

    @Override
    public void closePressed() {
        options.closeAll();
        notifyDataSetChanged();
    }

    @Override
    public void flipPressed() {
        options.flipAllCovers();
        notifyDataSetChanged();
    }

    @Override
    public void shufflePressed() {
        options.shuffle();
        notifyDataSetChanged();
    }

    @Override
    public void resetPressed() {
        options.resetAll();
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final CramModeOptionView optionView;

        public ViewHolder(CramModeOptionView itemView) {
            super(itemView);
            this.optionView = itemView;
        }
    }
}
