/*
 * Displays one DevSwitch as a label and a description inside an inflated LinearLayout. attachData
 * may run before or after inflation. If it runs before, the switch is kept in a field and
 * onFinishInflate binds it once both text views are found. If it runs after, the switch is bound
 * at once.
 */
package co.syvizo.modules.ccc.dev;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class DevSwitchView extends LinearLayout {

    private static final LLog LOG = LLog.getLogger(DevSwitchView.class);

    /**
     * Null until onFinishInflate runs; attachData treats a null here as a sign that the view is
     * not inflated yet.
     */
    private TextView description;
    private TextView label;
    private DevSwitch data;

    public DevSwitchView(Context context) {
        super(context);
    }

    public DevSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DevSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DevSwitchView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Returns this for chaining. Null data is only logged and leaves any earlier pending switch in
     * place.
     */
    public DevSwitchView attachData(DevSwitch data) {
        if (data == null) {
            LOG.e("Do not attach NULL, like WTF");
        } else if (description == null || label == null) {
            LOG.v("View not inflated, storing data object for delayed attachment");
            this.data = data;
        } else {
            this.doAttach(data);
        }

        return this;
    }

    private void doAttach(DevSwitch data) {
        LOG.v("doAttach(" + data + ")");
        label.setText(data.getLabel());
        description.setText(data.getDescription());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        description = ViewGetterUtils.findView(this, R.id.dev_switch_description, TextView.class);
        label = ViewGetterUtils.findView(this, R.id.dev_switch_label, TextView.class);

        // Applies a switch stored by an attachData call that arrived before inflation.
        if (data != null) {
            this.doAttach(data);
        }
    }
}
