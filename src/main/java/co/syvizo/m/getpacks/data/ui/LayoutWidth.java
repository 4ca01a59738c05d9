/*
 * Three width options an element can take: Full, Half or Child.
 */
package co.syvizo.m.getpacks.data.ui;

public enum LayoutWidth
{
    Full,

    Half,

    Child;
}
