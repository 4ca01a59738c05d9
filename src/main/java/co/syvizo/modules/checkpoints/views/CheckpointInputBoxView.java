/*
 * Hosts the answer field of a checkpoint round together with a keyboard button and a skip button,
 * and turns their events into calls on a CheckpointCallback. updateSate must run first: it stores
 * the callback and, in the input state, clears the field and chooses the hint. The view registers
 * itself as the editor-action, click, text and focus listener, so submit, skip, keyboard,
 * first-keystroke and focus events all arrive here and go out through that one shared callback.
 */
package co.syvizo.modules.checkpoints.views;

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
import co.syvizo.modules.checkpoints.data.CheckpointState;
import co.syvizo.modules.checkpoints.data.CheckpointViewDataItem;
import co.syvizo.modules.log.LLog;

public class CheckpointInputBoxView extends FrameLayout implements TextView.OnEditorActionListener, View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
    private static final LLog LOG = LLog.getLogger(CheckpointInputBoxView.class);

    private EditText inputTextView;
    private ImageView keyboardButton;
    private View skipButton;

    private CheckpointCallback callback;
    /**
     * True once onUserStartsTyping has been reported for the current input round; updateSate
     * resets it, so the event fires at most once per round.
     */
    private boolean trackedTyping = false;

    public CheckpointInputBoxView(Context context) {
        super(context);
        init();
    }

    public CheckpointInputBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckpointInputBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates the layout with this view as parent, so the findViewById lookups below find the
        // buttons and the field inside it.
        inflate(getContext(), R.layout.v1054_checkpoint_input_box, this);
        keyboardButton = (ImageView) findViewById(R.id.checkpoint_input_keyboard_btn);
        inputTextView = (EditText) findViewById(R.id.checkpoint_input_etv);
        skipButton = findViewById(R.id.checkpoint_input_skip_btn);

        keyboardButton.setColorFilter(getResources().getColor(R.color.grey_medium_v4));
        keyboardButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        inputTextView.setOnEditorActionListener(this);
        inputTextView.addTextChangedListener(this);
        inputTextView.setOnFocusChangeListener(this);
    }

    /**
     * @param state           the new state for this view
     */
    public void updateSate(CheckpointState state, CheckpointViewDataItem attachedItem, CheckpointCallback callback) {
        this.callback = callback;
        switch (state) {
            case input:
                // Reset before setText(null): clearing the field calls onTextChanged with length
                // 0, which reports nothing, so the next non-empty text reports typing again.
                trackedTyping = false;
                setVisibility(VISIBLE);
                inputTextView.setText(null);
                // Equal answer and question language ids get the plain solve hint; otherwise the
                // hint names the question language and asks for a translation.
                if (attachedItem.getAnswerLanguageId() == attachedItem.getQuestionLanguageId()) {
                    inputTextView.setHint(R.string.s1050_checkpoint_input_box_hint_solve);
                } else {
                    inputTextView.setHint(getResources().getString(R.string.s1051_checkpoint_input_box_hint_translate, attachedItem.getQuestionLanguageName()));
                }
                break;
            // Every state other than input hides the whole box with GONE, so it takes no layout
            // space.
            default:
                setVisibility(GONE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action submits; the text is sent as is, an empty string included, then the
        // keyboard is hidden and true consumes the action. Other action ids return false and fall
        // through to the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            LOG.i("User sends: " + v.getText().toString());
            if (callback != null) {
                callback.onSubmitAnswer(v.getText().toString());
            } else {
                LOG.e("Attached item is null!");
            }
            closeKeyboard();
            return true;
        }
        return false;
    }

    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputTextView.getWindowToken(), 0);
    }

    // OnClickListener callback

    @Override
    public void onClick(View v) {
        if (callback == null) {
            LOG.e("Attached item is null!");
            return;
        }

        // Ids are compared rather than view references; both checks run, and a view matching
        // neither id does nothing.
        if (v.getId() == skipButton.getId()) {
            callback.onUserSkip();
        }
        if (v.getId() == keyboardButton.getId()) {
            callback.onKeyboardBtnClicked();
        }
    }

    public void requestInputFocus() {
        LOG.i("Open the keyboard");
        // Focus is taken first, which also reaches onFocusChange and the callback; showing the
        // keyboard is posted, so it runs on a later pass of the UI message queue, after the focus
        // change.
        inputTextView.requestFocus();
        inputTextView.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputTextView, InputMethodManager.SHOW_IMPLICIT);
            }
        });

    }

    // TextWatcher callbacks

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reports only the first non-empty text of a round, e.g. typing "a" then "ab" gives one
        // call. The callback is called directly here, so updateSate must have set it before any
        // text is entered.
        if (!trackedTyping && s.length() > 0) {
            callback.onUserStartsTyping();
            trackedTyping = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    // OnFocusChangeListener callback

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus is reported; losing focus is ignored.
        if (hasFocus) {
            callback.onFocusInput();
        }
    }
}
