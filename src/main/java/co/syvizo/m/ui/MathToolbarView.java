/*
 * Toolbar whose three inflated child views each report a ToolbarClick value to an attached
 * activity. onFinishInflate finds the three children by id and sets a listener on each, so the
 * layout must contain them. The callback is read at click time, so attachCallback may run before
 * or after inflation, and a click with none attached is only logged as an error.
 */
package co.syvizo.m.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.home.activities.MathPackDetailsActivity;

public class MathToolbarView extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(MathToolbarView.class);

    private View left;
    private View settingsBtn;
    private View right;

    private MathPackDetailsActivity clickedCallback;

    public MathToolbarView(Context context) {
        super(context);
    }

    public MathToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MathToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Forwards the click to the activity, or logs an error when attachCallback has not been
     * called.
     */
    private void informListenersClick(ToolbarClick toolbarClick) {
        if (clickedCallback != null)
        {
            clickedCallback.onClick(toolbarClick);
        }
        else
        {
            LOG.e("No listeners attached");
        }
    }

    private void initClickListener() {
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                informListenersClick(ToolbarClick.LEFT);
            }
        });

        settingsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                informListenersClick(ToolbarClick.SETTINGS);
            }
        });

        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                informListenersClick(ToolbarClick.RIGHT);
            }
        });
    }

    /**
     * Replaces any earlier callback; null stops forwarding.
     */
    public void attachCallback(MathPackDetailsActivity clickedCallback) {
        this.clickedCallback = clickedCallback;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs after the children are inflated, so these lookups can find them.
        left = ViewGetterUtils.findView(this, R.id.v008_leftBtn, View.class);
        settingsBtn = ViewGetterUtils.findView(this, R.id.v008_settingsBtn, View.class);
        right = ViewGetterUtils.findView(this, R.id.v008_left, View.class);

        initClickListener();

    }

    /**
     * Tells the callback which of the three toolbar views was tapped.
     */
    public enum ToolbarClick {

        LEFT, SETTINGS, RIGHT

    }


}
