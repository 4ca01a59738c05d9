/*
 * Layout that shows one switch's label and description and, for switches that provide commands, a
 * column of command panels. Data may be attached before or after the layout inflates. Data
 * attached early is kept and bound in onFinishInflate once the child views are found.
 */
package co.syvizo.m.application.dev;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

public class DevSwitchView extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(DevSwitchView.class, false);
    private static long counter;

    private DevSwitchCore data;
    private Activity parentActivity;

    private TextView description;
    private TextView label;
    private LinearLayout cmdContainer;

    public DevSwitchView(Context context) {
        super(context);
    }

    public DevSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DevSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * parentActivity must be set beforehand because the command panels are built with it. Switches
     * that are not providers hide the command container instead.
     */
    private void doAttach(DevSwitchCore data) {
        LOG.v("doAttach(" + data + ")");

        label.setText(data.getLabel());
        description.setText(data.getDescription());

        if (data instanceof DevSwitchExecutableProvider) {
            for (View view : DevSwitchExecutableProvider.Tools.fromInterfaceWithCast(data, parentActivity)) {
                cmdContainer.addView(view);
            }
        } else {
            View container = ViewGetterUtils.findView(this, R.id.dev_switch_cmdContainer, View.class);
            container.setVisibility(View.GONE);
        }

    }


    /**
     * A null object is logged and ignored, leaving the view unchanged. parentActivity is stored
     * first so that a delayed bind in onFinishInflate can still use it.
     */
    public DevSwitchView attachData(DevSwitchCore dataObject, Activity parentActivity) {
        if (dataObject == null) {
            LOG.e("Do not bind NULL, like WTF");
            return this;
        }

        this.parentActivity = parentActivity;

        if (description == null || label == null) {
            LOG.v("View not inflated, storing data object for delayed attachment");
            this.data = dataObject;
        } else {
            // Each call after inflation appends another set of command panels to cmdContainer.
            doAttach(dataObject);
        }

        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        description = ViewGetterUtils.findView(this, R.id.dev_switch_description, TextView.class);
        label = ViewGetterUtils.findView(this, R.id.dev_switch_label, TextView.class);
        // The children are looked up here because they exist only after inflation. A data object
        // stored earlier is bound now.
        cmdContainer = ViewGetterUtils.findView(this, R.id.dev_switch_commands, LinearLayout.class);

        if (data != null) {
            doAttach(data);
        }
    }
}
