/*
 * A vertical list with one inflated card per section, rebuilt from the database on each
 * updateContent. A rebuild tidies the sections, queries them all again, removes every child and
 * adds a fresh card for each section in query order. Calls made before inflation finishes are
 * ignored, not queued.
 */
package co.syvizo.modules.home.views.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.database.dao.SectionDao;
import co.syvizo.database.model.Section;

import java.util.List;

/**
 * Class to show the sections
 *
 * It looks like this:
 *
 * |----------------------------|
 * |            SECTION         |
 * |                            |
 * | |---||---||---||---||---|  |
 * | |   ||   ||   ||   ||   |  |
 * | |---||---||---||---||---|  |
 * |----------------------------|
 *
 */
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
        // Set before the check below so that updateContent, if reached, actually rebuilds.
        this.inflateFinished = true;
        // Rebuilds only when a non-empty list was already loaded; otherwise the first load waits
        // for an explicit updateContent.
        if (sections != null) {
            if (!sections.isEmpty()) {
                updateContent();
            }
        }
    }

    public void updateContent() {
        if (this.inflateFinished) {
            // Tidying runs before the query so the query sees its result.
            SectionDao.tidyUpSections();
            initData();
            createViews();
        }
    }

    private void initData() {
        sections = SectionDao.queryForAll();
    }

    private void createViews() {
        // Clearing first stops repeated updates from stacking duplicate cards.
        this.removeAllViews();
        if (sections != null) {

            LayoutInflater inflater = LayoutInflater.from(getContext());

            for (Section section : sections) {

                // With attachToRoot false, inflate returns the layout's root itself, so that root
                // must be a V002_SectionListItem or the cast throws.
                V002_SectionListItem listItem = (V002_SectionListItem) inflater.inflate(R.layout.v002_section_list_item_view, this, false);
                listItem.attachData(section);

                this.addView(listItem);
            }
        }

        // Asks for a new layout pass so the replaced children get measured.
        this.requestLayout();
    }

}
