/*
 * Holds the fixed content of the three boarding pages as Android resource IDs: a title, subtitle,
 * color, quote text and quote name for each page. getAll builds the entries in page order and the
 * getters read each field back. Instances come only from getAll, because the constructor is
 * private.
 */
package co.syvizo.m.boarding.vocab;

import co.syvizo.R;

import java.util.ArrayList;
import java.util.List;

public class BoardingDataEntry {

    /**
     * Index of each page in the list from getAll: POS_A1 is the page1 entry, POS_A2 the page2
     * entry and POS_A3 the page3 entry.
     */
    public static final int POS_A1 = 0;
    public static final int POS_A2 = 1;
    public static final int POS_A3 = 2;

    private int titleResId, subTitleResId, colorResId, quoteTextId, quoteNameId;

    private BoardingDataEntry(int titleResId, int subTitleResId, int colorResId, int quoteTextId, int quoteNameId) {
        this.titleResId = titleResId;
        this.subTitleResId = subTitleResId;
        this.colorResId = colorResId;
        this.quoteTextId = quoteTextId;
        this.quoteNameId = quoteNameId;
    }

    /**
     * Builds a new list on every call, so a caller can keep or change its list without affecting
     * any other caller.
     */
    public static List<BoardingDataEntry> getAll() {

        List<BoardingDataEntry> result = new ArrayList<BoardingDataEntry>();

        result.add(new BoardingDataEntry(R.string.s457_onboarding_title_page1, R.string.s460_onboarding_subtitle_page1, R.color.teal_v4, R.string.s479_onboarding_quote_page1, R.string.s482_quote_name_page1));
        result.add(new BoardingDataEntry(R.string.s458_onboarding_title_page2, R.string.s461_onboarding_subtitle_page2, R.color.pink_v4, R.string.s480_onboarding_quote_page2, R.string.s483_quote_name_page2));
        result.add(new BoardingDataEntry(R.string.s459_onboarding_title_page3, R.string.s462_onboarding_subtitle_page3, R.color.yellow_v4, R.string.s481_onboarding_quote_page3, R.string.s484_quote_name_page3));

        return result;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getSubTitleResId() {
        return subTitleResId;
    }

    public int getColorResId() {
        return colorResId;
    }

    public int getQuoteTextId() {
        return quoteTextId;
    }

    public int getQuoteNameId() {
        return quoteNameId;
    }
}
