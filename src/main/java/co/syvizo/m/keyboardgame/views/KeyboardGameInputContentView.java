/*
 * Wraps the answer input box and the result container, both found by id after inflation, and
 * forwards listener registration and focus requests to the input box. The parent layout reads both
 * children through the getters and drives them directly. The getters return null until
 * onFinishInflate has run.
 */
package co.syvizo.m.keyboardgame.views;

import android.content.Context;
import android.util.AttributeSet;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.ui.WidthCappedFrameLayout;

public class KeyboardGameInputContentView extends WidthCappedFrameLayout {
    private static final LLog LOG = LLogImpl.getLogger(KeyboardGameInputContentView.class, true);

    private KeyboardGameInputBoxView inputBoxView;
    private KeyboardGameResultView resultContainer;


    public KeyboardGameInputContentView(Context context) {
        super(context);
    }

    public KeyboardGameInputContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardGameInputContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.inputBoxView = ViewGetterUtils.findView(
                this,
                R.id.keyboard_game_input_content_inputBox,
                KeyboardGameInputBoxView.class);

        this.resultContainer = ViewGetterUtils.findView(
                this,
                R.id.keyboard_game_input_content_resultContainer,
                KeyboardGameResultView.class);

    }

    /**
     * Call this only after inflation, because inputBoxView is assigned in onFinishInflate and
     * would still be null before it.
     */
    public void setInputListener(KeyboardGameInputBoxView.UserInputListener listener) {
        LOG.v("setInputListener( " + listener + " )");
        this.inputBoxView.setListener(listener);
    }

    public KeyboardGameResultView getResultView() {
        return resultContainer;
    }

    public KeyboardGameInputBoxView getInputBoxView() {
        return inputBoxView;
    }

    /**
     * The input box requests focus and then posts the soft-keyboard request, so the keyboard
     * appears once that focus has been processed.
     */
    public void focusInputBox() {
        LOG.v("focusInputBox()");
        inputBoxView.focusInputBox();
    }
}
