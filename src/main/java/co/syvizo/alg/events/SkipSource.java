/*
 * Names the origins of a skip, stored by SkipEvent and SkipRequestEvent.
 */
package co.syvizo.alg.events;

public enum SkipSource
{
    BottomBar,
    ShoutbarItem,
    CheckpointRound,
    CheckpointPackDisable,
    CheckpointItemDisable,
    LockscreenService,
    Quicklaunch,
    ActivityPause,
    BulletinController,
    Option,
}
