/*
 * Maps domain object types to the entity names used for synchronization. Each constant carries a
 * fixed name string, read through getEntityName. fromObject picks a constant by testing the
 * object's runtime type against a chain of instanceof checks. The first match wins, and None is
 * the fallback.
 */
package co.syvizo.m.synchronization.objects;

import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenItem;
import co.syvizo.m.addons.impl.place.data.LocationPackSelection;
import co.syvizo.m.getpacks.data.core.PackSelection;
import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.alg.interactions.PuzzleMathInteraction;
import co.syvizo.m.alg.interactions.PuzzleVocabularyInteraction;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.rounds.PuzzleCheckpointRound;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.database.model.AnalyticsEntry;
import co.syvizo.m.application.database.model.AppPreference;
import co.syvizo.m.application.database.model.LanguageSelection;
import co.syvizo.m.application.database.model.OperatingSystem;
import co.syvizo.m.application.device.Device;
import co.syvizo.m.application.device.DeviceOS;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.home.data.HintLog;

public enum SyncEntityType {

    /**
     * None is what fromObject returns for null or for any object that matches none of its checks.
     */
    None(""),
    AppPreferences("AppPreferences"),
    /**
     * Several constant names differ from their entity strings, so name() and getEntityName() are
     * not interchangeable. For example, App gives "LoadingScreenAppsV2", Packs gives "Pack" and
     * HintLog gives "HintLogDao".
     */
    App("LoadingScreenAppsV2"),
    Devices("Devices"),
    DevicesOperatingSystems("DevicesOperatingSystems"),
    OperatingSystems("OperatingSystems"),
    PuzzleMathSettings("PuzzleMathSettings"),
    PuzzleMathInteractions("PuzzleMathInteractions"),
    PuzzleMathRounds("PuzzleMathRounds"),
    PuzzleVocabularyRounds("PuzzleVocabularyRounds"),
    PuzzleVocabularyInteractions("PuzzleVocabularyInteractions"),
    VocabularyKnowledge("VocabularyKnowledge"),
    Analytics("Analytics"),
    HintLog("HintLogDao"),
    LanguageSelection("LanguageSelection"),
    Launcher("LoadingScreenLaunchers"),
    LocationProfilePackSelection("LocationProfilePackSelection"),
    LocationProfiles("LocationProfiles"),
    PackSelection("PackSelection"),
    Packs("Pack"),
    PackHistory("PackHistories"),
    Process("LoadingScreenProcesses"),
    PreApps("PreAppItem"),
    Sections("Section"),
    Shortcut("LoadingScreenShortcuts"),
    PuzzleCheckpointRound("PuzzleCheckpointRounds"),
    LearningGoal("LearningGoal"),
    VocabularyItemEdit("VocabularyItemEdits");

    private final static LLog LOG = LLogImpl.getLogger(SyncEntityType.class);

    private final String entityName;

    SyncEntityType(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityName() {
        return this.entityName;
    }

    /**
     * The checks run top to bottom and stop at the first match, so a subtype must be tested before
     * its supertype or it will get the supertype's constant. A null argument fails every
     * instanceof and yields None. After instanceof, names such as PuzzleMathSettings or
     * LearningGoal mean the imported classes. In the result position they resolve to this enum's
     * constants, and LanguageSelection is written qualified to the same effect.
     */
    public static SyncEntityType fromObject(Object object) {

        // Example: a Pack that is none of the earlier-tested types fails sixteen checks, matches
        // the seventeenth and returns Packs, whose entity name is "Pack". A String matches nothing
        // and yields None.
        return (object instanceof AppPreference)                    ? AppPreferences
                : (object instanceof Device)                        ? Devices
                : (object instanceof DeviceOS)                      ? DevicesOperatingSystems
                : (object instanceof OperatingSystem)               ? OperatingSystems
                : (object instanceof PuzzleMathSettings)            ? PuzzleMathSettings
                : (object instanceof PuzzleMathInteraction)         ? PuzzleMathInteractions
                : (object instanceof PuzzleMathRound)               ? PuzzleMathRounds
                : (object instanceof PuzzleVocabularyRound)         ? PuzzleVocabularyRounds
                : (object instanceof PuzzleVocabularyInteraction)   ? PuzzleVocabularyInteractions
                : (object instanceof VocabularyKnowledge)           ? VocabularyKnowledge
                : (object instanceof AnalyticsEntry)                ? Analytics
                : (object instanceof HintLog)                       ? HintLog
                : (object instanceof LanguageSelection)             ? SyncEntityType.LanguageSelection
                : (object instanceof LocationPackSelection)         ? LocationProfilePackSelection
                : (object instanceof LocationProfile)               ? LocationProfiles
                : (object instanceof PackSelection)                 ? PackSelection
                : (object instanceof Pack)                          ? Packs
                : (object instanceof LoadingScreenItem)             ? PreApps
                : (object instanceof Section)                       ? Sections
                : (object instanceof PuzzleCheckpointRound)         ? PuzzleCheckpointRound
                : (object instanceof LearningGoal)                  ? LearningGoal
                : None;
    }

}
