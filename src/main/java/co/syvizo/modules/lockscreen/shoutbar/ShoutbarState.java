/*
 * Whether the shoutbar view shows content or is switched off.
 */
package co.syvizo.modules.lockscreen.shoutbar;

public enum ShoutbarState {
    Enabled,
    Disabled
}
