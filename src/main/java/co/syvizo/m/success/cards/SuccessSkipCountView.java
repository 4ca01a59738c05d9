/*
 * Displays the skip count of the latest SuccessAccuracy record inside a LinearLayout rather than a
 * card. After inflation it binds the count text view. Outside the layout editor it then loads the
 * last record and writes its skip count as plain digits; with no record the layout's text remains.
 */
package co.syvizo.m.success.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.success.database.SuccessAccuracy;
import co.syvizo.m.success.database.SuccessAccuracyDao;

public class SuccessSkipCountView extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(SuccessSkipCountView.class, true);

    private TextView skipped;

    public SuccessSkipCountView(Context context) {
        super(context);
    }

    public SuccessSkipCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuccessSkipCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void attachData(long skipCount) {
        // String.valueOf gives plain digits with no grouping, so 1200 shows as "1200".
        this.skipped.setText(String.valueOf(skipCount));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // This must precede attachData, which dereferences this field.
        this.skipped = ViewGetterUtils.findView(this, R.id.success_skip_count_textView, TextView.class);

        if (!isInEditMode()) {
            SuccessAccuracy successAccuracy = SuccessAccuracyDao.tryGetLast();
            if (successAccuracy != null) {
                attachData(successAccuracy.getSkipCount());
            }
        }
    }
}
