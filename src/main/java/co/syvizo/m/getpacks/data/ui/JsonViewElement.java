/*
 * Lets a parsed element report which JsonViewElementType renders it.
 */
package co.syvizo.m.getpacks.data.ui;

public interface JsonViewElement
{
    public JsonViewElementType getViewElementType();
}
