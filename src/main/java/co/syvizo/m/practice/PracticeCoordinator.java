/*
 * Starts the practice screens from static methods. Study, type-in, quiz and listen-and-type
 * launches first create or refresh a scope through ScopeFactory, then start their activity with a
 * plain intent that carries no extras. The math quiz works differently: it does not touch
 * ScopeFactory and puts the pack ids and a math flag into the quiz intent instead.
 */
package co.syvizo.m.practice;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.practice.scope.Scope;
import co.syvizo.m.practice.scope.ScopeFactory;
import co.syvizo.m.practice.types.listen.ListenAndTypeActivity;
import co.syvizo.m.practice.types.quiz.activities.QuizActivity;
import co.syvizo.m.practice.types.study.activities.StudyActivity;
import co.syvizo.m.practice.types.typein.activities.TypeInActivity;

public class PracticeCoordinator {

    private static final LLog LOG = LLogImpl.getLogger(PracticeCoordinator.class, true);

    public static void startStudy(Context context, Pack pack) {
        LOG.v("startStudy( pack: " + pack + " )");
        // Creates the scope for the pack before the activity starts; the intent itself carries
        // nothing about the pack.
        ScopeFactory.createFor(pack);
        Intent intent = new Intent(context, StudyActivity.class);
        context.startActivity(intent);
    }

    public static void startTypeInActivity(Context context, Scope scope) {
        LOG.v("startTypeInActivity( scope: " + scope + " )");
        // Refreshes ScopeFactory's cache for an existing scope instead of creating a new one.
        ScopeFactory.refreshCacheFor(scope);
        final Intent typeInIntent = new Intent(context, TypeInActivity.class);
        context.startActivity(typeInIntent);
    }

    public static void startQuizForScope(Context context, Scope scope) {
        // The log line calls scope.getTitle(), so a null scope throws here before anything else
        // runs.
        LOG.v("startQuizForScope( scope: " + scope.getTitle() + " ): " + scope.getClass().getSimpleName());
        ScopeFactory.refreshCacheFor(scope);

        final Intent quizIntent = new Intent(context, QuizActivity.class);
        context.startActivity(quizIntent);
    }

    public static void startStudy(Context context, Section section) {
        LOG.v("start( section: " + section.getTitle() + " )");

        Intent intent = createStartSectionIntent(context, section);
        context.startActivity(intent);
    }

    @NonNull
    public static Intent createStartSectionIntent(Context context, Section section) {
        // The scope is created when the intent is built, not when it is started, so a caller that
        // delays or never starts the intent has still changed the ScopeFactory state.
        ScopeFactory.createFor(section);
        return new Intent(context, StudyActivity.class);
    }

    public static void startMathQuiz(Context context, PackIdList packIdsToPractice) {
        LOG.v("startMathQuiz( packIdList: " + packIdsToPractice + " )");

        final Intent quizIntent = new Intent(context, QuizActivity.class);
        // Pack ids go into the intent and EXTRA_FOR_MATH is set to true; no scope is prepared on
        // this path.
        packIdsToPractice.putInto(quizIntent);
        quizIntent.putExtra(QuizActivity.EXTRA_FOR_MATH, true);
        context.startActivity(quizIntent);
    }

    public static void startMathQuiz(Context context, Pack pack) {
        LOG.v("startMathQuiz( pack: " + pack.getTitle() + " )");

        // Wraps the single pack in a PackIdList and reuses the list-based launch.
        PackIdList packIdList = PackIdList.forPack(pack);
        startMathQuiz(context, packIdList);
    }

    public static void startStudy(Context context, SemperClass clazz) {

        LOG.v("startStudy( SemperClassDataExtended: " + clazz.getId() + " )");

        // The intent is created before the scope here, but the scope is still set up before
        // startActivity.
        Intent intent = new Intent(context, StudyActivity.class);
        ScopeFactory.createFor(clazz);
        context.startActivity(intent);
    }

    public static void startStudy(Context context, SemperClass clazz, Pack pack) {
        LOG.v("startStudy( SemperClassDataExtended: " + clazz.getId() + " )");
        Intent intent = new Intent(context, StudyActivity.class);
        ScopeFactory.createFor(clazz, pack);
        context.startActivity(intent);
    }

    public static void startListenAndType(Context context, Scope scope) {
        LOG.v("startListenAndType( scope: " + scope + " )");
        ScopeFactory.refreshCacheFor(scope);
        final Intent lAtIntent = new Intent(context, ListenAndTypeActivity.class);
        context.startActivity(lAtIntent);
    }


}
