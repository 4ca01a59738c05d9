package co.syvizo.m.application.actionbar;

import android.content.Context;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.syvizo.R;

/**
 * Work around for - search view doesn't allow dropdown.<br/>
 * All interactions are delegated to the internal link
 * {@link android.widget.AutoCompleteTextView}
 */
public class AutoCompleteSearchView extends SearchView {

    private SearchView.SearchAutoComplete mSearchAutoComplete;

    /**
     * Every constructor calls initialize() after super, so the inflated SearchView layout already
     * holds the search_src_text field it looks up.
     */
    public AutoCompleteSearchView(Context context) {
        super(context);
        initialize();
    }

    public AutoCompleteSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AutoCompleteSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public Editable getText() {
        return mSearchAutoComplete.getText();
    }

    /**
     * Retrieve references to views of interest. Perform initial setup.
     */
    public void initialize() {

        // Grabs the SearchView's internal text field; every delegating method below dereferences
        // this reference.
        mSearchAutoComplete = (SearchAutoComplete) this.findViewById(R.id.search_src_text);

        /*
         * Stretch the SearchView to use the full available width
         */
        ViewGroup.LayoutParams layoutParams = mSearchAutoComplete.getLayoutParams();
        // -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so the text field and its dropdown both
        // span the full view width.
        layoutParams.width = -1; // SET TO FILL_PARENT 
        mSearchAutoComplete.setDropDownWidth(-1); // SET TO FILL_PARENT
        mSearchAutoComplete.setLayoutParams(layoutParams);

        // Starts with no adapter and no item listener, so the dropdown stays empty until
        // setAdapter is called.
        setAdapter(null);
        setOnItemClickListener(null);
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        mSearchAutoComplete.setAdapter(adapter);
    }

    public void setOnEditActionListener(TextView.OnEditorActionListener listener) {
        mSearchAutoComplete.setOnEditorActionListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        mSearchAutoComplete.setOnItemClickListener(itemClickListener);
    }

    /**
     * Cursor suggestions are dropped; dropdown content comes only through setAdapter.
     */
    @Override
    @Deprecated
    public void setSuggestionsAdapter(CursorAdapter adapter) {
        // NOOP - use setAdapter(ArrayAdapter) instead
    }

    public void setText(String text) {
        mSearchAutoComplete.setText(text);
    }

    /**
     * Sets the number of typed characters needed before the dropdown shows.
     */
    public void setThreshold(int characterLimit) {
        mSearchAutoComplete.setThreshold(characterLimit);
    }

}
