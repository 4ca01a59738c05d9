/*
 * One numbered card in the recent-pack strip; it shows a pack's title, a position label and the
 * pack's progress as the base class's fill bar.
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

public class RecentPackScrollItemView extends PackProgressViewBase {

    private static final LLog LOG = LLogImpl.getLogger(RecentPackScrollItemView.class, true);

    private TextView number;
    private TextView title;

    public RecentPackScrollItemView(Context context) {
        super(context);
    }

    public RecentPackScrollItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecentPackScrollItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both labels are looked up after inflation, so attach must come after it.
        this.number = ViewGetterUtils.findView(this, R.id.v024_number, TextView.class);
        this.title = ViewGetterUtils.findView(this, R.id.v024_title, TextView.class);

    }

    //##############################################################################################
    //# Publics
    //##############################################################################################

    public void attach(Pack  pack, int position) {
        // A null pack leaves the card untouched. position comes 1-based from RecentPackScrollView,
        // so the second pack reads "2. ". getProgress is an int, so the int overload turns 60 into
        // a 0.6 fill.
        if(pack != null) {
            this.title.setText(pack.getTitle());
            this.number.setText(String.valueOf(position) + ". ");
            setProgress(pack.getProgress());
        }
    }
}
