/*
 * Separates the two kinds of row a study list shows: item and separator.
 */
package co.syvizo.m.practice.types.study.data;

public enum StudyViewType
{
    Item, Separator
}
