/*
 * A vertical scroll container for a checkbox table. It inflates the body in onFinishInflate but
 * adds it to itself only when getBody or setFitLayoutWidth is first called. By default the body is
 * wrapped in a HorizontalScrollView, so the table scrolls both ways. With fit width it is added
 * directly and told to stretch its columns. The body is added only once, so setFitLayoutWidth
 * takes effect only if it is called before getBody.
 */
package co.syvizo.m.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import co.syvizo.R;

public class CheckboxTableView extends ScrollView
{
    private CheckboxTableBodyView body;
    private boolean fitLayoutWidth = false;
    /**
     * Makes sure the body is added to the hierarchy only once.
     */
    private boolean isBodyInitialized = false;

    public CheckboxTableView(Context context)
    {
        super(context);
    }

    public CheckboxTableView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CheckboxTableView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Requires the body inflated in onFinishInflate. It chooses the wrapper from the flag as it is
     * at this moment.
     */
    private void initBody()
    {
        if(!fitLayoutWidth)
        {
            HorizontalScrollView hsv = new HorizontalScrollView(getContext());
            hsv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(hsv);

            hsv.addView(body);
        }
        else
        {
            addView(body);
            // The body is told to stretch before callers can reach it through getBody and attach
            // its columns.
            body.fitScreenWidth();
        }
        isBodyInitialized = true;
    }

    public CheckboxTableBodyView getBody()
    {
        if(!isBodyInitialized)
        {
            initBody();
        }
        return body;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Not attached to this view yet, because a ScrollView may hold only one direct child and
        // the body is later added either directly or inside a horizontal scroller.
        body = (CheckboxTableBodyView) LayoutInflater.from(getContext()).inflate(R.layout.checkbox_table_body, this, false);
    }

    /**
     * Checkboxes will stretch based on it's parent width.
     */
    public void setFitLayoutWidth()
    {
        // If the body was already added, only the flag changes and the existing layout stays as it
        // is.
        fitLayoutWidth = true;
        if(!isBodyInitialized)
        {
            initBody();
        }
    }
}
