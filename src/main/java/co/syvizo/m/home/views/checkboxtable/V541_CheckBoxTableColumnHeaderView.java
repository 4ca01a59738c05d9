/*
 * A column header view that shows an icon and a title for one column of the checkbox table. attach
 * stores the title and icon resource. If the view is already inflated it applies them at once and
 * tints the icon grey; otherwise onFinishInflate applies the stored values once it has found the
 * child views. An icon id of zero or less, such as the default -1, means no icon is set. Data is a
 * small value holder passed to attach(Data).
 */
package co.syvizo.m.home.views.checkboxtable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

public class V541_CheckBoxTableColumnHeaderView extends LinearLayout {

    private String titleText;
    /**
     * -1 marks that no icon has been given; only positive ids are loaded.
     */
    private int iconResId = -1;

    private ImageView icon;
    private TextView title;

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

        // Set before the stored values are applied, so any later attach updates the views
        // directly.
        inflateFinished = true;

        // Re-applies a title attached before inflation, while the TextView did not yet exist.
        if(titleText != null) {
            title.setText(titleText);
        }

        if(iconResId > 0) {
            icon.setImageDrawable(getResources().getDrawable(iconResId));
        }
    }

    public void attach(Data data) {
        attach(data.getTitle(), data.getResId());
    }

    public void attach(String title, int iconResId) {

        this.titleText = title;
        this.iconResId = iconResId;

        // Before inflation the views are still null, so the values are only stored for
        // onFinishInflate.
        if(inflateFinished) {
            this.title.setText(titleText);
            if(iconResId > 0) {
                icon.setImageDrawable(getResources().getDrawable(iconResId));
                icon.setColorFilter(getResources().getColor(R.color.grey_medium_v4));
            }
        }
    }

    /**
     * Pairs a title with an icon resource id, passed to attach(Data).
     */
    public static class Data {
        private String title;
        private int resId = -1;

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
