/*
 * Developer switch that holds LearnOMeter display settings and lists LearnOMeter test screens. Two
 * behaviour enums, set through chainable adjust calls, decide isFeatureEnabled, and disableFeature
 * resets both enums to ShowNever. The two bulletin flags keep their initial values within this
 * class. doInit registers launchable activities and adds a section-overview entry only when a
 * vocabulary section exists.
 */
package co.syvizo.a.dev.switches;

import android.content.Context;

import co.syvizo.m.application.dev.DevSwitchExecutableBase;
import co.syvizo.m.application.dev.DevSwitchExecuteable;
import co.syvizo.m.application.dev.DevSwitchSimple;
import co.syvizo.a.dev.activities.mixed.A939_DevTestLearnOMeterSpeedCalculatorMockDataGenerator;
import co.syvizo.a.intents.simple.Show_A103_SectionLearningGoalOverviewActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.alg.SectionDao;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.learnometer.activites.A104_LearnOMeter_DevSwitch;
import co.syvizo.m.learnometer.activites.A105_LearnOMeter_TestActivity;
import co.syvizo.test.A938_DevRoundsGenerator;

import java.util.List;

public class DevSwitchLearnOMeter extends DevSwitchExecutableBase implements DevSwitchSimple {

    private static final LLog LOG = LLogImpl.getLogger(DevSwitchLearnOMeter.class);

    private PuzzleScreenBehavior puzzleScreenBehavior = PuzzleScreenBehavior.ShowNever;
    private SectionBehavior sectionBehavior           = SectionBehavior.ShowNever;
    /**
     * Neither flag is changed in this class, so shouldHideAlways yields true and shouldShowAlways
     * yields null.
     */
    private Boolean bulletin_hideAlways               = true;
    private Boolean bulletin_showAlways               = null;


    public DevSwitchLearnOMeter() {
        super("LearnOMeter", "Configures LearnOMeter", false);
    }

    @Override
    public void disableFeature() {
        // Setting both enums to ShowNever makes isFeatureEnabled return false without logging a
        // warning.
        adjust(PuzzleScreenBehavior.ShowNever);
        adjust(SectionBehavior.ShowNever);
    }

    /**
     * The result is true only when both behaviours are NormalOperation. When both are ShowNever
     * the result is false with no log. Any other mix, such as puzzle ShowAlways with section
     * NormalOperation, also returns false but logs a warning.
     */
    @Override
    public boolean isFeatureEnabled() {
        boolean result = false;

        if (sectionBehavior != SectionBehavior.ShowNever || puzzleScreenBehavior != PuzzleScreenBehavior.ShowNever) {
            if (sectionBehavior == SectionBehavior.NormalOperation &&
                puzzleScreenBehavior == PuzzleScreenBehavior.NormalOperation) {
                result = true;
            }
            else {
                LOG.w("isFeatureEnabled == inconclusive, returning false.");
                LOG.v("sectionBehavior: " + sectionBehavior + " | puzzleScreenBehavior:" + puzzleScreenBehavior);

            }
        }

        return result;
    }

    /**
     * Returns this so calls can be chained. For example,
     * adjust(PuzzleScreenBehavior.NormalOperation).adjust(SectionBehavior.NormalOperation) makes
     * isFeatureEnabled true.
     */
    public DevSwitchLearnOMeter adjust (PuzzleScreenBehavior puzzleScreenBehavior) {
        this.puzzleScreenBehavior = puzzleScreenBehavior;
        return this;
    }

    public PuzzleScreenBehavior getPuzzleScreenBehavior() {
        return puzzleScreenBehavior;
    }

    public SectionBehavior getSectionBehavior() {
        return sectionBehavior;
    }

    public DevSwitchLearnOMeter adjust(SectionBehavior sectionBehavior) {
        this.sectionBehavior = sectionBehavior;
        return this;
    }

    @Override
    public void doInit(Context context) {
        add(DevSwitchExecuteable.forActivity(A104_LearnOMeter_DevSwitch.class, context));
        add(DevSwitchExecuteable.forActivity(A105_LearnOMeter_TestActivity.class, context));
        add(DevSwitchExecuteable.forActivity(A939_DevTestLearnOMeterSpeedCalculatorMockDataGenerator.class, context));

        // Only the first returned vocabulary section is used, and its title goes into the entry
        // label. When the query returns no sections, the entry is skipped.
        List<Section> sections = SectionDao.queryForVocabSections();
        if (sections.isEmpty() == false) {
            Section firstSection = sections.get(0);
            Show_A103_SectionLearningGoalOverviewActivity intent = new Show_A103_SectionLearningGoalOverviewActivity(firstSection, context);
            add(DevSwitchExecuteable.forActivityIntent(intent, "Start GoalScheduleActivity with section: " + firstSection.getTitle()));
        }

        add(DevSwitchExecuteable.forActivity(A938_DevRoundsGenerator.class, context));

    }

    public Boolean shouldHideAlways() {
        return bulletin_hideAlways;
    }

    public Boolean shouldShowAlways() {
        return bulletin_showAlways;
    }

    public enum PuzzleScreenBehavior {
        ShowAlways          ,
        NormalOperation     ,
        ShowNever           ,
    }

    public enum SectionBehavior {
        NormalOperation     ,
        ShowNever           ,
    }


}
