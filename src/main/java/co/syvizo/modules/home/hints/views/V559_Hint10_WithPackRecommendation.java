/*
 * Shows a hint that pairs the user's most-learned section with the current pack recommendation.
 * The recommendation is loaded once in the constructor. attachData later uses it for the
 * description text, and getHeaderContent uses it for the header icon. onHintInflated sets the
 * title and both button labels. attachData hands both buttons to the data object and formats the
 * description only if a most-learned section exists. In edit mode, the unformatted content string
 * and the launcher drawable are shown instead of live data.
 */
package co.syvizo.modules.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackRecommendationDao;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.home.hints.data.HintDataV559Hint10WithPackRecommendation;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.modules.support.views.CircleImageView;
import co.syvizo.m.application.log.LLogImpl;

public class V559_Hint10_WithPackRecommendation extends HintTemplateView<HintDataV559Hint10WithPackRecommendation>
{
    private static final LLog LOG = LLogImpl.getLogger(V559_Hint10_WithPackRecommendation.class);

    /**
     * Read once at construction and never refreshed. The title in the description and the icon in
     * the header therefore come from the same recommendation.
     */
    private final PackRecommendation packRecommendation;


    public V559_Hint10_WithPackRecommendation(Context context)
    {
        // Both shorter constructors delegate with null attrs and defStyle 0. Every construction
        // path therefore loads the recommendation in the three-argument constructor.
        this(context, null);
    }

    public V559_Hint10_WithPackRecommendation(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public V559_Hint10_WithPackRecommendation(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        packRecommendation = PackRecommendationDao.getCurrentRecommendation();
    }

    @Override
    protected void onHintInflated()
    {
        setLeftButtonText(getString(R.string.s1053_hint10_with_pack_recommendation_left_button_text));
        setRightButtonText(getString(R.string.s1054_hint10_with_pack_recommendation_right_button_text));
        setTitle(getString(R.string.s1055_hint10_with_pack_recommendation_title));

        // In edit mode, the unformatted content string is set so the preview has a description.
        if (isInEditMode())
        {
            setDescription(getString(R.string.s1056_hint10_with_pack_recommendation_content));
        }
    }


    @Override
    public void attachData(HintDataV559Hint10WithPackRecommendation data)
    {
        // The buttons are attached before the section lookup, so they are attached even when no
        // section is found.
        data.attachLeftButton(getLeftButtonView());
        data.attachRightButton(getRightButtonView());

        Section mostLearnedSection = SectionDao.tryGetMostLearnedSection();

        // tryGetMostLearnedSection may return null. In that case no description is set here, and
        // an IllegalStateException is reported rather than thrown, so the hint still displays.
        if (mostLearnedSection != null)
        {
            // The format arguments are, in order, the section title and then the recommendation
            // title.
            setDescription(getContext().getResources().getString(
                    R.string.s1056_hint10_with_pack_recommendation_content,
                    mostLearnedSection.getTitle(),
                    packRecommendation.getTitle()));
        }
        else
        {
            ExceptionHandler.logAndSendException(new IllegalStateException("No MostLearnedSection avaiable as we tried to show Hint 10 with pack recommendation."));
        }
    }


    @Override
    protected View getHeaderContent(FrameLayout parent)
    {
        // Inflated with attachToRoot false, so the returned view is not yet added to parent.
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.v559_hint10_pack_recommendation_header_content, parent, false);
        CircleImageView appIconCIV = ViewGetterUtils.findView(headerView, R.id.v559_pack_icon_civ, CircleImageView.class);

        // In edit mode, a bundled drawable is set as the background, so no URL load takes place.
        if (isInEditMode())
        {
            appIconCIV.setBackgroundResource(R.drawable.ic_launcher);
        }
        else
        {
            appIconCIV.loadFromUrl(packRecommendation.getIconUrl());
        }

        return headerView;
    }



}
