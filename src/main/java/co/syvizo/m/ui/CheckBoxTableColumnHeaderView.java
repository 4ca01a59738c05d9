/*
 * Shows one checkbox-table column header: an icon and a title. attach may be called before or
 * after inflation. It always stores the values, and it writes them into the child views only once
 * onFinishInflate has found them. Otherwise onFinishInflate applies the stored values itself. Only
 * a positive resource id sets an icon. The grey tint is applied only when attach runs after
 * inflation.
 */
package co.syvizo.m.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

/**
 * Represents a specific column header of a checkbox table.
 */
public class CheckBoxTableColumnHeaderView extends LinearLayout
{
    private ImageView headerImageView;
    private TextView titleTextView;

    /**
     * -1 means no icon. Only values above zero are ever loaded.
     */
    private int iconResId = -1;
    private String titleText;
    /**
     * Guards every access to headerImageView and titleTextView, which are null until
     * onFinishInflate runs.
     */
    private boolean inflateFinished = false;

    public CheckBoxTableColumnHeaderView(Context context)
    {
        super(context);
    }

    public CheckBoxTableColumnHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CheckBoxTableColumnHeaderView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Unpacks a Data holder into the title and icon id overload.
     */
    public void attach(Data data)
    {
        attach(data.getTitle(), data.getResId());
    }

    /**
     * Both values are stored before the inflation check, so a call made before inflation is not
     * lost. After inflation, an id of zero or less leaves any icon shown before unchanged.
     */
    public void attach(String title, int resId)
    {
        titleText = title;
        iconResId = resId;
        if(inflateFinished)
        {
            titleTextView.setText(titleText);

            if(resId > 0)
            {
                headerImageView.setImageDrawable(getResources().getDrawable(resId));
                headerImageView.setColorFilter(getResources().getColor(R.color.grey_medium_v4));
            }
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        headerImageView = ViewGetterUtils.findView(this, R.id.check_box_table_column_header_headerImageView, ImageView.class);
        titleTextView = ViewGetterUtils.findView(this, R.id.check_box_table_column_header_headerTextView, TextView.class);
        // Set before the stored values are applied, so any later attach call writes into the views
        // directly.
        inflateFinished = true;

        if (titleText != null)
        {
            titleTextView.setText(titleText);
        }
        // On this deferred path the icon is shown without the grey color filter that attach
        // applies.
        if (iconResId > 0)
        {
            headerImageView.setImageDrawable(getResources().getDrawable(iconResId));
        }
    }

    /**
     * Pairs a header title with an icon resource id. It has no setters, and the id defaults to -1,
     * meaning no icon.
     */
    public static class Data
    {
        private String title;
        private int resId = -1;

        public Data(String title, int resId)
        {
            this.title = title;
            this.resId = resId;
        }

        public int getResId()
        {
            return resId;
        }

        public String getTitle()
        {
            return title;
        }
    }
}
