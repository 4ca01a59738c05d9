/*
 * Card that shows a pack's title, author and description and passes the pack on to a progress bar
 * view. onFinishInflate caches the child views by id, so attach works only after inflation; before
 * that the fields are null. In the layout editor the progress bar gets a sample value instead.
 */
package co.syvizo.m.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.packlist.view.horizontal.PackDetailsProgressView;

public class PackDetailsView extends RelativeLayout {

    private static final LLog LOG = LLogImpl.getLogger(PackDetailsView.class);

    private TextView subhead, label, sublabel;
    private TextView progressAsNumber;
    private PackDetailsProgressView progressbar;

    public PackDetailsView(Context context) {
        super(context);
    }

    public PackDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PackDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overwrites all three texts from the pack, which must be non-null, then lets the progress bar
     * read the same pack through its own attach.
     */
    public void attach(Pack pack) {
        subhead.setText(pack.getTitle());

        label.setText(pack.getAuthor());
        sublabel.setText(pack.getDescription());

        progressbar.attach(pack);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        subhead = ViewGetterUtils.findView(this, R.id.v009_subhead, TextView.class);
        label = ViewGetterUtils.findView(this, R.id.v009_label, TextView.class);
        sublabel = ViewGetterUtils.findView(this, R.id.v009_sublabel, TextView.class);
        progressAsNumber = ViewGetterUtils.findView(this, R.id.v009_progress_number, TextView.class);
        progressbar = (PackDetailsProgressView) findViewById(R.id.v009_view_pack_details_progressbar);

        // In the layout editor only, shows a sample progress of 0.1 for preview.
        if (isInEditMode()) {
            progressbar.setProgress(0.1f);
        }

    }
}
