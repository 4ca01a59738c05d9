/*
 * Shows a column header as an icon and a title, bound either from a Data holder or directly from
 * text and a drawable resource id. attach stores the values and applies them at once if the child
 * views have already been found. Otherwise onFinishInflate looks up the children and then applies
 * the stored values.
 */
package co.syvizo.modules.home.views.checkboxtable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class V541_CheckBoxTableColumnHeaderView extends LinearLayout {


    private ImageView icon;
    private TextView title;
    private String titleText;
    /**
     * The value -1 means no icon; only positive ids are ever applied.
     */
    private int iconResId = -1;

    private boolean inflateFinished = false;

    public V541_CheckBoxTableColumnHeaderView(Context context) {
        super(context);
    }

    public V541_CheckBoxTableColumnHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V541_CheckBoxTableColumnHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


        icon = ViewGetterUtils.findView(this, R.id.view_checkboxtable_columns_header_icon, ImageView.class);
        title = ViewGetterUtils.findView(this, R.id.view_checkboxtable_columns_header_title, TextView.class);

        // Set before the stored values are applied, so that any later attach updates the views
        // directly.
        inflateFinished = true;

        if (titleText != null) title.setText(titleText);
        // Covers an attach call made before inflation; only a positive id loads a drawable.
        if (iconResId > 0) icon.setImageDrawable(getResources().getDrawable(iconResId));
    }

    public void attach(Data data) {
        this.attach(data.getTitle(), data.getResId());
    }

    public void attach(String text, int resId) {
        this.titleText = text;
        this.iconResId = resId;

        if (inflateFinished) {
            title.setText(titleText);
            // An id of zero or below leaves the current icon and tint as they were.
            if (resId > 0) {
                this.icon.setImageDrawable(getResources().getDrawable(resId));
                // The tint is applied only on this path, and only when an icon is set.
                this.icon.setColorFilter(getResources().getColor(R.color.grey_medium_v4));
            }
        }
    }


    /**
     * Plain holder passed to attach; its resId follows the same rule, where only a positive id
     * shows an icon.
     */
    public static class Data {
        private int resId = -1;
        private String title;

        public Data(String title, int resId) {
            this.title = title;
            this.resId = resId;
        }

        public String getTitle() {
            return title;
        }

        public int getResId() {
            return resId;
        }
    }
}
