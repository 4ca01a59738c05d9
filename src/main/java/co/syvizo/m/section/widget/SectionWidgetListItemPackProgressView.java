/*
 * Header of a section card: a PackProgressViewBase that also shows the section's circular icon and
 * title. The icon and title views are looked up in onFinishInflate, so attach and setTextColor
 * work only after inflation. Progress itself is set through the base class by the card that owns
 * this header.
 */
package co.syvizo.m.section.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.packlist.view.horizontal.PackProgressViewBase;
import co.syvizo.m.ui.circle.CircleImageView;

public class SectionWidgetListItemPackProgressView extends PackProgressViewBase {

    private static final LLog LOG = LLogImpl.getLogger(SectionWidgetListItemPackProgressView.class, true);

    private CircleImageView image;
    private TextView titleTv;

    public SectionWidgetListItemPackProgressView(Context context) {
        super(context);
    }

    public SectionWidgetListItemPackProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionWidgetListItemPackProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Writes the title text and hands the section to the icon; both views must already have been
     * found by onFinishInflate.
     */
    public void attach(Section section) {
        this.titleTv.setText(section.getTitle());

        image.bind(section);
    }


    protected void onFinishInflate() {
        super.onFinishInflate();
        this.image = (CircleImageView) findViewById(R.id.v002_icon);
        titleTv = ViewGetterUtils.findView(this, R.id.v002_title, TextView.class);
    }

    /**
     * Changes only the title's colour; the owning card uses it to keep the title readable over the
     * single-pack header background.
     */
    public void setTextColor(@ColorInt int color) {
        this.titleTv.setTextColor(color);
    }
}
