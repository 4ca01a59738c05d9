/*
 * A header bar that combines an optional text with a V500_Button. attachData fills both from a
 * Header and hides the whole header when neither part would show anything.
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
import co.syvizo.m.getpacks.data.api.json.Header;

public class V503_HeaderView extends RelativeLayout
{
    private static final LLog LOG = LLogImpl.getLogger(V503_HeaderView.class);

    private V500_Button button;
    private TextView textView;

    public V503_HeaderView(Context context) {
        super(context);
    }

    public V503_HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V503_HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        this.textView = ViewGetterUtils.findView(this, R.id.v503_text, TextView.class);
        this.button = ViewGetterUtils.findView(this, R.id.v503_button, V500_Button.class);
    }

    public V503_HeaderView attachData(Header data)
    {
        // Null data hides the view at once, and neither child is touched.
        if(data == null)
        {
            LOG.w("Can't display header with null data!");
            this.setVisibility(GONE);
        }
        else
        {
            // Without text, the text view keeps whatever it showed before.
            if(data.hasText())
            {
                this.textView.setText(HtmlUtils.fromHtml(data.getText()));
            }

            // Must run before the emptiness check, because V500_Button.attachData sets the
            // button's visibility and the check below reads it.
            this.button.attachData(data.getButton());

            // Example: no text, plus button data that is null or has a null label, makes the
            // button GONE and therefore the whole header GONE. Text alone, or a valid button
            // alone, keeps the header visible.
            if(this.button.getVisibility() == GONE && data.hasText() == false)
            {
                LOG.i("Got empty Header object. Would be empty! Will set view to gone instead!");
                this.setVisibility(GONE);
            }
            else
            {
                this.setVisibility(VISIBLE);
            }
        }

        return this;
    }
}
