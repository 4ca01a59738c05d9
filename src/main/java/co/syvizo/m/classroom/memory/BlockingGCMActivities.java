/*
 * Keeps a fixed set of four practice activity classes (quiz, study, type-in, listen-and-type),
 * filled once when the class loads, so callers can test an activity's class for membership.
 */
package co.syvizo.m.classroom.memory;

import android.app.Activity;

import co.syvizo.m.practice.types.listen.ListenAndTypeActivity;
import co.syvizo.m.practice.types.quiz.activities.QuizActivity;
import co.syvizo.m.practice.types.study.activities.StudyActivity;
import co.syvizo.m.practice.types.typein.activities.TypeInActivity;

import java.util.HashSet;
import java.util.Set;

public class BlockingGCMActivities {

    /**
     * A HashSet of Class objects, so a lookup matches only these exact classes and not their
     * subclasses.
     */
    public static final Set<Class<? extends Activity>> activities = new HashSet<>();
    static {
        activities.add(QuizActivity.class);
        activities.add(StudyActivity.class);
        activities.add(TypeInActivity.class);
        activities.add(ListenAndTypeActivity.class);
    }

}
