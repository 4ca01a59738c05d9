/*
 * The two kinds of bridge item, fixed per item at construction.
 */
package co.syvizo.modules.lockscreen.views.bridging;

public enum  BridgeItemType {
    getPack,
    browsePacks;
}
