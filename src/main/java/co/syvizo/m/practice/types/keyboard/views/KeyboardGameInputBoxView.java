/*
 * Card that collects one typed answer per checkpoint item and reports user actions to a
 * UserInputListener. onFinishInflate finds the edit text and three buttons, then makes this view
 * their click, editor-action, text-change and focus listener, so every event arrives through the
 * callbacks overridden here. The OK button and the keyboard's Done action both submit through
 * sendIfValidUserInput, which forwards the trimmed text. setCheckpointItem resets the per-item
 * state: typing flag, text, OK colour and hint. It, focusInputBox and setSkipButtonText need
 * inflation to have finished first.
 */
package co.syvizo.m.practice.types.keyboard.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.types.keyboard.data.KeyboardItem;

public class KeyboardGameInputBoxView extends CardView implements
        TextView.OnEditorActionListener, View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    private final static LLog LOG = LLogImpl.getLogger(KeyboardGameInputBoxView.class, true);

    private EditText inputTextView;
    private TextView okButton;

    private ImageView keyboardButton;
    private TextView skipButton;
    private UserInputListener listener;

    /**
     * Reset to false by setCheckpointItem and set by onTextChanged, so onUserStartsTyping fires
     * and the OK button turns teal once per item, on the first non-empty text.
     */
    private boolean trackedTyping = false; // Track first user input to only track first input

    public KeyboardGameInputBoxView(Context context) {
        super(context);
    }

    public KeyboardGameInputBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardGameInputBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Asks the input method service to toggle the soft keyboard; reached only from the OK button
     * after an answer was actually sent.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * The text is trimmed before the check, so "  " becomes empty, nothing is sent and false is
     * returned. Any non-empty text returns true even when no listener is set; in that case the
     * missing listener is logged and reported instead of the answer being delivered.
     */
    private boolean sendIfValidUserInput() {
        String rawUserInput = inputTextView.getText().toString().trim();

        if (false == rawUserInput.isEmpty()) {
            LOG.i("User sends: " + rawUserInput);
            if (listener != null) {
                listener.onSubmitAnswer(rawUserInput);
            } else {
                LOG.e("listener is null!");
                ExceptionHandler.logAndSendException(new Exception());
            }
            return true;
        }

        return false;
    }

    @Override // TextWatcher
    public void afterTextChanged(Editable editable) { /* do nothing */ }

    @Override // TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { /* do nothing */ }

    /**
     * Focus is requested first and showSoftInput is posted to the view's message queue, so the
     * keyboard is asked for after the current pass has finished rather than within this call.
     */
    public void focusInputBox() {
        LOG.i("focusInputBox()");
        inputTextView.requestFocus();
        inputTextView.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputTextView, InputMethodManager.SHOW_IMPLICIT);
                LOG.d("InputMethodManager.showSoftInput(inputTextView, InputMethodManager.SHOW_IMPLICIT)");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Without a listener no button does anything; the missing listener is reported and the
        // click is dropped.
        if (listener == null) {
            LOG.e("listener is null!");
            ExceptionHandler.logAndSendException(new Exception());
            return;
        }

        if (v == skipButton) {
            listener.onUserSkip();
        }

        if (v == keyboardButton) {
            listener.onKeyboardBtnClicked();
        }

        // The keyboard is only toggled when text was sent, so tapping OK on an empty field leaves
        // it as it is.
        if (v == okButton) {
            if (sendIfValidUserInput()) {
                hideKeyboard();
            }
        }
    }

    @Override // TextView.OnEditorActionListener
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

        // Returning true marks the Done action as handled, so for an empty field the standard Done
        // behaviour does not run. After a send it returns false and the EditText's default Done
        // handling proceeds. Other action ids are never handled here.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            return !sendIfValidUserInput();
        }

        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        keyboardButton = (ImageView) findViewById(R.id.keyboard_game_input_box_changeKeyboardButton);
        inputTextView  = (EditText) findViewById(R.id.keyboard_game_input_box_editTextView);
        skipButton     = (TextView) findViewById(R.id.keyboard_game_input_box_skipButton);
        okButton       = (TextView) findViewById(R.id.keyboard_game_input_box_okButton);

        keyboardButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        inputTextView.setOnEditorActionListener(this);
        inputTextView.addTextChangedListener(this);
        inputTextView.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b && listener != null) {
            listener.onFocusInput();
        }
    }

    @Override // TextWatcher
    public void onTextChanged(CharSequence charSequence, int startPosition, int before, int count) {
        // setText(null) in setCheckpointItem also lands here with length 0, which this check
        // ignores, so the reset leaves the flag false.
        if (charSequence.length() > 0 && !trackedTyping) {
            okButton.setTextColor(getResources().getColor(R.color.teal_v4));
            listener.onUserStartsTyping();
            trackedTyping = true;
        }
    }

    public void setCheckpointItem(KeyboardItem item) {
        trackedTyping = false;
        inputTextView.setText(null);
        okButton.setTextColor(getResources().getColor(R.color.grey_inactive_v4));

        // Equal answer and question language ids choose the plain solve hint; otherwise the
        // translate hint is formatted with the answer language name.
        if (item.getAnswerLanguageId() == item.getQuestionLanguageId()) {
            inputTextView.setHint(R.string.s1050_checkpoint_input_box_hint_solve);
        } else {
            inputTextView.setHint(getResources().getString(R.string.s1051_checkpoint_input_box_hint_translate, item.getAnswerLanguageName()));
        }
    }

    public void setListener(UserInputListener listener) {
        this.listener = listener;
    }

    public void setSkipButtonText(int resId) {
        skipButton.setText(resId);
    }

    public interface UserInputListener {
        void onFocusInput();
        void onUserStartsTyping();

        void onUserSkip();

        void onSubmitAnswer(String userInput);

        void onKeyboardBtnClicked();
    }
}
