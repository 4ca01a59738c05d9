/*
 * Wraps an inflated search layout (an autocomplete text field, a search icon and a cross icon) in
 * a card, and passes text, adapter, IME and listener settings through to the text field. The
 * constructor inflates the layout, looks up the three children, reads the optional start-focus
 * attribute, wires the cross icon and then applies the focus rule, so every public method assumes
 * those children exist. clearFocus hides the soft keyboard and parks focus on the search icon.
 * Click and long-click listeners go to a separate receiver view in the layout, not to the card
 * itself.
 */
package co.syvizo.m.getpacks.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.search.SearchLogic;

public class BrowsingSearchBar extends CardView {
    private static final LLog LOG = LLogImpl.getLogger(BrowsingSearchBar.class, true);

    /**
     * Defaults to true, so a bar built in code, or from XML without the attribute, does not grab
     * input focus when it is created.
     */
    private boolean noFocusOnStart = true;

    private AutoCompleteTextView searchTextView;
    private ImageView searchIcon;
    private ImageView crossIcon;
    private OnCloseListener onCloseListener;

    public BrowsingSearchBar(Context context) {
        super(context);
        init(null);
    }

    public BrowsingSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BrowsingSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    /**
     * Uses the text field's window token, so it only works once the bar is attached to a window;
     * flag 0 applies no extra hide conditions.
     */
    private void hideSoftKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(searchTextView.getWindowToken(), 0);
    }

    /**
     * The order matters: the views must be found before performAttributeLogic touches them, and
     * the attribute must be read before that step decides on focus. Inflating with this as the
     * root attaches the content directly to the card.
     */
    private void init(AttributeSet attrs) {
        View contentView = View.inflate(getContext(), R.layout.browsing_search_bar_inflate_content, this);
        initViews(contentView);
        initAttributes(attrs);
        initLogic();

        performAttributeLogic();
    }

    /**
     * A null AttributeSet (the code-only constructor) skips this, so noFocusOnStart keeps its
     * default of true.
     */
    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.BrowsingSearchBar);
            // first attribute of the BrowsingSearchBar styleable
            if (arr.hasValue(0)) {
                this.noFocusOnStart = arr.getBoolean(0, this.noFocusOnStart);
            }
            // The TypedArray must be recycled after use so the framework can reuse it.
            arr.recycle();
        }
    }

    /**
     * The cross icon starts hidden and appears only after showCloseIcon. A click does nothing
     * unless an OnCloseListener was set.
     */
    private void initLogic() {
        crossIcon.setVisibility(GONE);
        crossIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BrowsingSearchBar.this.onCloseListener != null) {
                    BrowsingSearchBar.this.onCloseListener.onClose();
                }
            }
        });
    }

    private void initViews(View contentView) {
        this.searchTextView = ViewGetterUtils.findView(contentView, R.id.search_text_view, AutoCompleteTextView.class);
        this.searchIcon = ViewGetterUtils.findView(contentView, R.id.search_icon, ImageView.class);
        this.crossIcon = ViewGetterUtils.findView(contentView, R.id.cross_icon, ImageView.class);
    }

    /**
     * With noFocusOnStart, the search icon is made able to hold focus in touch mode, so focus has
     * a place to go other than the text field. Otherwise the text field asks for focus at once.
     */
    private void performAttributeLogic() {
        if (this.noFocusOnStart) {
            searchIcon.setFocusableInTouchMode(true);
            // Pointing left and right focus moves at the field itself keeps horizontal key
            // navigation from leaving the text field.
            searchTextView.setNextFocusLeftId(searchTextView.getId());
            searchTextView.setNextFocusRightId(searchTextView.getId());
        } else {
            searchTextView.requestFocus();
        }
    }

    /**
     * Clearing focus and then switching focusability off and on again leaves the field focusable
     * but no longer focused, so it can take focus again on the next touch.
     */
    private void removeInputFocus() {
        searchTextView.clearFocus();
        searchTextView.setFocusableInTouchMode(false);
        searchTextView.setFocusable(false);
        searchTextView.setFocusableInTouchMode(true);
        searchTextView.setFocusable(true);
    }

    /**
     * The keyboard is hidden before the field loses focus, and then focus goes explicitly to the
     * search icon, which can hold it when noFocusOnStart made it focusable in touch mode.
     */
    @Override
    public void clearFocus() {
        super.clearFocus();
        hideSoftKeyboard();
        removeInputFocus();
        searchIcon.requestFocus();
    }

    public void dismissCloseIcon() {
        this.crossIcon.setVisibility(GONE);
    }

    public Editable getText() {
        return searchTextView.getText();
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        searchTextView.setAdapter(adapter);
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        searchTextView.setFocusable(true);
    }

    public void setImeOptions(int imeOptions) {
        searchTextView.setImeOptions(imeOptions);
    }

    public void setInputType(int inputType) {
        searchTextView.setInputType(inputType);
    }

    /**
     * The text field is made non-clickable and the listener goes to the layout's receiver view, so
     * taps on the bar reach that listener instead of starting text input.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        searchTextView.setClickable(false);
        View touchReceiver = ViewGetterUtils.findView(this, R.id.search_bar_on_click_receiver, View.class);
        touchReceiver.setOnClickListener(listener);
    }

    /**
     * Passing null turns off the cross icon's action without hiding the icon.
     */
    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public void setOnEditActionListener(TextView.OnEditorActionListener listener) {
        searchTextView.setOnEditorActionListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        searchTextView.setOnItemClickListener(listener);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        searchTextView.setClickable(false);
        View touchReceiver = ViewGetterUtils.findView(this, R.id.search_bar_on_click_receiver, View.class);
        touchReceiver.setOnLongClickListener(listener);
    }

    /**
     * addTextChangedListener adds to the existing watchers, so calling this twice leaves both
     * watchers active.
     */
    public void setOnTextChangedListener(SearchLogic.SearchTextWatcher listener) {
        searchTextView.addTextChangedListener(listener);
    }

    public void setText(String text) {
        LOG.i("setText(\"" + text + "\")");
        searchTextView.setText(text);
    }

    /**
     * Sets how many typed characters the autocomplete field needs before it shows adapter
     * suggestions.
     */
    public void setThreshold(int threshold) {
        searchTextView.setThreshold(threshold);
    }

    public void showCloseIcon() {
        this.crossIcon.setVisibility(VISIBLE);
    }




    // ############################################################
    // # Listener
    // ##########################################################

    public interface OnCloseListener {
        /**
         * Called on the UI thread from the cross icon's click handler.
         */
        void onClose();
    }
}
