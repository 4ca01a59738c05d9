/*
 * Styles an inflated drop-zone layout: once the XML children exist, it looks up the body, the
 * label and four dashed border lines, reads the background, text and dash colors and the label
 * text from resources, and applies them. The lookup has to finish before styling, because the
 * styling step writes through the looked-up fields.
 */
package co.syvizo.modules.home.views.section.drop_zone;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;

public class DropZoneView extends RelativeLayout {

    // Views
    private RelativeLayout rootLayout;
    private TextView textView;

    private DashedLineView topBorder;
    private DashedLineView leftBorder;
    private DashedLineView rightBorder;
    private DashedLineView bottomBorder;

    // Variables
    private String dropZoneText = "";

    private int backgroundColor;
    private int textColor;
    private int dashColor;

    /**
     * The constructors do no setup of their own, since child views only exist after inflation, so
     * all work waits for onFinishInflate.
     */
    public DropZoneView(Context context) {
        super(context);
    }

    public DropZoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropZoneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The order matters: initViews reads the fields that findViews and initDefaultAttributes
        // fill, and would otherwise meet null views or zero colors.
        this.findViews();
        this.initDefaultAttributes();
        this.initViews();
    }

    private void findViews() {
        // Each lookup expects the inflated layout to hold this id with a matching type; a missing
        // id leaves the field null.
        rootLayout = (RelativeLayout) findViewById(R.id.drop_zone_view_body);
        textView   = (TextView) findViewById(R.id.drop_zone_view_text);
        topBorder = (DashedLineView) findViewById(R.id.drop_zone_view_top_border);
        leftBorder = (DashedLineView) findViewById(R.id.drop_zone_view_left_border);
        rightBorder = (DashedLineView) findViewById(R.id.drop_zone_view_right_border);
        bottomBorder = (DashedLineView) findViewById(R.id.drop_zone_view_bottom_border);
    }

    private void initDefaultAttributes() {
        Resources r = this.getContext().getResources();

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
     * One color goes to all four dashed edges, so the frame is drawn in a single color.
     */
    private void setBorderColor(int borderColor) {
        topBorder.setDashColor(borderColor);
        leftBorder.setDashColor(borderColor);
        rightBorder.setDashColor(borderColor);
        bottomBorder.setDashColor(borderColor);
    }


}
