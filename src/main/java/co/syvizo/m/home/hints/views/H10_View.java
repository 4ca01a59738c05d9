/*
 * Hint card with two variants, chosen in the constructor by whether a buffered pack recommendation
 * exists. The recommendation variant shows the recommended pack's icon and a description naming
 * both the section and the pack. The other variant shows a section pie chart with texts like
 * H09_View. The final isUsingPackRecommendation field steers setContent, attachData and
 * getHeaderContent alike.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.a.ui.CircleImageView;
import co.syvizo.m.ui.PieChartProgressImageView;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.alg.pack.PackRecommendationDao;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.home.hints.data.H10_Data;

public class H10_View extends HintTemplateView<H10_Data>
{
    /**
     * Fixed at construction. It is false in edit mode and otherwise reflects whether
     * PackRecommendationDao has a buffered recommendation.
     */
    private final boolean isUsingPackRecommendation;


    /**
     * Set only in the non-recommendation branch of getHeaderContent, so it stays null in the
     * recommendation variant.
     */
    private PieChartProgressImageView pieChart;

    public H10_View(Context context)
    {
        this(context, null);
    }

    public H10_View(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public H10_View(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // The layout editor has no DAO access, so the preview always shows the section-progress
        // variant.
        if (isInEditMode())
        {
            this.isUsingPackRecommendation = false;
        }
        else
        {
            this.isUsingPackRecommendation = PackRecommendationDao.hasBuffered();
        }
    }

    @Override
    protected void setContent()
    {
        // In the recommendation variant, the left and right button texts map to the secondary and
        // primary buttons.
        if (this.isUsingPackRecommendation)
        {
            this.setSecondaryButtonText(getString(R.string.s1053_hint10_with_pack_recommendation_left_button_text));
            this.setPrimaryButtonText(getString(R.string.s1054_hint10_with_pack_recommendation_right_button_text));
            this.setTitle(getString(R.string.s1055_hint10_with_pack_recommendation_title));

            // In edit mode the content string is shown without format arguments, so its raw
            // pattern appears.
            if (isInEditMode())
            {
                this.setDescription(getString(R.string.s1056_hint10_with_pack_recommendation_content));
            }
            else
            {
                // When data is already present, attachData runs again so the description is filled
                // with the section and pack titles.
                if (data != null)
                {
                    this.attachData(data);
                }
            }
        }
        else
        {
            // Section-progress variant, using the same title and button texts as H09_View.
            this.setPrimaryButtonText(getString(R.string.s379_add_packs_hint_option));
            this.setSecondaryButtonText(getString(R.string.s378_start_new_section_hint_option));

            this.setTitle(getString(R.string.s441_h09_title));

            // Outside edit mode the description is set only in attachData, because it needs the
            // section title.
            if (isInEditMode())
            {
                this.setDescription(getString(R.string.s442_h09_desc));
            }
        }
    }

    @Override
    public void attachData(H10_Data data)
    {
        super.attachData(data);

        // Only once the template is ready are the section and description handled.
        if (isReadyForData())
        {
            Section section = data.getSectionToShow();

            if (section != null)
            {
                String description;

                // The variant chooses the format string and the arguments passed to it.
                if (isUsingPackRecommendation)
                {
                    // The format arguments are the section title first, then the recommended
                    // pack's title; the data must hold a recommendation here.
                    description = getResources().getString(
                            R.string.s1056_hint10_with_pack_recommendation_content, section.getTitle(), data.getPackRecommendationToShow().getTitle());
                }
                else
                {
                    // One argument only, the section title.
                    description = getResources().getString(R.string.s442_h09_desc, section.getTitle());
                    // The pie chart exists only in this variant, where getHeaderContent inflated
                    // it.
                    pieChart.attachData(section);
                }

                this.setDescription(description);
            }
            else
            {
                // With no section, neither the description nor the chart is updated; an
                // IllegalStateException is created and reported, not thrown.
                ExceptionHandler.logAndSendException(new IllegalStateException("No MostLearnedSection available as we tried to show Hint 10 with pack recommendation."));
            }
        }
    }

    @Override
    protected View getHeaderContent(FrameLayout headerFrameLayout)
    {
        View inflated;

        // This picks the same variant that setContent and attachData use.
        if (isUsingPackRecommendation)
        {
            inflated = LayoutInflater.from(headerFrameLayout.getContext()).inflate(R.layout.v559_hint10_pack_recommendation_header_content, headerFrameLayout, false);

            CircleImageView appIconCIV = ViewGetterUtils.findView(inflated, R.id.v559_pack_icon_civ, CircleImageView.class);

            // In edit mode there is no recommendation, so the launcher icon is shown as a
            // background resource.
            if (isInEditMode())
            {
                appIconCIV.setBackgroundResource(R.drawable.ic_launcher);
            }
            else
            {
                // This needs data with a recommendation attached before the header is built; the
                // icon is loaded from that recommendation's URL.
                appIconCIV.loadFromUrl(data.getPackRecommendationToShow().getIconUrl());
            }
        }
        else
        {
            // This is the same header layout and pie chart lookup as in H09_View and H11_View.
            inflated = LayoutInflater.from(headerFrameLayout.getContext()).inflate(R.layout.hint_header_content_items_learned, headerFrameLayout, false);
            this.pieChart = ViewGetterUtils.findView(inflated, R.id.progress_pie, PieChartProgressImageView.class);
        }

        return inflated;
    }
}
