/*
 * Header row of a checkbox table showing a title and, when one is given, a description below it.
 * Text passed through attach is kept in fields and drawn by show, which runs right away once
 * inflation has found the two text views, or later from onFinishInflate.
 */
package co.syvizo.m.home.views.checkboxtable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

/**
 * Row header with a title and an optional description. Values given before inflation are stored
 * and applied in onFinishInflate.
 */
public class V542_CheckBoxTableRowView extends LinearLayout {

    private String titleText;
    private String descriptionText;

    private TextView title;
    private TextView description;

    /**
     * The text views are null until onFinishInflate, so show must not run before this is true.
     */
    private boolean inflateFinished = false;

    public V542_CheckBoxTableRowView(Context context) {
        super(context);
    }

    public V542_CheckBoxTableRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V542_CheckBoxTableRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        title = ViewGetterUtils.findView(this, R.id.view_checkboxtable_row_title, TextView.class);
        description = ViewGetterUtils.findView(this, R.id.view_checkboxtable_row_description, TextView.class);

        inflateFinished = true;
        show();
    }

    public void attach(Data data) {
        attach(data.getTitle(), data.getDescription());
    }

    public void attach(String title, String description) {
        this.titleText = title;
        this.descriptionText = description;

        if(inflateFinished) {
            show();
        }
    }

    private void show() {
        // A null title leaves whatever text the layout gives the title view.
        if(titleText != null) {
            title.setText(titleText);
        }

        // Without a description only the title shows.
        if(descriptionText != null) {
            description.setText(descriptionText);
            description.setVisibility(View.VISIBLE);
        } else {
            // A later attach without a description thus hides one shown before, while the old text
            // stays set in the view.
            description.setVisibility(View.GONE);
        }
    }

    /**
     * Title and description pair for attach(Data); the one-argument constructor leaves the
     * description null, so the row shows the title only.
     */
    public static class Data {
        private String title;
        private String description;

        public Data(String title) {
            this(title, null);
        }

        public Data(String title, String description) {
            this.title = title;
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
