/*
 * Groups a fixed list of classes from many parts of the app and applies one shared setting to each
 * of them in a log filter. The static helper does all the work. It takes a filter owned by the
 * caller and calls limitToLogAboveAndIncluding on it once per listed class, always with the same
 * value 2. It changes that filter and returns nothing. The calls do not depend on each other in
 * the code shown, so entries can be added or removed one line at a time.
 */
package co.syvizo.a.log.filters.topics;

import co.syvizo.m.application.activities.UybPlainActivity;
import co.syvizo.a.log.filters.LogSet;
import co.syvizo.a.log.filters.special.LogFilter_Base;
import co.syvizo.m.ui.PieChartProgressImageView;
import co.syvizo.m.alg.Mathe;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.alg.pack.PackListCreator;
import co.syvizo.m.alg.pack.PackRecommendationDao;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.events.MiluFinishedEvent;
import co.syvizo.alg.options.amount.OptAmCalcVocab;
import co.syvizo.m.accounts.activities.base.AbstractLoginActivity;
import co.syvizo.m.analytics.events.ViewAnalyticsEvent;
import co.syvizo.m.application.environment.InstallVersionDetectionUtil;
import co.syvizo.m.getpacks.data.api.GetPacksRecommendRequest;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.getpacks.views.V022_Pack;
import co.syvizo.m.home.activities.EntryActivity;
import co.syvizo.m.home.views.V642_SharedSettingsView;
import co.syvizo.m.migration.activity.A50_LoadingActivity;
import co.syvizo.m.preferences.objects.SettingsGroupB1;
import co.syvizo.m.preferences.objects.SettingsGroupB2;

public class LogFilterUnsorted extends LogFilter_Base {

    /**
     * A single LogSet built once by LogSet.create() when the class loads. It is public, static and
     * final, so every user shares the same instance.
     */
    public static final LogSet ALL = LogSet.create();

    /**
     * The caller must pass a non-null filter, because the first call on lf would throw a
     * NullPointerException otherwise. No copy is made, so the limits land directly on the caller's
     * filter.
     */
    public static void limitLeftoverClasses(LogFilter_Base lf) {
        lf.limitToLogAboveAndIncluding(MiluFinishedEvent.class, 2);
        lf.limitToLogAboveAndIncluding(GetPacksRecommendRequest.class, 2);
        lf.limitToLogAboveAndIncluding(PackRecommendation.class, 2);
        lf.limitToLogAboveAndIncluding(PackRecommendationDao.class, 2);
        lf.limitToLogAboveAndIncluding(EntryActivity.class, 2);
        lf.limitToLogAboveAndIncluding(InstallVersionDetectionUtil.class, 2);
        lf.limitToLogAboveAndIncluding(A50_LoadingActivity.class, 2);
        lf.limitToLogAboveAndIncluding(PuzzleMode.class, 2);
        lf.limitToLogAboveAndIncluding(UybPlainActivity.class, 2);
        lf.limitToLogAboveAndIncluding(V642_SharedSettingsView.class, 2);
        lf.limitToLogAboveAndIncluding(SettingsGroupB1.class, 2);
        lf.limitToLogAboveAndIncluding(AbstractLoginActivity.class, 2);
        lf.limitToLogAboveAndIncluding(V642_SharedSettingsView.class, 2);
        lf.limitToLogAboveAndIncluding(SettingsGroupB2.class, 2);
        lf.limitToLogAboveAndIncluding(ViewAnalyticsEvent.class, 2);
        lf.limitToLogAboveAndIncluding(V022_Pack.class, 2);
        // The class literal here is the nested ProficiencyBased class itself, which is a different
        // Class object from its enclosing OptAmCalcVocab.
        lf.limitToLogAboveAndIncluding(OptAmCalcVocab.ProficiencyBased.class, 2);
        lf.limitToLogAboveAndIncluding(PackIdList.class, 2);
        lf.limitToLogAboveAndIncluding(PackListCreator.class, 2);
        lf.limitToLogAboveAndIncluding(PieChartProgressImageView.class, 2);
        lf.limitToLogAboveAndIncluding(RoundDao.class, 2);
        lf.limitToLogAboveAndIncluding(PuzzleMathSettings.class, 2);
        lf.limitToLogAboveAndIncluding(Mathe.LevelCalculator.class, 2);

    }

}
