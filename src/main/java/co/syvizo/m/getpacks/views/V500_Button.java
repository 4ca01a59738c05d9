/*
 * Wraps a single text label that acts as a button. attachData shows the label and wires the click
 * handler from a Button data object, or hides the whole view when the data cannot be displayed.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.api.json.Button;

public class V500_Button extends RelativeLayout
{
    private static final LLog LOG = LLogImpl.getLogger(V500_Button.class);

    private TextView button;

    public V500_Button(Context context)
    {
        super(context);
    }

    public V500_Button(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public V500_Button(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        this.button = ViewGetterUtils.findView(this, R.id.v500_button, TextView.class);
    }

    public V500_Button attachData(Button data)
    {
        // Null data and a null label are handled the same way. V503_HeaderView reads the GONE
        // result set here to tell whether its header would be empty.
        if(data == null || data.getLabel() == null)
        {
            LOG.w("Invalid data, can't display button.");
            this.setVisibility(GONE);
        }
        else
        {
            this.setVisibility(VISIBLE);
            this.button.setText(HtmlUtils.fromHtml(data.getLabel()));
            // The click listener goes on this container, not on the inner text view, so the whole
            // area responds to taps.
            this.setOnClickListener(data.getOnClick());
        }

        return this;
    }
}
