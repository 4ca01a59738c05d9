/*
 * Both the header image and the description come from PackRecommendationDao.tryGetCurrent, and
 * setContent fills the card only when the DAO reports a buffered recommendation. In the layout
 * editor the header uses a placeholder image and the description is the raw resource string. A
 * missing recommendation at either step is reported as an IllegalStateException but does not stop
 * the view from being built.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackRecommendationDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.home.hints.data.HintData_SectionFinish;
import co.syvizo.m.ui.circle.CircleImageView;

/**
 * This hint shows the current pack recommendation
 */
public class HintView_Bridge extends HintTemplateView<HintData_SectionFinish>
{

    private static final LLog LOG = LLogImpl.getLogger(HintView_Bridge.class, true);

    public HintView_Bridge(Context context)
    {
        this(context, null, 0);
    }

    public HintView_Bridge(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public HintView_Bridge(Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attachData(HintData_SectionFinish data)
    {
        super.attachData(data);

        // Runs after the base class has stored the data and wired the actions; before attachment
        // it does nothing more, and onAttachedToWindow calls it again later. The hint data itself
        // is not read. The description is formatted with the recommended pack's title, so a pack
        // titled "Spanish Basics" fills the placeholder in hint_bridge_description.
        if (isReadyForData())
        {
            PackRecommendation packRecommendation = PackRecommendationDao.tryGetCurrent();
            if (packRecommendation != null)
            {
                String packName = packRecommendation.getTitle();
                this.setDescriptionString(this.getResources().getString(R.string.hint_bridge_description, packName));
            }
            else
            {
                ExceptionHandler.logAndSendException(new IllegalStateException());
            }
        }
    }

    @Override
    protected View getHeaderContent(FrameLayout headerContainer)
    {
        // The container is passed only to resolve layout params; the base class adds the header
        // itself.
        View headerContent = LayoutInflater.from(headerContainer.getContext()).inflate(R.layout.hint_header_bridge, headerContainer, false);

        CircleImageView circleImageView = ViewGetterUtils.findView(headerContent, R.id.hint_header_bridge_circleImageView, CircleImageView.class);

        // The layout editor gets a placeholder, so the preview does not depend on the DAO.
        if (isInEditMode())
        {
            circleImageView.setBackgroundResource(R.drawable.placeholder);
        }
        else
        {
            PackRecommendation packRecommendation = PackRecommendationDao.tryGetCurrent();
            if (packRecommendation != null)
            {
                circleImageView.bind(packRecommendation);
            }
            else
            {
                ExceptionHandler.logAndSendException(new IllegalStateException());
            }
        }

        return headerContent;
    }

    @Override
    protected void setContent()
    {
        // On hint refresh ensure we still have the buffered cache or do not show this
        if (!PackRecommendationDao.hasBuffered())
        {
            // Returning early leaves the title, description and both buttons hidden, since
            // onFinishInflate starts them as GONE.
            LOG.e("PackRecommendationDao.hasBuffered() == false, this hint should " +
                    "not have been displayed");
            ExceptionHandler.logAndSendException(new IllegalStateException());
            return;
        }

        setSecondaryButtonStringId(R.string.hint_bridge_secondaryButton);
        setPrimaryButtonStringId(R.string.hint_bridge_primaryButton);
        setTitleStringId(R.string.hint_bridge_title);

        if (isInEditMode())
        {
            setDescriptionStringId(R.string.hint_bridge_description);
        }
        else
        {
            // Applies the description now that the fixed strings are set. onAttachedToWindow also
            // calls attachData right after setContent, so the description is set a second time
            // from the same recommendation.
            if (data != null)
            {
                attachData(data);
            }
        }
    }
}
