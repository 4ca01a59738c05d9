/*
 * Tags each what's-new entry with the feature it announces; an entry points to one value, and one
 * value may be shared by several entries.
 */
package co.syvizo.m.application.updates.whats.data;

public enum FeatureIdentifier
{
    PACK_EDITOR,
    STUDY_MODE,
    LOADING_SCREENS,
    BUG_FIXES,
    LANDSCAPE,
    SEE_LESS_OFTEN,
    LOCKSCREEN_CUSTOMIZING,
    LEARNOMETER,
    LEARNING_GOALS,
    TTS,
    CHECKPOINTS,
    LISTEN_AND_TYPE,
    MIXED_MODE,
    UNIFIED_STUDY,
    PUZZLE_CUSTOMIZING,
    CLASS_ROOM
}
