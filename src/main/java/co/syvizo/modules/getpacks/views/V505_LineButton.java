/*
 * Binds a line button's label into a child text view of this layout and lets the button attach its
 * action to the whole layout. The child is looked up once inflation finishes, so attachData only
 * works on an inflated view.
 */
package co.syvizo.modules.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.getpacks.data.api.json.LineButton;
import co.syvizo.modules.getpacks.misc.UybHtml;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.ViewGetterUtils;

/**
 * A LinearLayout button that shows the label of a line button in its text view.
 *
 * It has an action pack attached to handle different cases
 */
public class V505_LineButton extends LinearLayout {

    private static final LLog LOG = LLog.getLogger(V505_LineButton.class);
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
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The text view is only found here; calling attachData on a view that was never inflated
        // leaves this field null.
        this.textView = ViewGetterUtils.findView(this, R.id.v505_text, TextView.class);
    }

    /**
     * A null label logs an error and leaves the text view's current text as it was. Unlike the
     * other buttons, the view is not hidden. The action is attached on every call, whatever the
     * label.
     */
    public V505_LineButton attachData(LineButton buttonArg) {

        if (buttonArg.getLabel() == null) {
            LOG.e("Invalid data, label cant be null");
        } else {
            textView.setText(UybHtml.fromHtml(buttonArg.getLabel()));
        }

        buttonArg.attachAction(this);
        return this;
    }
}
