/*
 * A Button whose label and click handler come from a HalfButton data object. attachData fills both
 * and returns the view for chaining.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.api.json.HalfButton;

public class V502_HalfButtonView extends Button
{
    private static final LLog LOG = LLogImpl.getLogger(V502_HalfButtonView.class);

    public V502_HalfButtonView(Context context) {
        super(context);
    }

    public V502_HalfButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V502_HalfButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public V502_HalfButtonView attachData(HalfButton button)
    {
        // A null label only logs an error and keeps whatever text the button already had. The view
        // stays visible.
        if(button.getLabel() == null)
        {
            LOG.e("Invalid data, label cant be null");
        }
        else
        {
            this.setText(HtmlUtils.fromHtml(button.getLabel()));
        }

        // The listener is set in both branches, including when the label was missing.
        this.setOnClickListener(button.getOnClick());

        return this;
    }
}
