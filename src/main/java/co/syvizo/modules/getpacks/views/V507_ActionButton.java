/*
 * Binds an action button's data to this text view. An invalid button hides the view, and a valid
 * one shows its label rendered from HTML. In both cases the button attaches its action, and the
 * view is returned for chaining.
 */
package co.syvizo.modules.getpacks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.modules.getpacks.data.api.json.ActionButton;
import co.syvizo.modules.getpacks.misc.UybHtml;
import co.syvizo.modules.log.LLog;

/**
 * Shows the label of an action button and attaches its action.
 *
 * If the button data is invalid the view is hidden.
 */
public class V507_ActionButton extends TextView {

    private static final LLog LOG = LLog.getLogger(V507_ActionButton.class);


    public V507_ActionButton(Context context) {
        super(context);
    }

    public V507_ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V507_ActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The action is attached after the validity check on both branches, so a hidden, invalid
     * button still receives its action.
     */
    public V507_ActionButton attachData(ActionButton button) {
        if (button.isValid() == false) {
            LOG.e("Invalid data");
            setVisibility(GONE);
        } else {
            setText(UybHtml.fromHtml(button.getLabel()));
        }
        button.attachAction(this);
        return this;
    }
}
