/*
 * Row view that shows a switch's label and description and, for command providers, its command
 * blocks. Binding needs the child views found in onFinishInflate. attachData binds at once if
 * inflation has finished; otherwise it stores the switch, and onFinishInflate binds it later.
 * Switches that are not providers get their command area hidden.
 */
package co.syvizo.a.dev;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.utils.ViewGetterUtils;

import java.util.ArrayList;

public class DevSwitchView extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(DevSwitchView.class);

    private TextView description;
    private TextView label;
    private LinearLayout cmdContainer;

    private DevSwitchCore data;
    private static long counter = 0;

    private Activity parentActivity;

    public DevSwitchView(Context context) {
        super(context);
    }

    public DevSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DevSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DevSwitchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public DevSwitchView attachData(DevSwitchCore data, Activity parentActivity) {
        if (data == null) {
            LOG.e("Do not attach NULL, like WTF");
        } else {
            // The activity is stored before either path because doAttach needs it to build
            // buttons, including on the delayed path.
            this.parentActivity = parentActivity;
            // Both text views are set only in onFinishInflate, so non-null values mean inflation
            // has finished.
            if (description != null && label != null) {
                doAttach(data);
            } else {
                LOG.v("View not inflated, storing data object for delayed attachment");
                this.data = data;
            }
        }
        return this;
    }

    private void doAttach(DevSwitchCore switchCore) {
        LOG.v("doAttach(" + switchCore + ")");
        label.setText(switchCore.getLabel());
        description.setText(switchCore.getDescription());

        // attach cmds to view
        if (switchCore instanceof DevSwitchExecutableProvider) {
            ArrayList<View> buttonList = DevSwitchExecutableProvider.Tools.fromInterfaceWithCast(switchCore, parentActivity);

            for (final View b : buttonList) {
                // Views are only appended, never cleared first, so each successful attach adds a
                // full set of blocks.
                cmdContainer.addView(b);
            }
        } else {
            // Hides the child with id dev_switch_cmdContainer found in this row.
            ViewGetterUtils.findView(this, R.id.dev_switch_cmdContainer, View.class).setVisibility(GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        description = ViewGetterUtils.findView(this, R.id.dev_switch_description, TextView.class);
        label = ViewGetterUtils.findView(this, R.id.dev_switch_label, TextView.class);
        cmdContainer = ViewGetterUtils.findView(this, R.id.dev_switch_commands, LinearLayout.class);

        // Completes an attach that was requested before inflation.
        if (data != null) {
            doAttach(data);
        }
    }
}
