/*
 * Width classes that a JsonViewElement reports through getWidth.
 */
package co.syvizo.modules.getpacks.data.ui;

public enum LayoutWidth {
    Full,
    Half,
    Child
}
