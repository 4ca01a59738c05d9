/*
 * Lists the synchronized entity types. Each carries the entity name that SyncTable passes into a
 * sync request's "entity" field.
 */
package co.syvizo.modules.synchronization;

/**
 * Definitions of all synchronized table types.
 */
public enum SyncEntityType {

    AppPreferences("AppPreferences"),
    Devices("Devices"),
    DevicesOperatingSystems("DevicesOperatingSystems"),
    OperatingSystems("OperatingSystems"),
    PuzzleMathSettings("PuzzleMathSettings"),
    PuzzleMathRounds("PuzzleMathRounds"),
    PuzzleVocabularyRounds("PuzzleVocabularyRounds"),
    VocabularyKnowledge("VocabularyKnowledge"),
    Analytics("Analytics"),
    HintLog("HintLog"),
    LanguageSelection("LanguageSelection"),
    LocationProfilePackSelection("LocationProfilePackSelection"),
    LocationProfiles("LocationProfiles"),
    PackSelection("PackSelection"),
    /**
     * From here on, the wire name differs from the constant name: Packs is sent as "Pack", and
     * PuzzleCheckpointRound as "PuzzleCheckpointRounds".
     */
    Packs("Pack"),
    PreApps("PreAppItem"),
    Sections("Section"),
    PuzzleCheckpointRound("PuzzleCheckpointRounds");

    private final String entityName;

    private SyncEntityType(String entityName)
    {
        this.entityName = entityName;
    }

    public String getEntityName()
    {
        return entityName;
    }
}
