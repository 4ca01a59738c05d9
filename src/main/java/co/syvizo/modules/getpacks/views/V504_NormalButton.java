/*
 * Binds a normal button's data to this text view. An invalid button hides the view, and a valid
 * one shows its label rendered from HTML. In both cases the button attaches its action to the
 * view, and the view is returned so calls can be chained.
 */
package co.syvizo.modules.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.modules.getpacks.data.api.json.NormalButton;
import co.syvizo.modules.getpacks.misc.UybHtml;
import co.syvizo.modules.log.LLog;

/**
 * Shows the label of a 'normal' button and attaches its action.
 *
 * If the button data is invalid the view is hidden.
 */
public class V504_NormalButton extends TextView {

    private static final LLog LOG = LLog.getLogger(V504_NormalButton.class);

    public V504_NormalButton(Context context) {
        super(context);
    }

    public V504_NormalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V504_NormalButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The action is attached after the validity check on both branches, so even a hidden, invalid
     * button still gets its action. The return value is this same view.
     */
    public V504_NormalButton attachData(NormalButton button) {
        if (button.isValid() == false) {
            LOG.e("Invalid data for button");
            setVisibility(GONE);
        } else {
            setText(UybHtml.fromHtml(button.getLabel()));
        }
        button.attachAction(this);
        return this;
    }
}
