/*
 * Presents the text-entry part of a checkpoint: an edit field with skip, OK and keyboard buttons,
 * and forwards what the user does to a single UserInputListener. An answer reaches onSubmitAnswer
 * either through the keyboard's Done action or the OK button, and both routes go through
 * sendIfValidUserInput, which trims the text and drops blank input. setCheckpointItem must be
 * called for each new checkpoint because it clears the field, greys the OK button and re-arms the
 * one-time "starts typing" notification kept in trackedTyping. Focus changes and requestInputFocus
 * also report to the listener and bring up the soft keyboard.
 */
package co.syvizo.m.checkpoints.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.checkpoints.data.CheckpointViewDataItem;

/**
 * Shows an input Box, envisioned for getting text input from a user in the checkpoints
 */
public class CheckpointInputBoxView extends FrameLayout implements
        TextView.OnEditorActionListener, View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    private static final LLog LOG = LLogImpl.getLogger(CheckpointInputBoxView.class, true);
    private EditText inputTextView;
    private TextView skipButton;
    private TextView okButton;
    private ImageView keyboardButton;
    private UserInputListener listener;
    /**
     * Ensures onUserStartsTyping fires at most once per attached checkpoint; set on the first
     * non-empty text and cleared only by setCheckpointItem.
     */
    private boolean trackedTyping = false;

    /**
     * Inflates the layout and sets onClickListeners to relevant items
     */
    public CheckpointInputBoxView(Context context) {
        super(context);
        init();
    }

    /**
     * Inflates the layout and sets onClickListeners to relevant items
     */
    public CheckpointInputBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates the layout and sets onClickListeners to relevant items
     */
    public CheckpointInputBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here, so the child views exist and this view handles clicks, editor
     * actions, text changes and focus changes for them from construction on.
     */
    private void init() {
        inflate(getContext(), R.layout.v1054_checkpoint_input_box, this);
        keyboardButton = (ImageView) findViewById(R.id.checkpoint_input_keyboard_btn);
        inputTextView = (EditText) findViewById(R.id.checkpoint_input_etv);
        skipButton = (TextView) findViewById(R.id.checkpoint_input_skip_btn);
        okButton = (TextView) findViewById(R.id.checkpoint_input_ok_btn);

        keyboardButton.setColorFilter(getResources().getColor(R.color.grey_medium_v4));

        keyboardButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        inputTextView.setOnEditorActionListener(this);
        inputTextView.addTextChangedListener(this);
        inputTextView.setOnFocusChangeListener(this);
    }

    /**
     * Set a listener, which wants to know answers, skips and other things
     */
    public void setListener(UserInputListener listener) {
        this.listener = listener;
    }

    /**
     * Attach a new checkpoint
     */
    public void setCheckpointItem(CheckpointViewDataItem updatedItem) {
        // Resetting the flag before clearing the text re-arms the typing notification;
        // setText(null) makes the text length 0, so onTextChanged does not fire the callback here,
        // and the OK button goes back to grey until the user types.
        trackedTyping = false;
        inputTextView.setText(null);
        okButton.setTextColor(getResources().getColor(R.color.grey_inactive_v4));

        // When the answer and question languages are the same, the "solve" hint is shown;
        // otherwise the hint is built from the answer language name, for example asking for a
        // translation into that language.
        if(updatedItem.getAnswerLanguageId() == updatedItem.getQuestionLanguageId()) {
            inputTextView.setHint(R.string.s1050_checkpoint_input_box_hint_solve);
        } else {
            inputTextView.setHint(getResources().getString(R.string.s1051_checkpoint_input_box_hint_translate, updatedItem.getAnswerLanguageName()));
        }
    }

    /**
     * Set the text for the skip button
     */
    public void setSkipButtonText(int resId) {
        skipButton.setText(resId);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning true consumes the Done action, which happens only when nothing was sent
        // because the trimmed input was empty. After a send it returns false, which leaves the
        // editor's default Done handling in place. Any other action id is never consumed.
        boolean consumedEvent = false;

        if(actionId == EditorInfo.IME_ACTION_DONE) {
            consumedEvent = !sendIfValidUserInput();
        }

        return consumedEvent;
    }

    @Override
    public void onClick(View v) {

        // With no listener attached, a click only logs an error and no button does anything.
        if(listener == null) {
            LOG.e("Attached item is null!"); // SeriousError
        } else {

            if(v == skipButton) {
                listener.onUserSkip();
            }

            else if(v == keyboardButton) {
                listener.onKeyboardBtnClicked();
            }

            else if(v == okButton) {
                // The keyboard is hidden only after an actual send; tapping OK with blank input
                // leaves everything as it is.
                if(sendIfValidUserInput()) {
                    hideKeyboard();
                }
            }
        }
    }

    /**
     * Checks if user entered anything and sends that
     */
    private boolean sendIfValidUserInput() {
        boolean sent = false;
        // Surrounding whitespace is trimmed, so "  Haus " is sent as "Haus" and an all-space entry
        // counts as empty. The method returns true for any non-empty input, even when no listener
        // was there to receive it.
        String userInput = inputTextView.getText().toString().trim();

        if (!userInput.isEmpty()) {
            LOG.i("User sends: " + userInput);
            if (listener != null) {
                listener.onSubmitAnswer(userInput);
            } else {
                LOG.e("Attached item is null!"); // SeriousError
            }
            sent = true;
        }
        return sent;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }



    /** ============================================================================================
     *  Input
     *  ============================================================================================ */

    public void requestInputFocus() {
        LOG.i("Open the keyboard");
        inputTextView.requestFocus();

        // The show request is posted instead of run directly, so it runs after the focus request
        // has been handled in the current UI pass.
        inputTextView.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputTextView, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the first change that leaves text in the field turns the OK button teal and
        // notifies the listener. Deleting the text again does not turn the button grey; only
        // setCheckpointItem does that.
        if (s.length() > 0) {
            if (!trackedTyping) {
                okButton.setTextColor(getResources().getColor(R.color.teal_v4));
                listener.onUserStartsTyping();
                trackedTyping = true;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus is not reported. Gaining focus is reported only when a listener is set.
        if(hasFocus && listener != null) {
            listener.onFocusInput();
        }
    }

    /**
     * A listener for user interaction on this item
     */
    public interface UserInputListener {

        void onUserSkip();

        void onSubmitAnswer(String userInput);

        void onKeyboardBtnClicked();

        /**
         * The user starts typing in this input box.
         */
        void onUserStartsTyping();

        /**
         * Called when the user focused the input field (by requesting input focus or by clicking into the box).
         */
        void onFocusInput();
    }
}
