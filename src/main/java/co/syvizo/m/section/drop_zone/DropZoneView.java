/*
 * Custom RelativeLayout that styles its own inflated children: a body layout, a text view and four
 * DashedLineView borders, all found by id. The constructors do nothing extra. All setup runs in
 * onFinishInflate in a fixed order: look up the child views, read colors and text from resources,
 * then apply them. Because the values come from resources rather than XML attributes, every
 * instance looks the same.
 */
package co.syvizo.m.section.drop_zone;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;

public class DropZoneView extends RelativeLayout
{
    /**
     * Filled by initDefaultAttributes and read by initViews, so they hold real values only after
     * onFinishInflate has run.
     */
    private int backgroundColor;
    private int dashColor;
    private int textColor;

    private String dropZoneText = "";

    private DashedLineView topBorder;
    private DashedLineView leftBorder;
    private DashedLineView rightBorder;
    private DashedLineView bottomBorder;
    private RelativeLayout rootLayout;
    private TextView textView;

    public DropZoneView(Context context)
    {
        super(context);
    }

    public DropZoneView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DropZoneView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs only once the child views exist, so the id lookups can succeed. Each of the three steps
     * needs the one before it: initViews uses both the found views and the loaded colors.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        findViews();
        initDefaultAttributes();
        initViews();
    }

    /**
     * Each of these ids must be in the inflated layout. findViewById returns null for a missing
     * id, and initViews would then throw when it uses that view.
     */
    private void findViews()
    {
        rootLayout = (RelativeLayout) findViewById(R.id.drop_zone_view_body);
        textView = (TextView) findViewById(R.id.drop_zone_view_text);

        topBorder = (DashedLineView) findViewById(R.id.drop_zone_view_top_border);
        leftBorder = (DashedLineView) findViewById(R.id.drop_zone_view_left_border);
        rightBorder = (DashedLineView) findViewById(R.id.drop_zone_view_right_border);
        bottomBorder = (DashedLineView) findViewById(R.id.drop_zone_view_bottom_border);
    }

    private void initDefaultAttributes()
    {
        Resources r = getContext().getResources();
        backgroundColor = r.getColor(R.color.packlist_dropzone_background);
        dashColor = r.getColor(R.color.packlist_dropzone_border);
        textColor = r.getColor(R.color.packlist_dropzone_text);
        dropZoneText = r.getString(R.string.s103_pack_list_drop_zone_text);
    }

    private void initViews()
    {
        rootLayout.setBackgroundColor(backgroundColor);
        textView.setText(dropZoneText);
        textView.setTextColor(textColor);
        // All four borders get the same dash color.
        setBorderColor(dashColor);
    }

    private void setBorderColor(int borderColor)
    {
        topBorder.setDashColor(borderColor);
        leftBorder.setDashColor(borderColor);
        rightBorder.setDashColor(borderColor);
        bottomBorder.setDashColor(borderColor);
    }
}
