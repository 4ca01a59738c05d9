/*
 * Text view that shows a hint message briefly: it starts hidden, and each new message makes it
 * fully visible and then fades it out.
 */
package co.syvizo.alg.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

public class AdviceTextView extends TextView
{
    private static final LLog LOG = LLogImpl.getLogger(AdviceTextView.class);

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    public AdviceTextView(Context context)
    {
        super(context);
        init();
    }

    /**
     * Initialize invisibly
     */
    private void init()
    {
        // In the layout editor the view stays visible so it can be previewed.
        if(isInEditMode() == false)
        {
            setVisibility(INVISIBLE);
        }
    }

    public AdviceTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public AdviceTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    // -------------------------------------------------------------------------
    // Setter
    // -------------------------------------------------------------------------

    public void setAdviceText(String adviceText)
    {
        LOG.i("Set advice text: " + adviceText);
        setText(adviceText);
        clearAnimation();
        // Resetting alpha to 1 makes the text fully opaque again before the next fade starts.
        setAlpha(1);
        setVisibility(VISIBLE);

        // After 2500 ms the alpha animates to 0; visibility is left VISIBLE at alpha 0.
        animate().setStartDelay(2500).alpha(0).start();
    }
}
