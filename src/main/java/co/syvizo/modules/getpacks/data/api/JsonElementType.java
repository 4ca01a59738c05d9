/*
 * Kinds of element that a marketplace page JSON element can report.
 */
package co.syvizo.modules.getpacks.data.api;

public enum JsonElementType {
    Button,
    CustomBlock,
    HalfButton,
    Header,
    NormalButton,
    LineButton,
    Pack,
    ActionButton,
    Target
}
