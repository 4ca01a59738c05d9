/*
 * Vertical list that builds one V002_SectionListItem card for each section loaded from SectionDao.
 * updateContent does nothing until inflation has finished. Each call reloads every section and
 * rebuilds all child cards from scratch.
 */
package co.syvizo.m.home.views.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.alg.SectionDao;
import co.syvizo.m.analytics.misc.EventDuration;
import co.syvizo.m.analytics.misc.ExpectedDuration;
import co.syvizo.m.getpacks.data.core.Section;

import java.util.List;

public class V002_SectionList extends LinearLayout {

    private boolean inflateFinished;
    private List<Section> sections;

    public V002_SectionList(Context context) {
        super(context);
    }

    public V002_SectionList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V002_SectionList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflateFinished = true;
        if (sections != null && !(sections.isEmpty())) {
            updateContent();
        }
    }

    public void updateContent() {
        // Calls made before inflation are dropped, not queued.
        if (inflateFinished) {
            initData();
            createViews();
        }
    }

    private void initData() {
        sections = SectionDao.queryForAll();
    }

    private void createViews() {
        // Existing cards are cleared first, so repeated updates replace the list instead of
        // appending duplicate cards.
        removeAllViews();
        long startTimestamp = System.currentTimeMillis();

        if (sections != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (Section section : sections) {
                // attachToRoot is false, so the item gets layout params from this list but is only
                // added by the explicit addView below.
                V002_SectionListItem listItem = (V002_SectionListItem) inflater.inflate(R.layout.v002_section_list_item_view, this, false);
                listItem.attachData(section);
                addView(listItem);
            }
        }

        // The start time and ExpectedDuration.Seconds are passed to EventDuration, covering the
        // inflation of every card.
        EventDuration.verifyDurationForStartAt(startTimestamp, this, ExpectedDuration.Seconds);
        requestLayout();
    }

}
