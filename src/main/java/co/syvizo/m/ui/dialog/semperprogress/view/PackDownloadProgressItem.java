/*
 * Builds in code one horizontal row for a pack: the title on the left half, a thin separator, and
 * the percentage on the right half. The row is the RecyclerView cell through its ViewHolder. The
 * holder's bind fills the texts and then registers the row as the item's progress listener, so
 * later updateProgress calls on that item rewrite the percentage without a rebind.
 */
package co.syvizo.m.ui.dialog.semperprogress.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.ui.dialog.semperprogress.data.PackDownloadItem;

public class PackDownloadProgressItem extends LinearLayout implements PackDownloadItem.ViewProgressListener {

    private final TextView packTitleTV;
    private final TextView packProgressTV;

    private String titleCache;

    public PackDownloadProgressItem(Context context) {
        this(context, null, 0);
    }

    public PackDownloadProgressItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PackDownloadProgressItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The paddings mirror each other, so both texts sit close to the central separator and far
        // from the outer edges.
        final int PADDING_SMALL = getResources().getDimensionPixelSize(R.dimen.v4_4dp);
        final int PADDING_MEDIUM = getResources().getDimensionPixelSize(R.dimen.v4_8dp);
        final int PADDING_BIG = getResources().getDimensionPixelSize(R.dimen.v4_default_margin);

        packTitleTV = new TextView(context);
        packTitleTV.setPadding(PADDING_BIG, PADDING_SMALL, PADDING_MEDIUM, PADDING_SMALL);
        // END gravity on the title and START on the progress text pull both toward the separator.
        packTitleTV.setGravity(Gravity.END);
        packTitleTV.setTextAppearance(context, R.style.body_regular_light);

        packProgressTV = new TextView(context);
        packProgressTV.setPadding(PADDING_MEDIUM, PADDING_SMALL, PADDING_BIG, PADDING_SMALL);
        packProgressTV.setGravity(Gravity.START);
        packProgressTV.setTextAppearance(context, R.style.body_regular_light);

        View separator = new View(context);
        separator.setBackgroundColor(getResources().getColor(R.color.white_v4));

        // The separator is 2 pixels wide, not dp, and as tall as the row minus the small top and
        // bottom margins.
        LayoutParams separatorParams = new LayoutParams(2 , ViewGroup.LayoutParams.MATCH_PARENT);
        separatorParams.topMargin = PADDING_SMALL;
        separatorParams.bottomMargin = PADDING_SMALL;


        // Width 0 with weight 1 on both texts splits the leftover width equally, which keeps the
        // separator centred.
        this.addView(packTitleTV, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        this.addView(separator, separatorParams);
        this.addView(packProgressTV, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        this.setGravity(Gravity.CENTER);
    }

    private void bind(final PackDownloadItem packDownloadItem){
        // The cached title skips setText when a recycled row is rebound to the same pack. A null
        // title leaves the previous text in place.
        if(packDownloadItem.title != null && !packDownloadItem.title.equals(titleCache)){
            titleCache = packDownloadItem.title;
            packTitleTV.setText(packDownloadItem.title);
        }

        packProgressTV.setText(packDownloadItem.getProgress() + "%");
    }

    @Override
    public void onUpdateProgress(final int progress) {
        // Posting to the view's queue lets the listener be called from any thread while the text
        // still changes on the UI thread.
        this.post(new Runnable() {
            @Override
            public void run() {
                packProgressTV.setText(progress + "%");
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        private final PackDownloadProgressItem progressItemView;

        public ViewHolder(PackDownloadProgressItem progressItemView) {
            super(progressItemView);
            this.progressItemView = progressItemView;
        }

        public void bind(PackDownloadItem item){
            progressItemView.bind(item);
            // Registered after filling, so the row also receives progress later pushed through
            // this item's updateProgress.
            item.setProgressListener(progressItemView);
        }
    }
}
