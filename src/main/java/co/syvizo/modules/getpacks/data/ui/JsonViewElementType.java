/*
 * Kinds of view element that a JsonViewElement reports through getViewElementType.
 */
package co.syvizo.modules.getpacks.data.ui;

public enum JsonViewElementType {
    Header,
    CustomBlock,
    HalfButton,
    LineButton,
    Pack,
    LeftButton,
    RightButton,
    Button
}
