/*
 * Feeds a list of classmates to a RecyclerView, binding each row to a ClassMateItemView and
 * deciding for each row whether to draw the divider that separates admins from the rest. bind
 * swaps in the whole list at once, which redraws every row. The divider rule expects the list to
 * be already sorted with admins first, as ClassMateItem.Comparator orders it.
 */
package co.syvizo.m.classroom.memberlist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.memberlist.view.ClassMateItemView;

import java.util.ArrayList;
import java.util.List;

public class ClassMatesAdapter extends RecyclerView.Adapter<ClassMatesAdapter.ViewHolder> {

    private static final LLog LOG = LLogImpl.getLogger(ClassMatesAdapter.class);

    private List<ClassMateItem> classMates = new ArrayList<>();

    /**
     * Keeps the given list rather than a copy, so later edits to that list appear only after
     * another notify.
     */
    public void bind(List<ClassMateItem> classMates) {
        this.classMates = classMates;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return classMates.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final ClassMateItem item = classMates.get(position);
        LOG.v("item : " + item.name);

        final boolean showDivider;

        // The divider goes only under the last admin: a row gets it when it is an admin and the
        // next row is not. For example, [admin A, admin B, member C] draws it under B only. The
        // last row never gets one, so an all-admin list shows none.
        if ((position + 1) < classMates.size() && item.isAdmin) {
            showDivider = !(classMates.get(position + 1).isAdmin);
        } else {
            showDivider = false;
        }

        holder.bind(item);
        holder.showDivider(showDivider);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the root of the class_mate_item layout to be a ClassMateItemView.
        return new ViewHolder((ClassMateItemView) LayoutInflater.from(parent.getContext()).inflate(R.layout.class_mate_item, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final ClassMateItemView view;

        public ViewHolder(ClassMateItemView view) {
            super(view);
            this.view = view;
        }

        private void bind(ClassMateItem item) {
            view.bind(item);
        }

        private void showDivider(boolean show) {
            view.showDivider(show);
        }
    }
}
