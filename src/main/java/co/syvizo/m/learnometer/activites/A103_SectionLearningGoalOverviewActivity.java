/*
 * Lists every pack of one section with the deadline of its learning goal, or a prompt to set one,
 * and opens a goal dialog when a pack is tapped. onCreate reads the section id from the launching
 * intent and finishes at once on -1. Otherwise it loads the section, fills the header texts and
 * builds the list. addPackViewsToContainer turns each pack into one inflated item labelled from
 * LearningGoalDao. Dismissing the dialog posts a rebuild that clears the container and runs the
 * same fill again, so labels are re-read after every dialog. The inflater, container and section
 * fields are set in onCreate before the first fill and are reused by every refresh.
 */
package co.syvizo.m.learnometer.activites;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.activities.UybActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.a.intents.simple.Show_A103_SectionLearningGoalOverviewActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.alg.SectionDao;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.home.views.preferences.items.V055_PackButtonItemView;
import co.syvizo.m.learnometer.data.LearningGoal;
import co.syvizo.m.learnometer.data.LearningGoalDao;
import co.syvizo.m.learnometer.dialog.SetLearningGoalDialog;

import java.sql.SQLException;

public class A103_SectionLearningGoalOverviewActivity extends UybActivity {
    private static final LLog LOG = LLogImpl.getLogger(A103_SectionLearningGoalOverviewActivity.class);
    private LayoutInflater inflater;
    private ViewGroup packsContainer;
    private Section currentSection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a100_set_goal_activity);
        Toolbar bar = (Toolbar) findViewById(R.id.a99_set_goal_activity_actionbar);
        // A tap anywhere on the toolbar acts like the back key, not only a tap on the up arrow.
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(bar);
        ActionBar actionBar = getSupportActionBar();
        // The action bar here is the toolbar installed just above, so the up arrow appears on it.
        actionBar.setDisplayHomeAsUpEnabled(true);
        Show_A103_SectionLearningGoalOverviewActivity intent = Show_A103_SectionLearningGoalOverviewActivity.tryExtractFromBundle(this);
        int sectionId = intent.getSectionId();
        // -1 marks a missing section id. The activity finishes without setting any field, so no
        // list is built and refreshView is never reachable.
        if (sectionId == -1) {
            LOG.e("####Can't show section set goals. Missing Section id!");
            finish();
        } else {
            currentSection = SectionDao.tryGetSectionById(sectionId);
            packsContainer = (ViewGroup) findViewById(R.id.a99_set_goal_activity_pack_list_container);
            ImageView icon = (ImageView) findViewById(R.id.a99_header_icon);
            icon.setColorFilter(getResources().getColor(R.color.black_alpha_v4));
            TextView descriptionText = (TextView)findViewById(R.id.a99_description_text);
            // The section title fills the placeholder in the description message and, below, in
            // the action bar title.
            descriptionText.setText(getString(R.string.s1118_schedule_goal_message, currentSection.getTitle()));
            actionBar.setTitle(getString(R.string.s1119_schedule_goal_action_bar_title, currentSection.getTitle()));
            actionBar.setTitle(getString(R.string.s1119_schedule_goal_action_bar_title, currentSection.getTitle()));
            // The inflater must exist before addPackViewsToContainer runs, since every item,
            // including those from later refreshes, is inflated with it.
            inflater = LayoutInflater.from(this);
            addPackViewsToContainer();
        }
    }

    /**
     * Only appends items, one per pack, in the order getPacks returns them. It never clears the
     * container, so any rebuild must remove the old views first, as refreshView does.
     */
    private void addPackViewsToContainer() {
        for (Pack packChild : currentSection.getPacks()) {
            // A null result shows the set-goal text. This covers both a pack without a goal and a
            // lookup that failed.
            LearningGoal goal = tryToFindGoalForPack(packChild);
            String dateOverviewText;
            if (goal != null) {
                dateOverviewText = goal.getDeadlineAsString();
            } else {
                dateOverviewText = getString(R.string.s1114_learnometer_set_goal);
            }
            // Inflating with the container but attachToRoot false lets the layout resolve against
            // the parent, while the item is added explicitly on the next lines with its own
            // match-width, wrap-height params.
            V055_PackButtonItemView item = (V055_PackButtonItemView) inflater.inflate(R.layout.v055_pack_button_item, packsContainer, false);
            item.attachData(packChild, dateOverviewText);
            packsContainer.addView(item, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Each listener captures its own pack, so the dialog always opens for the tapped item.
            item.setOnClickListener(openDialogForPack(packChild));
        }
    }

    /**
     * Returns null both when no goal exists and when the query throws. The SQLException is logged
     * and reported rather than propagated, so one failed lookup does not stop the rest of the
     * list.
     */
    @Nullable
    private LearningGoal tryToFindGoalForPack(Pack packChild) {
        LearningGoal goal = null;
        try {
            goal = LearningGoalDao.getGoalByPack(packChild);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return goal;
    }

    private View.OnClickListener openDialogForPack(final Pack packChild) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetLearningGoalDialog dialog = new SetLearningGoalDialog(A103_SectionLearningGoalOverviewActivity.this, packChild);
                // The dismiss listener runs however the dialog closes, so the list is rebuilt
                // whether or not a goal was saved.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        refreshView();
                    }
                });
                dialog.show();
            }
        };
    }

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier() {
        // Tags this screen as the goal schedule view for analytics.
        return new ProductViewTrackingInfo(ProductViewIdentifier.GoalSchedule);
    }

    private void refreshView() {
        // Posting to the container queues the rebuild on the UI thread to run after the dismiss
        // callback has returned, rather than inside it.
        packsContainer.post(new Runnable() {
            @Override
            public void run() {
                // Clearing first keeps items from doubling, because addPackViewsToContainer only
                // appends.
                A103_SectionLearningGoalOverviewActivity.this.packsContainer.removeAllViews();
                A103_SectionLearningGoalOverviewActivity.this.addPackViewsToContainer();
            }
        });
    }
}
