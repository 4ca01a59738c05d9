/*
 * A LinearLayout used as a line-style button. attachData puts the LineButton label into an inner
 * text view resolved at inflation and makes the whole row clickable with the data's handler.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.api.json.LineButton;

public class V505_LineButton extends LinearLayout
{
    private static final LLog LOG = LLogImpl.getLogger(V505_LineButton.class);

    private TextView textView;

    public V505_LineButton(Context context) {
        super(context);
    }

    public V505_LineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V505_LineButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        this.textView = ViewGetterUtils.findView(this, R.id.v505_text, TextView.class);
    }

    public V505_LineButton attachData(LineButton buttonArg)
    {
        // A null label only logs an error. The view stays visible with its previous text and still
        // gets the click listener below.
        if(buttonArg.getLabel() == null)
        {
            LOG.e("Invalid data, label cant be null");
        }
        else
        {
            // Relies on onFinishInflate having run, because textView is null before inflation.
            this.textView.setText(HtmlUtils.fromHtml(buttonArg.getLabel()));
        }

        this.setOnClickListener(buttonArg.getOnClick());

        return this;
    }
}
