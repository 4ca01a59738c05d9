/*
 * Pack detail progress bar that shows a pack's progress as a percentage label and as the filled
 * width drawn by PackProgressViewBase.
 */
package co.syvizo.m.section;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;

public class PackDetailsProgressView extends PackProgressViewBase {

    private static final LLog LOG = LLogImpl.getLogger(PackDetailsProgressView.class, true);

    private TextView percent;

    public PackDetailsProgressView(Context context) {
        super(context);
    }

    public PackDetailsProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PackDetailsProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Assigned after inflation; attach uses it, so call attach only on an inflated view.
        this.percent = ViewGetterUtils.findView(this, R.id.v009_progress_number, TextView.class);

    }

    //##############################################################################################
    //# Publics
    //##############################################################################################

    public void attach(Pack  pack) {
        // A null pack leaves the label and bar unchanged. Progress is an int percentage: 42 shows
        // "42%" and, through the int setProgress overload, fills 0.42 of the width.
        if(pack != null) {

            int progress = pack.getProgress();
            this.percent.setText(String.valueOf(progress) + "%");
            super.setProgress(progress);
        }
    }
}
