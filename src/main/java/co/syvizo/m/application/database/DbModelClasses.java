/*
 * Holds a fixed, ordered list of persistent model classes, each a subtype of AbstractModelParent,
 * and turns that list into an ordinary mutable list whenever an instance is created. The static
 * list is built once when the class loads. Each constructor call copies it, so every instance
 * starts with the same classes in the same order, and changes made to one instance touch neither
 * the static list nor other instances. The classes span analytics, buckets, devices, vocabulary
 * and puzzle data, packs and sections, add-ons and the loading screen, success statistics,
 * payments, classrooms, goals and the pack creator.
 */
package co.syvizo.m.application.database;

import co.syvizo.m.addons.data.AddOnProperty;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;
import co.syvizo.m.addons.impl.loading_screen.database.Alias;
import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.addons.impl.loading_screen.database.ChildAppAlias;
import co.syvizo.m.addons.impl.loading_screen.database.CompanionShortcut;
import co.syvizo.m.addons.impl.loading_screen.database.Launcher;
import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenItem;
import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenShortcut;
import co.syvizo.m.addons.impl.loading_screen.database.ManifestActivityAlias;
import co.syvizo.m.addons.impl.loading_screen.database.Shortcut;
import co.syvizo.m.addons.impl.lock.data.Quicklaunch;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemInformation;
import co.syvizo.m.alg.VocabularyItemSelection;
import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.VocabularyUsage;
import co.syvizo.m.alg.interactions.PuzzleMathInteraction;
import co.syvizo.m.alg.interactions.PuzzleVocabularyInteraction;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.options.VocabularyOption;
import co.syvizo.m.alg.rounds.PuzzleKeyboardRound;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.buckets.BucketCore;
import co.syvizo.m.application.buckets.BucketSubset;
import co.syvizo.m.application.database.model.AbstractModelParent;
import co.syvizo.m.application.database.model.AnalyticsEntry;
import co.syvizo.m.application.database.model.AppPreference;
import co.syvizo.m.application.database.model.DatabaseSynchronization;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.database.model.LanguageSelection;
import co.syvizo.m.application.database.model.OperatingSystem;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.device.Device;
import co.syvizo.m.application.device.DeviceOS;
import co.syvizo.m.checkpoints.model.CheckPointDisabledItem;
import co.syvizo.m.checkpoints.model.CheckPointDisabledPack;
import co.syvizo.m.checkpoints.model.CheckPointItem;
import co.syvizo.m.classroom.database.Pack_Class;
import co.syvizo.m.classroom.database.PendingSemperClass;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.creator.database.OwnPack;
import co.syvizo.m.creator.database.PackCreatorItem;
import co.syvizo.m.creator.database.PackCreatorItemOption;
import co.syvizo.m.creator.database.PackCreatorOpenPack;
import co.syvizo.m.editor.data.VocabularyItemEdit;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackHistory;
import co.syvizo.m.getpacks.data.core.PackRating;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.getpacks.data.core.PackSelection;
import co.syvizo.m.getpacks.data.core.Pack_Section;
import co.syvizo.m.getpacks.data.core.PacksSearchHistoryItem;
import co.syvizo.m.getpacks.data.core.RejectedPackRecommendation;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.home.data.HintLog;
import co.syvizo.m.learnometer.goal.database.Goal_Class;
import co.syvizo.m.learnometer.goal.database.Goal_Section;
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.payment.data.Activation;
import co.syvizo.m.payment.data.GooglePurchase;
import co.syvizo.m.payment.freetrial.FreeTrial;
import co.syvizo.m.practice.scope.ScopeCacheStorage;
import co.syvizo.m.practice.scope.ScopeItem;
import co.syvizo.m.success.database.SuccessAccuracy;
import co.syvizo.m.success.database.SuccessLearningSpeed;
import co.syvizo.m.success.objects.SuccessDevelopment;
import co.syvizo.m.success.objects.SuccessDevelopmentBarLabel;
import co.syvizo.m.success.objects.SuccessDevelopmentClasses;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Should contain all database table relevant Classes.
 */
public class DbModelClasses extends ArrayList<Class<? extends AbstractModelParent>> {

    /**
     * Arrays.asList gives a fixed-size list backed by its array, so MODELS itself cannot grow or
     * shrink; it is never handed out directly, only copied by the constructor. The wildcard bound
     * makes the compiler reject any entry that does not extend AbstractModelParent, so a new model
     * class added here only compiles once it derives from that parent. Order is kept exactly as
     * written, and the copy in each instance follows it. The loading-screen Process class carries
     * its full package name because a bare Process, with no import for it, would resolve to
     * java.lang.Process, which does not satisfy the bound.
     */
    private static final Collection<? extends Class<? extends AbstractModelParent>> MODELS = Arrays.asList(
            AnalyticsEntry.class,
            BucketCore.class,
            BucketSubset.class,
            DatabaseSynchronization.class,
            Device.class,
            DeviceOS.class,
            OperatingSystem.class,
            PuzzleMathSettings.class,
            PuzzleMathRound.class,
            PuzzleMathInteraction.class,
            PuzzleVocabularyRound.class,
            PuzzleVocabularyInteraction.class,
            VocabularyItem.class,
            VocabularyKnowledge.class,
            Language.class,
            VocabularyPackItem.class,
            VocabularyItemSelection.class,
            VocabularyOption.class,
            VocabularyItemInformation.class,
            VocabularyUsage.class,
            LanguageSelection.class,
            Pack.class,
            PackHistory.class,
            PackRating.class,
            PackSelection.class,
            RestClientKey.class,
            AppPreference.class,
            User.class,
            AnalyticsEntry.class,
            Section.class,
            AddOnProperty.class,
            HintLog.class,
            Quicklaunch.class,
            PacksSearchHistoryItem.class,
            PackRecommendation.class,
            RejectedPackRecommendation.class,
            PuzzleKeyboardRound.class,
            CheckPointItem.class,
            CheckPointDisabledItem.class,
            CheckPointDisabledPack.class,
            LearningGoal.class,
            LoadingScreenShortcut.class,
            LoadingScreenItem.class,
            App.class,
            Launcher.class,
            Shortcut.class,
            co.syvizo.m.addons.impl.loading_screen.database.Process.class,
            Alias.class,
            ManifestActivityAlias.class,
            ChildAppAlias.class,
            CompanionShortcut.class,
            LoadingScreenAppConfig.class,
            VocabularyItemEdit.class,
            SuccessAccuracy.class,
            SuccessLearningSpeed.class,
            SuccessDevelopment.class,
            SuccessDevelopmentClasses.class,
            SuccessDevelopmentBarLabel.class,
            GooglePurchase.class,
            Activation.class,
            FreeTrial.class,
            ScopeItem.class,
            Pack_Section.class,
            SemperClass.class,
            Pack_Class.class,
            Goal_Class.class,
            Goal_Section.class,
            PendingSemperClass.class,
            ScopeCacheStorage.class,
            PackCreatorItem.class,
            PackCreatorItemOption.class,
            PackCreatorOpenPack.class,
            OwnPack.class);

    /**
     * Package-private, so only code in this package can build the list. Passing MODELS to the
     * ArrayList copy constructor copies its elements, in iteration order, into a new backing
     * array. The instance can then be added to, sorted or cleared like any ArrayList without
     * affecting MODELS or other instances; for example, removing one class from a fresh instance
     * still leaves the next new instance with the full list. Nothing is filtered or deduplicated
     * on the way, so each entry of MODELS appears in the instance exactly as often as it is
     * listed.
     */
    DbModelClasses() {
        super(MODELS);
    }
}
