package co.syvizo.m.keyboardgame.views;

import android.content.Context;
import android.support.annotation.StringRes;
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
import co.syvizo.m.keyboardgame.data.KeyboardGameViewDataItem;

/**
 * Answer input card. This one instance handles clicks, the editor action, text changes and focus
 * for all of its child views.
 */
public class KeyboardGameInputBoxView extends CardView implements TextView.OnEditorActionListener, View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
    private static final LLog LOG = LLogImpl.getLogger(KeyboardGameInputBoxView.class, true);

    /**
     * Makes onUserStartsTyping fire at most once per item. setCheckpointItem clears it.
     */
    private boolean trackedTyping = false;

    /** OK-Button */
    private TextView okButton;

    /** Skip-Button */
    private TextView skipButton;

    /** Button that opens the dialog for changing the keyboard layout */
    private ImageView keyboardButton;

    /** The text view for the user input */
    private EditText inputTextView;

    private UserInputListener listener;

    public KeyboardGameInputBoxView(Context context) {
        super(context);
    }

    public KeyboardGameInputBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardGameInputBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are looked up once after inflation, so the layout must contain all four ids.
        // The listener setup below assumes none of them is null.
        this.keyboardButton = (ImageView) findViewById(R.id.keyboard_game_input_box_changeKeyboardButton);
        this.inputTextView = (EditText) findViewById(R.id.keyboard_game_input_box_editTextView);
        this.skipButton = (TextView) findViewById(R.id.keyboard_game_input_box_skipButton);
        this.okButton = (TextView) findViewById(R.id.keyboard_game_input_box_okButton);

        // Listeners
        keyboardButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        inputTextView.setOnEditorActionListener(this);
        inputTextView.addTextChangedListener(this);
        inputTextView.setOnFocusChangeListener(this);
    }

    public void setListener(UserInputListener listener) {
        this.listener = listener;
    }

    public void setCheckpointItem(KeyboardGameViewDataItem updatedItem) {
        // Resets per-item state: the typing flag, an empty input and a grey OK button. The button
        // turns teal again on the first typed character.
        this.trackedTyping = false;
        inputTextView.setText(null);
        okButton.setTextColor(getResources().getColor(R.color.grey_inactive_v4));

        // Equal language ids mean the item is answered in its own language. Otherwise the hint
        // names the answer language.
        if (updatedItem.getAnswerLanguageId() == updatedItem.getQuestionLanguageId()) {
            inputTextView.setHint(R.string.s1050_checkpoint_input_box_hint_solve);
        } else {
            inputTextView.setHint(getResources().getString(
                    R.string.s1051_checkpoint_input_box_hint_translate,
                    updatedItem.getAnswerLanguageName()
            ));
        }
    }

    public void setSkipButtonText(@StringRes int resId) {
        skipButton.setText(resId);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean hide = false;
        // Other action ids always return false. After a successful send, false lets the framework
        // apply its default Done handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // consume the action only when there is nothing to send
            hide = !sendIfValidUserInput();
        }
        return hide;
    }

    @Override
    public void onClick(View v) {
        // Without a listener all three buttons do nothing. The missing listener is logged and
        // reported instead.
        if (listener == null) {
            LOG.e("listener is null!");
            ExceptionHandler.logAndSendException(new Exception());
        } else {
            if (v == skipButton) {
                listener.onUserSkip();
            }

            if (v == keyboardButton) {
                listener.onKeyboardBtnClicked();
            }

            if (v == okButton) {
                // The keyboard is only toggled when an answer was actually sent. Empty input
                // leaves it unchanged.
                if (sendIfValidUserInput()) {
                    hideKeyboard();
                }
            }
        }
    }

    /**
     * Trims before checking, so whitespace-only input is never sent; "  haus " is sent as "haus".
     * Returns true for non-empty input even when no listener received it.
     */
    private boolean sendIfValidUserInput() {
        String userInput = inputTextView.getText().toString().trim();
        boolean result = false;

        if (!userInput.isEmpty()) {
            result = true;
            LOG.i("User sends: " + userInput);
            if (listener != null) {
                listener.onSubmitAnswer(userInput);
            } else {
                LOG.e("listener is null!");
                ExceptionHandler.logAndSendException(new Exception());
            }
        }

        return result;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    public void focusInputBox() {
        LOG.i("focusInputBox()");

        // Show the keyboard once the focus request has been processed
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The first change that leaves text in the box turns OK teal and notifies the listener.
        // Later edits of the same item do nothing here.
        if (s.length() > 0 && !trackedTyping) {
            okButton.setTextColor(getResources().getColor(R.color.teal_v4));
            listener.onUserStartsTyping();
            trackedTyping = true;
        }
    }

    private static boolean didAutoFillLog = false;
    private static int debugFillCounter = 0;

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only focus gains are forwarded. Losing focus and a missing listener are both ignored.
        if (hasFocus && listener != null) {
            listener.onFocusInput();
        }
    }

    /**
     * The {@link KeyboardGameInputBoxView} changes some things on the UI and then fires an event
     * to any registered {@link UserInputListener}.
     */
    public interface UserInputListener {
        /***
         * Will be called when the user submitted a valid answer with the value parameter
         * through any allowed way, e.g. by pressing the "OK" button or the "done"-button on his keyboard
         *
         * @param value
         *  value of the user answer, guaranteed to be not empty
         */
        void onSubmitAnswer(String value);

        /*** Will be called when the user clicks on the button that opens the Keyboard-Dialog */
        void onKeyboardBtnClicked();

        /*** Will be called when the user skips the current item */
        void onUserSkip();

        /***
         * Fired whenever a user starts typing
         */
        void onUserStartsTyping();

        /***
         * Fired whenever the input gains focus
         */
        void onFocusInput();
    }
}
