/*
 * A card for one section with a title, a round icon, a progress header, practice controls, a
 * set-goal button and a next-goal view. Tapping the card opens a details screen, and the practice
 * button or image starts practice or cram mode. A section with exactly one pack is shown as that
 * pack, with its progress and a practice label that depends on whether the pack is legacy. Any
 * other section shows a horizontal pack list and zero header progress. Data attached before
 * inflation is stored and applied at the end of onFinishInflate, and whether the learning-goal
 * views appear depends on DevSwitches.LEARN_O_METER.
 */
package co.syvizo.m.home.views.section;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.a.dev.switches.DevSwitchLearnOMeter;
import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.a.intents.simple.ShowCramModeIntent;
import co.syvizo.a.intents.simple.ShowPracticeIntent;
import co.syvizo.a.intents.simple.Show_A02_SectionDetailsIntent;
import co.syvizo.a.intents.simple.Show_A03_PackDetailsIntent;
import co.syvizo.a.intents.simple.Show_A04_LegacyPackDetailsIntent;
import co.syvizo.a.intents.simple.Show_A103_SectionLearningGoalOverviewActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.a.ui.CircleImageView;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.learnometer.dialog.SetLearningGoalDialog;
import co.syvizo.m.learnometer.view.NextGoalForSectionView;

import java.util.List;

public class V002_SectionListItem extends CardView {

    private static final LLog LOG = LLogImpl.getLogger(V002_SectionListItem.class);

    private Section section;
    private Pack pack;
    private TextView title;
    private CircleImageView image;
    private ImageView practiceImage;
    /**
     * Set only at the end of setupActiveViewElements, after every child view is found; attachData
     * does nothing to the views until then.
     */
    private boolean inflateFinished = false;
    private V208_RecentPackList horizontalList;
    private V024_HorizontalPackView header;
    private TextView practiceButton;
    private TextView setGoalsButton;
    private NextGoalForSectionView nextGoalView;

    public V002_SectionListItem(Context context) {
        super(context);
    }

    public V002_SectionListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V002_SectionListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViewElements();
        setupActiveViewElements();
    }

    private void initViewElements() {
        header = (V024_HorizontalPackView) findViewById(R.id.v002_header);
        title = (TextView) findViewById(R.id.v002_title);
        image = (CircleImageView) findViewById(R.id.v002_icon);
        horizontalList = (V208_RecentPackList) findViewById(R.id.v002_horizontal_pack_list);
        practiceButton = ViewGetterUtils.findView(this, R.id.v002_practice, TextView.class);
        practiceImage = ViewGetterUtils.findView(this, R.id.v002_practice_image, ImageView.class);
        setGoalsButton = ViewGetterUtils.findView(this, R.id.v002_set_goal, TextView.class);
        practiceImage.setColorFilter(getResources().getColor(R.color.teal_v4));
        nextGoalView = ViewGetterUtils.findView(this, R.id.v002_next_goal, NextGoalForSectionView.class);
        // Starts hidden; this class never makes it visible itself and only passes it the section
        // under NormalOperation.
        nextGoalView.setVisibility(GONE);

        initLearningGoalElements();
    }

    private void initLearningGoalElements() {
        if (!showLearningGoalViews()) {
            LOG.w("Hide checkpoint views i section list items! Feature is offline!");
            nextGoalView.setVisibility(GONE);
            setGoalsButton.setVisibility(GONE);
        }
    }

    private boolean showLearningGoalViews() {
        // Every behavior except ShowNever counts as showing the goal views.
        return !DevSwitches.LEARN_O_METER.getSectionBehavior().equals(DevSwitchLearnOMeter.SectionBehavior.ShowNever);
    }

    private void setupActiveViewElements() {
        setOnClickListener(startSectionDetails());
        practiceButton.setOnClickListener(startPractice());
        practiceImage.setOnClickListener(startPractice());

        // The flag is raised only once the views and listeners exist, and then a section that was
        // attached earlier is applied.
        inflateFinished = true;
        if (section != null) {
            attachData(section);
        }
    }

    private OnClickListener startSectionDetails() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailsIntent;

                // A legacy section opens the legacy pack details, a stored single pack opens pack
                // details, and otherwise the section details are opened by section id.
                if (section.isLegacySection()) {
                    detailsIntent = new Show_A04_LegacyPackDetailsIntent(pack, getContext());
                }
                else if(pack != null) {
                    detailsIntent = new Show_A03_PackDetailsIntent(pack, getContext());
                }
                else {
                    detailsIntent = new Show_A02_SectionDetailsIntent(section.getId(), getContext());
                }

                getContext().startActivity(detailsIntent);
            }
        };
    }

    private OnClickListener startPractice() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startPracticeWith = provideIntent();
                getContext().startActivity(startPracticeWith);
            }
        };
    }

    private Intent provideIntent() {
        // A legacy pack starts ShowPracticeIntent and a non-legacy pack starts cram mode for the
        // pack; with no pack, cram mode starts for the whole section.
        return (pack != null) ? (pack.isLegacy() ? new ShowPracticeIntent(pack, getContext()) : new ShowCramModeIntent(pack, getContext())) : new ShowCramModeIntent(section, getContext());
    }

    public void attachData(final Section section) {
        this.section = section;
        // Before inflation, or for a null section, the value is only stored.
        if (inflateFinished && this.section != null) {
            title.setText(section.getTitle());

            List<Pack> packs = section.getPacks();
            // Exactly one pack gives the single-pack layout; zero or several packs take the
            // section layout below.
            if (packs.size() == 1) {

                pack = packs.get(0);
                practiceImage.setImageResource(provideImageResourceFor(pack.isLegacy()));
                practiceButton.setText(provideTextResourceFor(pack.isLegacy()));
                header.setBackgroundColor(getResources().getColor(R.color.section_header_background));
                header.setProgress(pack.getProgress());
                title.setTextColor(getResources().getColor(R.color.white_v4));
                image.attachData(section);
                horizontalList.setVisibility(GONE);
                // In single-pack mode the goal button opens a dialog for that pack; in the other
                // branch it opens the section's goal overview.
                setGoalsButton.setOnClickListener(setGoalForPack());
            }
            else {
                header.setProgress(0);
                image.setVisibility(VISIBLE);
                image.attachData(section);
                horizontalList.setVisibility(VISIBLE);
                horizontalList.attachSection(section);
                setGoalsButton.setOnClickListener(showGoalOverViewForSection());
                practiceImage.setImageResource(provideImageResourceFor(false));
                practiceButton.setText(provideTextResourceFor(false));
            }

            // The same switch check that initLearningGoalElements used to hide these views decides
            // whether they are filled.
            if (showLearningGoalViews()) {
                attachDataForLearningGoalViews(section);
            }
        }
    }

    /**
     * The practice label and icon depend only on legacy status; the section branch always passes
     * false.
     */
    private int provideTextResourceFor(boolean isLegacyPack) {
        return isLegacyPack ? R.string.s1197_practice_legacy : R.string.s580_practice;
    }

    private int provideImageResourceFor(boolean isLegacyPack) {
        return isLegacyPack ? R.drawable.i039_play_arrow_24dp : R.drawable.i340_book_open_24dp;
    }

    private void attachDataForLearningGoalViews(Section section) {
        // INVISIBLE keeps the button's space in the layout, while the other branch uses GONE.
        if (section.isLegacySection()) {
            setGoalsButton.setVisibility(INVISIBLE);
        }
        else {
            DevSwitchLearnOMeter.SectionBehavior sectionBehavior = DevSwitches.LEARN_O_METER.getSectionBehavior();

            if (sectionBehavior == DevSwitchLearnOMeter.SectionBehavior.NormalOperation) {
                setGoalsButton.setVisibility(VISIBLE);
                nextGoalView.attachSection(section);
            }
            else {
                // A behavior other than NormalOperation or ShowNever is reported as a
                // MissedCaseException, and the views are then hidden as for ShowNever.
                if (sectionBehavior != DevSwitchLearnOMeter.SectionBehavior.ShowNever) {
                    ExceptionHandler.logAndSendException(new MissedCaseException("IF/ELSE, you added new case, please adjust this logic to a switch"));
                }

                setGoalsButton.setVisibility(GONE);
                nextGoalView.setVisibility(GONE);
            }
        }
    }

    private OnClickListener setGoalForPack() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                SetLearningGoalDialog dialog = new SetLearningGoalDialog(getContext(), pack);
                // Dismissing the dialog re-attaches the same section, which redraws the card from
                // current data, including pack progress.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        attachData(section);
                    }
                });

                dialog.show();
            }
        };
    }

    private OnClickListener showGoalOverViewForSection() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_A103_SectionLearningGoalOverviewActivity setGoalsIntent = new Show_A103_SectionLearningGoalOverviewActivity(section, getContext());
                getContext().startActivity(setGoalsIntent);
            }
        };
    }
}
