/*
 * Header row of a class card that shows the class title and its circular image on the pack
 * progress display inherited from PackProgressViewBase. The title and image views are found in
 * onFinishInflate, so bind and setTextColor work only on an inflated instance.
 */
package co.syvizo.m.classroom.widget.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.packlist.view.horizontal.PackProgressViewBase;
import co.syvizo.m.ui.circle.CircleImageView;

public class ClassWidgetListItemPackProgressView extends PackProgressViewBase
{
    private static final LLog LOG = LLogImpl.getLogger(ClassWidgetListItemPackProgressView.class, true);
    private CircleImageView image;
    private TextView titleTv;

    public ClassWidgetListItemPackProgressView(Context context) {
        super(context);
    }

    public ClassWidgetListItemPackProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassWidgetListItemPackProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Title and image both come from the same class object; the progress value is set separately
     * by the caller.
     */
    public void bind(SemperClassDataExtended item)
    {
        titleTv.setText(item.getTitle());
        image.bind(item);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.image = (CircleImageView) findViewById(R.id.v002_icon);
        this.titleTv = ViewGetterUtils.findView(this, R.id.v002_title, TextView.class);
    }

    /**
     * Recolours only the title text; the image is left as it is.
     */
    public void setTextColor(@ColorInt int color)
    {
        this.titleTv.setTextColor(color);
    }
}
