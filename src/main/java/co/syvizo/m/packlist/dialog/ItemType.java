/*
 * Kinds of move destination; the adapter uses each ordinal as a view type.
 */
package co.syvizo.m.packlist.dialog;

public enum ItemType
{
    SECTION,
    CLASS
}
