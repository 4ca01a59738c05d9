/*
 * Shows an advice text at full opacity and fades it out after a 2500 ms delay. Outside edit mode
 * the view starts INVISIBLE, so nothing appears until the first setAdviceText() call.
 */
package co.syvizo.m.alg.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * View which displays advices
 */
public class AdviceTextView extends TextView {

    private final static LLog LOG = LLogImpl.getLogger(AdviceTextView.class, true);

    public AdviceTextView(Context context) {
        super(context);
        init();
    }

    public AdviceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdviceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if(!isInEditMode()) {
            setVisibility(INVISIBLE);
        }
    }

    public void setAdviceText(String text){
        LOG.i("Set advice text: " + text);
        setText(text);

        // Alpha is reset to 1 on every call, so a text set while an earlier fade is running shows
        // fully before its own delayed fade begins.
        clearAnimation();
        setAlpha(1);
        setVisibility(VISIBLE);

        animate()
            .setStartDelay(2500)
            .alpha(0)
            .start();
    }
}
