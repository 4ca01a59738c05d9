/*
 * Per-row item counts: one for single column, two phone, three tablet.
 */
package co.syvizo.m.getpacks.browsing;

public class ConstantsBrowsingPage {

    public static final int SINGLE_COLUMN = 1;
    public static final int ITEMS_PER_ROW_PHONE = 2;
    public static final int ITEMS_PER_ROW_TABLET = 3;
}
