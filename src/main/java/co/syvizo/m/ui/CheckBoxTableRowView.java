package co.syvizo.m.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Represents a specific row header of a checkbox table: a title and an optional subtitle below it.
 */
public class CheckBoxTableRowView extends LinearLayout
{
    private final TextView titleTextView;
    private final TextView subtitleTextView;

    public CheckBoxTableRowView(Context context)
    {
        this(context, null);
    }

    public CheckBoxTableRowView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleTextView = new TextView(context);
        subtitleTextView = new TextView(context);
        addView(titleTextView);
        addView(subtitleTextView);
    }

    /**
     * A null subtitle hides the second line.
     */
    public void attach(Data data)
    {
        titleTextView.setText(data.getTitle());
        subtitleTextView.setText(data.getSubtitle());
        subtitleTextView.setVisibility(data.getSubtitle() == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Title and optional subtitle for one row header, passed to attach(Data).
     */
    public static class Data
    {
        private final String title;
        private final String subtitle;

        public Data(String title)
        {
            this(title, null);
        }

        public Data(String title, String subtitle)
        {
            this.title = title;
            this.subtitle = subtitle;
        }

        public String getTitle()
        {
            return title;
        }

        public String getSubtitle()
        {
            return subtitle;
        }
    }
}
