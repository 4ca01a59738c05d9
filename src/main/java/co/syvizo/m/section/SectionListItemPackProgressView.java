/*
 * List row for a section: it shows the section's title and hands the section to a CircleImageView,
 * over the progress fill from PackProgressViewBase. Nothing here sets the fill, so outside the
 * layout editor it stays at zero width unless a caller uses setProgress.
 */
package co.syvizo.m.section;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.ui.CircleImageView;

public class SectionListItemPackProgressView extends PackProgressViewBase {

    private static final LLog LOG = LLogImpl.getLogger(SectionListItemPackProgressView.class, true);

    private TextView titleTv;

    private CircleImageView image;

    public SectionListItemPackProgressView(Context context) {
        super(context);
    }

    public SectionListItemPackProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionListItemPackProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.image = (CircleImageView)findViewById(R.id.v002_icon);
        this.titleTv = ViewGetterUtils.findView(this, R.id.v002_title, TextView.class);

    }

    /**
     * Needs a non-null section and an inflated view, since the title and image fields are used
     * directly.
     */
    public void attach(Section section) {
        this.titleTv.setText(section.getTitle());
        this.image.attachData(section);
    }

    /**
     * Colors only the title text; the fill keeps its paint color.
     */
    public void setTextColor(@ColorInt int color) {
        this.titleTv.setTextColor(color);
    }
}
