/*
 * Lists every stored section as a card, in creation-date order, inside a vertical container.
 * updateContent reloads the sections from the database and rebuilds all cards, but does nothing
 * until inflation is finished. A database failure is reported and treated as an empty list, and a
 * slow rebuild is reported as an analytics event.
 */
package co.syvizo.m.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.analytics.impl.answers.events.SectionListViewSlowEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.getpacks.data.section.SectionList;

import java.sql.SQLException;
import java.util.List;

public class SectionListView extends LinearLayout {

    private List<Section> sections;
    private boolean inflateFinished;

    public SectionListView(Context context) {
        super(context);
    }

    public SectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflateFinished = true;
        if (sections != null && !sections.isEmpty()) {
            updateContent();
        }
    }

    public void updateContent() {
        // Before inflation nothing happens and no data is loaded, so callers must call again after
        // inflation.
        if (inflateFinished) {
            initData();
            createViews();
        }
    }

    private void initData() {
        try {
            sections = SectionDao.queryForAllSortedByCreationDate();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            // The fallback to an empty list lets createViews still clear the old cards instead of
            // keeping stale ones.
            sections = SectionList.empty();
        }
    }

    private void createViews() {
        // Existing cards are cleared first, so repeated updates replace the list instead of
        // appending duplicates.
        removeAllViews();
        long startTimestamp = System.currentTimeMillis();
        int totalItems = 0;

        if (sections != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (Section section : sections) {
                // Inflating with attachToRoot false gives the card layout params from this parent
                // without adding it. The card has finished inflating by now, so attachData binds
                // immediately.
                SectionListItemView listItem = (SectionListItemView) inflater.inflate(R.layout.section_list_item_view, this, false);
                listItem.attachData(section);
                addView(listItem);
                totalItems++;
            }
        }

        long createViewDuration = System.currentTimeMillis() - startTimestamp;
        // For example, 12 cards built in 2500 ms send an event with 12 and 2500, while 1500 ms
        // sends nothing.
        if (createViewDuration > 2000) {
            new SectionListViewSlowEvent(totalItems, createViewDuration).send();
        }

        requestLayout();
    }

}
