/*
 * Contract for one study mode scope: a practice starter, a screen title and the item options to
 * show.
 */
package co.syvizo.m.study.strategy;

import co.syvizo.m.study.data.StudyModeItemUiCollection;
import co.syvizo.m.study.helper.StudyModePracticeActivityStarter;

public interface StudyModeSessionFactory {

    StudyModePracticeActivityStarter createPracticeStarter();

    String getModeTitle();

    StudyModeItemUiCollection createOptions();
}
