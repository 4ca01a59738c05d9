/*
 * Shows a pack's title, author, description and progress, the progress both as percent text and in
 * a V024_HorizontalPackView. All child views are found in onFinishInflate, so attach and
 * setProgress work only after inflation.
 */
package co.syvizo.m.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.home.views.section.V024_HorizontalPackView;

public class V009_PackDetailsView extends RelativeLayout
{
    private static final LLog LOG = LLogImpl.getLogger(V009_PackDetailsView.class);

    private TextView subhead;
    private TextView label;
    private TextView sublabel;
    private TextView progressAsNumber;

    private V024_HorizontalPackView progressbar;

    public V009_PackDetailsView(Context context) {
        super(context);
    }

    public V009_PackDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V009_PackDetailsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        subhead = ViewGetterUtils.findView(this, R.id.v009_subhead, TextView.class);
        label = ViewGetterUtils.findView(this, R.id.v009_label, TextView.class);
        sublabel = ViewGetterUtils.findView(this, R.id.v009_sublabel, TextView.class);
        progressAsNumber = ViewGetterUtils.findView(this, R.id.v009_progress_number, TextView.class);

        // Uses findViewById with a cast instead of ViewGetterUtils; if the view under this id has
        // another type the cast throws ClassCastException.
        this.progressbar = (V024_HorizontalPackView) findViewById(R.id.v009_view_pack_details_progressbar);
    }

    /**
     * Copies title, author and description into the three labels, then routes the pack's progress
     * through setProgress so text and bar stay in step.
     */
    public void attach(Pack pack)
    {
        subhead.setText(pack.getTitle());
        label.setText(pack.getAuthor());
        sublabel.setText(pack.getDescription());

        int progress = pack.getProgress();
        setProgress(progress);
    }

    /**
     * Progress 42 shows "42%" and is passed unchanged to the bar; no range check is made, so 150
     * would show "150%".
     */
    public void setProgress(int progress)
    {
        progressAsNumber.setText(String.valueOf(progress) + "%");
        progressbar.setProgress(progress);
    }

}
