/*
 * A vertical, non-interactive list of pack rows that is fed only through update. Each update
 * inserts unseen packs at the top, posts the current pack's percentage to its row, and scrolls
 * back to the first position. The adapter is fixed at construction, and user touches and scrolling
 * are ignored. In the layout editor the list fills itself with sample rows.
 */
package co.syvizo.m.ui.dialog.semperprogress.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.classroom.rest.details.PackMetaData;
import co.syvizo.m.ui.dialog.semperprogress.data.PackDownloadItem;
import co.syvizo.m.ui.dialog.semperprogress.data.PackDownloads;

import java.util.ArrayList;
import java.util.List;

public class PackDownloadRecyclerView extends RecyclerView {

    private final InnerAdapter adapter;

    public PackDownloadRecyclerView(Context context) {
        this(context, null, 0);
    }

    public PackDownloadRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PackDownloadRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setLayoutManager(new LinearLayoutManager(context));

        adapter = new InnerAdapter();
        // super.setAdapter bypasses the overridden setAdapter, which throws, so this private
        // adapter stays in place.
        super.setAdapter(adapter);
    }

    @NonNull
    private PackDownloadItem createPrevItem(int index, int progress) {
        PackMetaData packMetaData = new PackMetaData();
        packMetaData.id = index;
        packMetaData.title = getResources().getString(R.string.lorem_medium_length_2) + " " + index;
        PackDownloadItem packDownloadItem = new PackDownloadItem(packMetaData);
        packDownloadItem.setProgress(progress);
        return packDownloadItem;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Both directions report no scrolling and the touch handlers consume nothing, so only
        // scrollToPosition in update moves the list.
        return false;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (isInEditMode()) {
            PackDownloads packDownloads = new PackDownloads();
            super.setAdapter(adapter);
            // Builds 51 sample packs with ids 50 down to 0, all at 100% except id 0 at 50%. Each
            // insert goes to index 0, so the adapter ends up ordered 0, 1, ..., 50. Id 0, last in
            // the inner list, becomes current and sits at the top.
            for (int i = 50; i >=0; i--) {
                PackDownloadItem packDownloadItem = createPrevItem(i, (i == 0) ? 50 : 100);
                packDownloads.getInnerList().add(packDownloadItem);
            }

            update(packDownloads.getInnerList().get(packDownloads.getInnerList().size() - 1), packDownloads);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }

    @Deprecated
    @Override
    public void setAdapter(Adapter adapter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setVisibility(int visibility) {
        // GONE is logged and turned into INVISIBLE, so the list keeps its layout space while
        // hidden.
        if(visibility == View.GONE){
            ExceptionHandler.logException(new IllegalArgumentException("Never use View.GONE here, for invisibility changes use: View.INVISIBLE\n" +
                    "Will change value to : View.INVISIBLE."));
            visibility = View.INVISIBLE;
        }

        super.setVisibility(visibility);
    }

    public void update(final PackDownloadItem current, PackDownloads packDownloads){
        adapter.updateProgressOf(current, packDownloads);
        // Position 0 holds the most recently added pack, so scrolling there keeps new arrivals in
        // view.
        this.scrollToPosition(0);
    }

    private class InnerAdapter extends Adapter<PackDownloadProgressItem.ViewHolder>{

        private List<PackDownloadItem> items = new ArrayList<>();

        /**
         * Finds the row by packId equality and ignores ids not in the list. The index is taken
         * now, and the push runs later on the UI thread through the stored item's listener.
         */
        private void updateProgressOf(final PackDownloadItem current){
            final int index = items.indexOf(current);
            if(index >= 0){
                PackDownloadRecyclerView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        items.get(index).updateProgress(current.getProgress());
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(PackDownloadProgressItem.ViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public PackDownloadProgressItem.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PackDownloadProgressItem downloadProgressItem = new PackDownloadProgressItem(parent.getContext());
            return new PackDownloadProgressItem.ViewHolder(downloadProgressItem);
        }

        // New items are inserted at the top of the list
        void updateProgressOf(final PackDownloadItem current, PackDownloads packDownloads){
            for (PackDownloadItem item: packDownloads.getInnerList()) {
                if(!items.contains(item)){
                    items.add(0, item);
                    notifyItemInserted(0);
                }
            }

            updateProgressOf(current);
        }
    }

}
