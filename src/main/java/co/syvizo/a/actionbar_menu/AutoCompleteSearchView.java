/*
 * Turns the support SearchView into an array-backed autocomplete field. initialize finds the inner
 * SearchAutoComplete text field by id, widens it and its drop-down to the parent's width, and
 * clears its adapter and click listener. The public setters then forward straight to that inner
 * field, so suggestions come from an ArrayAdapter and the character threshold rather than from a
 * cursor.
 */
package co.syvizo.a.actionbar_menu;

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
 * SearchView with support of Threshold to enable suggestions
 *
 */
public class AutoCompleteSearchView extends SearchView
{
    /**
     * Inner text field looked up in initialize; every forwarding method uses it, so it has to be
     * set before any of them runs.
     */
    private SearchAutoComplete mSearchAutoComplete;

    public AutoCompleteSearchView(Context context) {
        super(context);
        initialize();
    }

    public void initialize() {
        mSearchAutoComplete = (SearchAutoComplete) this.findViewById(R.id.search_src_text);
        ViewGroup.LayoutParams params = mSearchAutoComplete.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mSearchAutoComplete.setDropDownWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mSearchAutoComplete.setLayoutParams(params);
        this.setAdapter(null);
        this.setOnItemClickListener(null);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mSearchAutoComplete.setOnItemClickListener(onItemClickListener);
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        mSearchAutoComplete.setAdapter(adapter);
    }

    public AutoCompleteSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AutoCompleteSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Empty override: a cursor adapter passed here is ignored, leaving setAdapter as the only way
     * to supply suggestions.
     */
    @Override
    @Deprecated
    public void setSuggestionsAdapter(CursorAdapter adapter) {}

    /**
     * Number of typed characters before the drop-down opens; with 2, one letter shows nothing and
     * the second letter opens suggestions.
     */
    public void setThreshold(int threshold) {
        mSearchAutoComplete.setThreshold(threshold);
    }

    public Editable getText() {
        return mSearchAutoComplete.getText();
    }

    public void setText(String text) {
        mSearchAutoComplete.setText(text);
    }

    public void setOnEditActionListener(TextView.OnEditorActionListener onEditActionListener)
    {
        mSearchAutoComplete.setOnEditorActionListener(onEditActionListener);
    }
}
