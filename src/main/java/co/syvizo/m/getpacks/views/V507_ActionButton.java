/*
 * A TextView that acts as an action button driven by ActionButton data. A valid button gets its
 * label, an invalid one is hidden, and the click handler is attached in both cases.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.api.json.ActionButton;

public class V507_ActionButton extends TextView
{
    private static final LLog LOG = LLogImpl.getLogger(V507_ActionButton.class);

    public V507_ActionButton(Context context) {
        super(context);
    }

    public V507_ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V507_ActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public V507_ActionButton attachData(ActionButton button)
    {
        if(button.isValid() == false)
        {
            LOG.e("Invalid data");
            this.setVisibility(TextView.GONE);
        }
        else
        {
            this.setText(HtmlUtils.fromHtml(button.getLabel()));
        }

        // Set even when the view was hidden just above. The listener comes straight from the data
        // object.
        this.setOnClickListener(button.getOnClick());
        return this;
    }
}
