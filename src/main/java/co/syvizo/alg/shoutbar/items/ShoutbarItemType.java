/*
 * Kinds of shoutbar item, each reported by an item's getItemType.
 */
package co.syvizo.alg.shoutbar.items;

public enum ShoutbarItemType {

    Bridge_NoServer,
    Login,
    Editor, Creator, Bridge_WithServer, Empty,
    GetPacks,
    Develop;
}
