/*
 * Defines the three onboarding pages as fixed records, each holding resource ids for a title,
 * subtitle, colour, quote text and quote name. Entries can only be obtained through getAll,
 * because the constructor is private, and nothing in the class changes an entry's fields after
 * construction.
 */
package co.syvizo.modules.boarding.data;

import co.syvizo.R;

import java.util.ArrayList;
import java.util.List;

public class BoardingDataEntry {

    /**
     * These indices 0 to 2 match each page's position in the list that getAll returns, so
     * reordering the add calls below would make them point at different pages.
     */
    public static final int POS_A1 = 0;
    public static final int POS_A2 = 1;
    public static final int POS_A3 = 2;

    private int titleResId;
    private int subTitleResId;
    private int colorResId;
    private int quoteTextId;
    private int quoteNameId;

    /**
     * Builds a new ArrayList on every call, so a caller can modify the returned list without
     * affecting later calls. The order of the add calls sets the page order: teal is page 1, pink
     * is page 2 and yellow is page 3.
     */
    public static List<BoardingDataEntry> getAll() {
        List<BoardingDataEntry> result = new ArrayList<>();

        result.add(new BoardingDataEntry(
                R.string.s457_onboarding_title_page1,
                R.string.s460_onboarding_subtitle_page1,
                R.color.teal_v4,
                R.string.s479_onboarding_quote_page1,
                R.string.s482_quote_name_page1));

        result.add(new BoardingDataEntry(
                R.string.s458_onboarding_title_page2,
                R.string.s461_onboarding_subtitle_page2,
                R.color.pink_v4,
                R.string.s480_onboarding_quote_page2,
                R.string.s483_quote_name_page2));

        result.add(new BoardingDataEntry(
                R.string.s459_onboarding_title_page3,
                R.string.s462_onboarding_subtitle_page3,
                R.color.yellow_v4,
                R.string.s481_onboarding_quote_page3,
                R.string.s484_quote_name_page3));

        return result;
    }

    /**
     * Private, so getAll is the only place that creates entries.
     */
    private BoardingDataEntry(int titleResId, int subTitleResId, int colorResId, int quoteTextId, int quoteNameId) {
        this.titleResId = titleResId;
        this.subTitleResId = subTitleResId;
        this.colorResId = colorResId;
        this.quoteTextId = quoteTextId;
        this.quoteNameId = quoteNameId;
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
