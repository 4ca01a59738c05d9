/*
 * A list row for editing one item's two texts, made of two EditTexts, a divider, an error label
 * and a done icon. Each text change is written back into the attached ItemEditData and stamps the
 * first-input time in the attached ItemEditStats. The done icon is then shown, hidden, enabled or
 * disabled from the item's change and validity state. Tapping the done icon, or using the IME done
 * action on the lower field, passes a valid item to the ItemEditedListener and hides the icon.
 * attachItem, attachStats and setItemEditedListener must run before the user types or taps,
 * because the callbacks use those fields without null checks.
 */
package co.syvizo.m.editor;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.editor.data.ItemEditData;
import co.syvizo.m.editor.data.ItemEditStats;

public class ItemEditorItemView extends LinearLayout implements TextView.OnEditorActionListener, View.OnFocusChangeListener {

    private final static LLog LOG = LLogImpl.getLogger(ItemEditorItemView.class, true);

    private EditText upperEditText;
    private EditText lowerEditText;
    private View divider;
    private TextView errorView;
    private ImageView doneImageView;

    /**
     * Receives the item when a valid edit is confirmed; while it is null, onEditorAction only
     * logs.
     */
    private ItemEditedListener itemEditedListener;
    private ItemEditData item;
    private ItemEditStats itemEditStats;

    public ItemEditorItemView(Context context) {
        super(context);
    }

    public ItemEditorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemEditorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // Child views are looked up here rather than in the constructors because they exist only
        // once inflation has finished.
        super.onFinishInflate();
        lowerEditText = ViewGetterUtils.findView(this, R.id.list_item_editor_lower_text, EditText.class);
        lowerEditText.setOnEditorActionListener(this);
        // The lower field's watcher logs question input and stores the field's text as the item's
        // user lower text.
        textWatcherQuestion = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Fires on every keystroke, but the stats object keeps only the first timestamp.
                itemEditStats.logQuestionInputEvent();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so the item always holds the field's current text and the
                // done icon reflects it at once.
                item.setUserLowerText(editable.toString());
                updateDoneImageView();
            }
        };
        lowerEditText.addTextChangedListener(textWatcherQuestion);
        lowerEditText.setOnFocusChangeListener(this);

        upperEditText = ViewGetterUtils.findView(this, R.id.list_item_editor_upper_text, EditText.class);
        upperEditText.setOnEditorActionListener(this);
        // The upper field's watcher mirrors the lower one, but it counts answer input and writes
        // the user upper text.
        textWatcherAnswer = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                itemEditStats.logAnswerInputEvent();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                item.setUserUpperText(editable.toString());
                updateDoneImageView();
            }
        };
        upperEditText.addTextChangedListener(textWatcherAnswer);
        upperEditText.setOnFocusChangeListener(this);

        divider = ViewGetterUtils.findView(this, R.id.list_item_editor_divider, View.class);
        errorView = ViewGetterUtils.findView(this, R.id.list_item_editor_error_text, TextView.class);
        doneImageView = ViewGetterUtils.findView(this, R.id.list_item_editor_done, ImageView.class);
    }

    /**
     * Hands the item to the listener only when isEditValid passes. The returned flag lets callers
     * hide the done icon only after a successful hand-off.
     */
    private boolean informListenerIfInputValid() {
        if (item.isEditValid()) {
            itemEditedListener.itemEdited(item);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        if (itemEditedListener != null) {
            // Only the done action on the lower field submits; the same action on the upper field,
            // or any other action id, does nothing here.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (view == lowerEditText) {
                    if (informListenerIfInputValid()) {
                        doneImageView.setVisibility(INVISIBLE);
                    }
                }
            }
        } else {
            LOG.d("no listener set");
        }
        // Returning false leaves the action unconsumed, so the editor's default handling for it
        // still runs.
        return false;
    }

    public void setItemEditedListener(ItemEditedListener itemEditedListener) {
        this.itemEditedListener = itemEditedListener;
        // Each call installs a new click listener in place of any earlier one, which happens on
        // every row bind.
        doneImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (informListenerIfInputValid()) {
                    doneImageView.setVisibility(INVISIBLE);
                }
            }
        });
        // Keeps clickability in line with the current enabled state, so an icon left disabled by a
        // previous bind stays unclickable.
        doneImageView.setClickable(doneImageView.isEnabled());
    }


    public void clearInput() {
        // These calls go through the watchers, so clearing counts as input and stores empty user
        // texts in the item.
        upperEditText.setText("");
        lowerEditText.setText("");
    }

    public void setUpperHint(String hint) {
        upperEditText.setHint(hint);
    }

    private TextWatcher textWatcherAnswer;

    public void setUpperText(String answer) {
        // The watcher is detached while the text is set from code. Filling the field therefore
        // neither stamps an input time nor copies the text into the item as a user edit, so the
        // icon is refreshed by hand afterwards.
        upperEditText.removeTextChangedListener(textWatcherAnswer);
        upperEditText.setText(answer);
        upperEditText.addTextChangedListener(textWatcherAnswer);
        updateDoneImageView();
    }

    public void setLowerText(String question) {
        // Uses the same detach, set and reattach order as setUpperText, applied to the lower field
        // and its watcher.
        lowerEditText.removeTextChangedListener(textWatcherQuestion);
        lowerEditText.setText(question);
        lowerEditText.addTextChangedListener(textWatcherQuestion);
        updateDoneImageView();
    }

    private TextWatcher textWatcherQuestion;


    public void setLowerHint(String hint) {
        lowerEditText.setHint(hint);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Both EditTexts share this listener, so the divider colour follows whichever of them
        // gains or loses focus.
        onFocus(hasFocus);
    }

    /**
     * Set the colour of the divider between both {@link android.widget.EditText}s
     * depending on whether one of them has the focus.
     */
    private void onFocus(boolean hasFocus) {
        if (hasFocus) {
            LOG.d("gained focus");
            divider.setBackgroundColor(getResources().getColor(R.color.teal_v4));
        } else {
            LOG.d("Lost focus");
            divider.setBackgroundColor(getResources().getColor(R.color.grey_light_v4));
        }
    }

    public void setErrorText(int errorTextResource) {
        errorView.setText(errorTextResource);
    }

    public void setErrorTextVisibility(int visibility) {
        errorView.setVisibility(visibility);
    }

    @Override
    public void clearFocus() {
        upperEditText.clearFocus();
        lowerEditText.clearFocus();
        // Hides the done icon along with dropping focus, which gives a recycled row a neutral
        // state before it is rebound.
        doneImageView.setVisibility(INVISIBLE);
    }

    public void attachItem(ItemEditData item) {
        this.item = item;
    }

    public void attachStats(ItemEditStats itemEditStats) {
        this.itemEditStats = itemEditStats;
    }

    /**
     * Shows the done-{@link android.widget.ImageView} after the user made changes
     * and enables it only while the edit is valid.
     */
    private void updateDoneImageView() {
        // Without an attached item nothing is known about changes, so the icon is left as it is.
        if (item != null) {
            if (item.userMadeChanges()) {
                // Example: if an existing item's upper text is changed to spaces, it has changes
                // but is not valid, so the icon becomes visible yet disabled and unclickable.
                if (doneImageView.getVisibility() != VISIBLE) {
                    doneImageView.setVisibility(VISIBLE);
                }
                if (item.isEditValid()) {
                    // Clickable and enabled are switched together, and only when clickability
                    // differs, which avoids redundant view updates.
                    if (!doneImageView.isClickable()) {
                        doneImageView.setClickable(true);
                        doneImageView.setEnabled(true);
                    }
                } else {
                    if(doneImageView.isClickable()) {
                        doneImageView.setClickable(false);
                        doneImageView.setEnabled(false);
                    }
                }
            } else {
                // Turning a text back into its stored value hides the icon again.
                if (doneImageView.getVisibility() != INVISIBLE) {
                    doneImageView.setVisibility(INVISIBLE);
                }
            }
        }
    }
}
