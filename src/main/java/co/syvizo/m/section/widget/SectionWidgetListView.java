/*
 * Vertical list that rebuilds one SectionWidgetListItemView per section on each bind and reports
 * rebuilds that take too long.
 */
package co.syvizo.m.section.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.analytics.impl.answers.events.SectionListViewSlowEvent;
import co.syvizo.m.getpacks.data.section.Section;

import java.util.List;

public class SectionWidgetListView extends LinearLayout {
    public SectionWidgetListView(Context context) {
        super(context);
    }

    public SectionWidgetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionWidgetListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clears the old children first, so repeated binds do not stack cards; a null list leaves the
     * view empty.
     */
    void bind(List<Section> sections) {
        removeAllViews();

        int sectionsCount = 0;
        long startTime = System.currentTimeMillis();

        if(sections != null) {
            LayoutInflater inflater = LayoutInflater.from(this.getContext());

            for (Section section: sections) {
                SectionWidgetListItemView view =  (SectionWidgetListItemView) inflater.inflate(R.layout.section_widget_list_item_view, this, false);
                view.bind(section);
                this.addView(view);
                sectionsCount++;
            }
        }

        long time = System.currentTimeMillis() - startTime;
        // If inflating and binding every card took over 2000 ms, a SectionListViewSlowEvent with
        // the card count and elapsed time is sent, for example 12 cards in 2500 ms.
        if(time > 2000) {
            new SectionListViewSlowEvent(sectionsCount, time).send();
        }

        // Requests a redraw and a new layout pass once the children have been replaced.
        this.invalidate();
        this.requestLayout();
    }

}
