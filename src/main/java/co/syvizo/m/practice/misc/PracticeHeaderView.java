/*
 * Shows a scope's image and title inside a relative layout. The child views are looked up once, in
 * onFinishInflate, so bind only works after inflation. A bind that comes earlier is reported
 * through the exception handler and skipped rather than throwing.
 */
package co.syvizo.m.practice.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.practice.scope.Scope;
import co.syvizo.m.ui.circle.CircleImageView;

public class PracticeHeaderView extends RelativeLayout {

    private static final LLog LOG = LLogImpl.getLogger(PracticeHeaderView.class, true);

    private CircleImageView scopeImageView;
    private TextView scopeTitleTextView;

    public PracticeHeaderView(Context context) {
        super(context);
    }

    public PracticeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PracticeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(Scope scope) {
        LOG.v("bind( scope: " + scope + " )");
        // The image view stands in for both children, since onFinishInflate assigns the two fields
        // together.
        if (scopeImageView == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("Not inflated yet"));
            return;
        }

        // The circle image view renders the scope itself, and the text view shows only its title.
        scopeImageView.bind(scope);
        scopeTitleTextView.setText(scope.getTitle());
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both lookups search this layout's own children by id and request the expected view type.
        scopeImageView = ViewGetterUtils.findView(this, R.id.practice_header_view_scopeImage, CircleImageView.class);
        scopeTitleTextView = ViewGetterUtils.findView(this, R.id.practice_header_view_scopeTitle, TextView.class);
    }
}
