/*
 * Panel showing a pack's title, author, description and progress. onFinishInflate looks up the
 * text views and the horizontal progress bar, and attach then fills them from a Pack, so attach
 * and setProgress need inflation to have finished first.
 */
package co.syvizo.modules.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.database.model.Pack;
import co.syvizo.modules.home.views.section.V024_HorizontalPackView;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class V009_PackDetailsView extends RelativeLayout
{
    private static final LLog LOG = LLog.getLogger(V009_PackDetailsView.class);

    private TextView subhead,
                     label,
                     sublabel,
                     progressAsNumber;
    private V024_HorizontalPackView progressbar;

    public V009_PackDetailsView(Context context) {
        super(context);
    }

    public V009_PackDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V009_PackDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        subhead = ViewGetterUtils.findView(this, R.id.v009_subhead, TextView.class);
        label = ViewGetterUtils.findView(this, R.id.v009_label, TextView.class);
        sublabel = ViewGetterUtils.findView(this, R.id.v009_sublabel, TextView.class);

        progressAsNumber = ViewGetterUtils.findView(this, R.id.v009_progress_number, TextView.class);
        // Found with a plain cast rather than the helper used for the text views.
        progressbar = (V024_HorizontalPackView) findViewById(R.id.v009_view_pack_details_progressbar);
    }

    public void attach(Pack pack)
    {
        subhead.setText(pack.getTitle());
        label.setText(pack.getAuthor());
        sublabel.setText(pack.getDescription());
        // Progress goes through setProgress so the number and the bar stay in step.
        setProgress(pack.getProgress());
    }

    /**
     * Example: 42 shows "42%" and sets the bar to 42; the value is passed on as given, with no
     * clamping here.
     */
    public void setProgress(int percentage)
    {
        progressAsNumber.setText(String.valueOf(percentage) + "%");
        progressbar.setProgress(percentage);
    }


}
