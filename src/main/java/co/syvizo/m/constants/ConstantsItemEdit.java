/*
 * Holds id bases for newly created vocabulary entries: 10,000,000 for items and pack items alike,
 * and 1,000,000,000 for options, all within int range.
 */
package co.syvizo.m.constants;

public class ConstantsItemEdit {

    public static final int NEW_VOCABULARY_ITEM_ID_BASE = 10 * 1000 * 1000;

    public static final int NEW_VOCABULARY_PACK_ITEM_ID_BASE = 10 * 1000 * 1000;
    public static final int NEW_VOCABULARY_OPTION_ID_BASE = 1000 * 1000 * 1000;

    public static final boolean TO_STRING_USE_NEWLINES = true;

}
