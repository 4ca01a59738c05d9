/*
 * A TextView that acts as a button, filled from NormalButton data. A valid button shows its label,
 * an invalid one hides the view, and the data's click handler is attached in either case.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.api.json.NormalButton;

public class V504_NormalButton extends TextView
{
    private static final LLog LOG = LLogImpl.getLogger(V504_NormalButton.class);

    public V504_NormalButton(Context context) {
        super(context);
    }

    public V504_NormalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V504_NormalButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public V504_NormalButton attachData(NormalButton button)
    {
        // Validity is decided by NormalButton.isValid. Once the view is hidden here, nothing in
        // this class makes it visible again.
        if(button.isValid() == false)
        {
            LOG.e("Invalid data for button");
            this.setVisibility(TextView.GONE);
        }
        else
        {
            this.setText(HtmlUtils.fromHtml(button.getLabel()));
        }

        this.setOnClickListener(button.getOnClick());
        return this;
    }
}
