/*
 * Container for the unlock indicator that OptionGhostIndicatorWrapper moves and shows on rightward
 * drags. It is built from a layout, and after inflation it looks up its text and icon children by
 * id.
 */
package co.syvizo.m.alg.options.view.ghost;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

public class OptionGhostViewUnlock extends RelativeLayout {
    private TextView text;
    private ImageView icon;

    public OptionGhostViewUnlock(Context context) {
        super(context);
    }

    public OptionGhostViewUnlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionGhostViewUnlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups run only once inflation finishes; a view made in code keeps both fields
        // null.
        text = ViewGetterUtils.findView(this, R.id.unlock_text, TextView.class);
        icon = ViewGetterUtils.findView(this, R.id.unlock_icon, ImageView.class);
    }
}
