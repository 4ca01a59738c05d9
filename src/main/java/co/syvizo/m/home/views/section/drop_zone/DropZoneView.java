/*
 * Shows a drop zone: once its children are inflated, it finds a body layout, a label and four
 * DashedLineView edges, then paints them with colors and text from app resources. Setup runs in a
 * fixed order: find the views, load the resource values, then apply them. The last step reads what
 * both earlier steps filled in.
 */
package co.syvizo.m.home.views.section.drop_zone;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;

public class DropZoneView extends RelativeLayout {

    private DashedLineView topBorder;
    private DashedLineView leftBorder;
    private DashedLineView rightBorder;
    private DashedLineView bottomBorder;
    private RelativeLayout rootLayout;
    private TextView textView;
    /**
     * Starts empty and is replaced from string resources in initDefaultAttributes before it is
     * shown.
     */
    private String dropZoneText = "";
    private int backgroundColor;
    private int dashColor;
    private int textColor;

    public DropZoneView(Context context) {
        super(context);
    }

    public DropZoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropZoneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The constructors do no setup. All wiring waits until here, because findViewById can reach
     * the child views only after the XML children have been inflated.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        findViews();
        initDefaultAttributes();
        initViews();
    }

    private void findViews() {
        // The casts assume the layout supplies views of these types under these ids. A missing id
        // gives null, and the first call on that field in initViews or setBorderColor then throws.
        rootLayout = (RelativeLayout) findViewById(R.id.drop_zone_view_body);
        textView = (TextView) findViewById(R.id.drop_zone_view_text);
        topBorder = (DashedLineView) findViewById(R.id.drop_zone_view_top_border);
        leftBorder = (DashedLineView) findViewById(R.id.drop_zone_view_left_border);
        rightBorder = (DashedLineView) findViewById(R.id.drop_zone_view_right_border);
        bottomBorder = (DashedLineView) findViewById(R.id.drop_zone_view_bottom_border);
    }

    private void initDefaultAttributes() {
        Resources r = getContext().getResources();
        backgroundColor = r.getColor(R.color.packlist_dropzone_background);
        dashColor = r.getColor(R.color.packlist_dropzone_border);
        textColor = r.getColor(R.color.packlist_dropzone_text);
        dropZoneText = r.getString(R.string.s103_pack_list_drop_zone_text);
    }

    private void initViews() {
        rootLayout.setBackgroundColor(backgroundColor);
        textView.setText(dropZoneText);
        textView.setTextColor(textColor);
        setBorderColor(dashColor);
    }

    /**
     * All four edges get the same color, so the border reads as one dashed outline.
     */
    private void setBorderColor(int borderColor) {
        topBorder.setDashColor(borderColor);
        leftBorder.setDashColor(borderColor);
        rightBorder.setDashColor(borderColor);
        bottomBorder.setDashColor(borderColor);
    }

}
