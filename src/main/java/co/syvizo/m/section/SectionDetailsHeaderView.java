/*
 * CircleImageView subclass that receives a Section through attach and hands it on to the inherited
 * attachData. It adds no drawing or state of its own.
 */
package co.syvizo.m.section;

import android.content.Context;
import android.util.AttributeSet;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.ui.CircleImageView;

public class SectionDetailsHeaderView extends CircleImageView
{
    //region Fields
    private static final LLog LOG = LLogImpl.getLogger(SectionDetailsHeaderView.class);
    //endregion

    public SectionDetailsHeaderView(Context context) {
        super(context);
    }

    public SectionDetailsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionDetailsHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only a rename of attachData for callers that pass a Section.
     */
    public void attach(Section section) {
        attachData(section);
    }
}
