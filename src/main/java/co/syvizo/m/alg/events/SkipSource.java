/*
 * Origins a skip can come from; SkipEvent and SkipRequestEvent carry one of these values.
 */
package co.syvizo.m.alg.events;

public enum SkipSource {

    BottomBar,
    ShoutbarItem,
    CheckpointRound,
    CheckpointPackDisable,
    CheckpointItemDisable,
    LockscreenService,
    Quicklaunch,
    ActivityPause,
    BulletinController,
    SetGoalOnClick,
    Option
}
