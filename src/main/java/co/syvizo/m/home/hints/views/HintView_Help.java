/*
 * Card view for the help hint. It fills the shared hint template with fixed title, description and
 * button texts, plus a single header image. A click runs the primary action of the attached
 * HintData_Help.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.hints.data.HintData_Help;

public class HintView_Help extends HintTemplateView<HintData_Help> implements View.OnClickListener
{
    private static final LLog LOG = LLogImpl.getLogger(HintView_Help.class, true);

    public HintView_Help(Context context)
    {
        // All constructors funnel into the three-argument form, with null attributes and default
        // style 0 where they are missing.
        this(context, null, 0);
    }

    public HintView_Help(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public HintView_Help(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    @Override
    protected void setContent()
    {
        // Only resource ids are passed; the template resolves and displays the strings.
        setTitleStringId(R.string.hint_help_title);
        setDescriptionStringId(R.string.hint_help_description);
        setPrimaryButtonStringId(R.string.hint_help_primaryButton);
        setSecondaryButtonStringId(R.string.hint_help_secondaryButton);
    }

    @Override
    public void attachData(HintData_Help data) {
        super.attachData(data);
    }

    @Override
    protected View getHeaderContent(FrameLayout parent) {
        // The header is a single image built by the shared helper from the help drawable.
        return HintViewHelper.createSingleImageHeaderView(getContext(), R.drawable.hint_help_header_image_117dp);
    }

    @Override
    public void onClick(View v) {
        // Uses data from attachData, so a click before data is attached has nothing to run; each
        // click asks the data for a fresh action and runs it at once.
        data.getPrimaryClickAction().run();
    }
}
