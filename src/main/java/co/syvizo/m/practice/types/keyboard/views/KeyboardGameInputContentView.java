/*
 * Frame that pairs the answer input box with the result view and gives callers access to both.
 * onFinishInflate looks up the two children by id, and until it has run both fields are null, so
 * focusInputBox and setInputListener only work on an inflated layout. The listener is not kept
 * here but handed straight to the input box.
 */
package co.syvizo.m.practice.types.keyboard.views;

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

    public KeyboardGameInputContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Shortcut to KeyboardGameInputBoxView.focusInputBox()
    public void focusInputBox() {
        LOG.v("focusInputBox()");
        inputBoxView.focusInputBox();
    }

    public KeyboardGameInputBoxView getInputBoxView() {
        return inputBoxView;
    }

    public KeyboardGameResultView getResultView() {
        return resultContainer;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both lookups go through ViewGetterUtils.findView with the expected class, so each field
        // is typed as the concrete child view.
        this.inputBoxView = ViewGetterUtils.findView(this, R.id.keyboard_game_input_content_inputBox, KeyboardGameInputBoxView.class);
        this.resultContainer = ViewGetterUtils.findView(this, R.id.keyboard_game_input_content_resultContainer, KeyboardGameResultView.class);
    }

    public void setInputListener(KeyboardGameInputBoxView.UserInputListener listener) {
        LOG.v("setInputListener( " + listener + " )");
        this.inputBoxView.setListener(listener);
    }
}
