/*
 * Options a pack's menu reports to PackOptionsMenu.Adapter.onOptionClicked.
 */
package co.syvizo.m.packlist.items;

public enum PackMenuOption {
    PLAY, VIEW_AS, TERMS, SHARE, MOVE, FEEDBACK, RATE, UNINSTALL;
}
