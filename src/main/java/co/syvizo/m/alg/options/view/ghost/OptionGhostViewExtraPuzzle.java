/*
 * Container for the extra-puzzle indicator that OptionGhostIndicatorWrapper moves and shows on
 * leftward drags. It is built from a layout, and once inflation finishes it looks up its text and
 * icon children by id.
 */
package co.syvizo.m.alg.options.view.ghost;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

public class OptionGhostViewExtraPuzzle extends RelativeLayout {

    private TextView text;
    private ImageView icon;

    public OptionGhostViewExtraPuzzle(Context context) {
        super(context);
    }

    public OptionGhostViewExtraPuzzle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionGhostViewExtraPuzzle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both lookups run only after inflation, so the fields stay null if the view is built in
        // code.
        text = ViewGetterUtils.findView(this, R.id.extra_puzzle_text, TextView.class);
        icon = ViewGetterUtils.findView(this, R.id.extra_puzzle_icon, ImageView.class);
    }
}
