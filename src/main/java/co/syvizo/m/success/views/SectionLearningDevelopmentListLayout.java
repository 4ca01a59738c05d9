/*
 * Builds a vertical list in which each section gets a selectable row followed by a
 * learning-development chart, with a spacer between pairs. attachSections stores the sections and,
 * once inflation has finished, creates the rows and charts; onFinishInflate replays a list given
 * earlier. Rows call back through the item listener: a selection shows only the chart at that
 * row's index, and a list-button press opens an activity with the section's ids and an
 * only-learned argument. Row tags, chart positions in graphs and dataSet indexes all line up, and
 * both handlers rely on that.
 */
package co.syvizo.m.success.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.a.intents.simple.Show_A05_SectionItemActivity;
import co.syvizo.m.application.util.PixelUtils;
import co.syvizo.alg.SectionIdList;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.success.graph.drawers.V406_LearningDevelopmentChart;
import co.syvizo.m.success.objects.LearningDevelopment;

import java.util.ArrayList;
import java.util.List;

public class SectionLearningDevelopmentListLayout extends LinearLayout implements  SectionLearningDevelopmentListItem.OnItemActionListener {

    /**
     * Observers told of every row selection; each row built by attachSections registers itself
     * here.
     */
    private List<ItemClickObserver> items = new ArrayList<>();
    private List<Section> dataSet;
    /**
     * Charts in section order, so index i here belongs to the row tagged i.
     */
    private List<V406_LearningDevelopmentChart> graphs = new ArrayList<>();
    /**
     * Set by onFinishInflate; until then attachSections only stores the list.
     */
    private boolean inflateFinished = false;

    public SectionLearningDevelopmentListLayout(Context context) {
        super(context);
    }

    public SectionLearningDevelopmentListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionLearningDevelopmentListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Clears any children declared in XML, so the layout holds only the generated rows, charts
        // and spacers.
        removeAllViews();
        inflateFinished = true;

        if(this.dataSet != null && !this.dataSet.isEmpty()) {
            attachSections(this.dataSet);
        }
    }

    /**
     * Keeps the list. Views are built only once inflation has finished; an earlier call is
     * replayed by onFinishInflate. A later call replaces the rows and charts of the previous one.
     */
    public void attachSections(List<Section> sections) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        this.dataSet = sections;
        if(inflateFinished) {
            // Removes the current child views from the observer list before they are detached, so
            // rows from an earlier call stop receiving selection callbacks.
            for(int i = 0; i < getChildCount(); i++) {
                items.remove(getChildAt(i));
            }
            removeAllViews();
            graphs.clear();
            for(int i = 0; i < sections.size(); i++) {
                SectionLearningDevelopmentListItem view = (SectionLearningDevelopmentListItem) inflater.inflate(R.layout.v402_item,null);
                V406_LearningDevelopmentChart graph = (V406_LearningDevelopmentChart) inflater.inflate(R.layout.v406_vocab_stats, null);
                LearningDevelopment development = LearningDevelopment.getDevelopmentForSection(sections.get(i));
                String title = sections.get(i).getTitle();
                view.attach(title, development.getLearnedTermsCount());
                // The first section starts selected, and further down its chart is the only one
                // made visible.
                view.setSelected(i == 0);
                view.setItemClickListener(this);
                // The index tag is what onItemSelect and onListButtonClick use to find the chart
                // and the section.
                view.setTag(i);
                graph.setMoreButtonVisibility(GONE).setTitle(title).attachDevelopment(development, false).setCardElevation(0);
                addItemClickObserver(view);
                graphs.add(graph);
                graph.setVisibility(i == 0 ? VISIBLE : GONE);
                graph.setBarBackgroundColor(getResources().getColor(R.color.grey_medium_half_opaque_v4))
                        .setYLabelTextColor(getResources().getColor(R.color.grey_dark_alpha_v4))
                        .setXLabelTextColor(getResources().getColor(R.color.grey_dark_alpha_v4))
                        .setXLabelBackgroundColor(getResources().getColor(R.color.grey_medium_half_opaque_v4))
                        .setSubtitleColor(getResources().getColor(R.color.grey_medium_half_opaque_v4))
                        .setBarColor(getResources().getColor(R.color.teal_medium_v4));

                addView(view);
                addView(graph);
                // A spacer follows every pair but the last: three sections give row, chart,
                // spacer, row, chart, spacer, row, chart.
                if(sections.size() != 1 && i != sections.size() -1) {
                    addDivider();
                }
            }
        }
    }

    public void addItemClickObserver(ItemClickObserver observer) {
        items.add(observer);
    }

    private void addDivider() {
        View v = new View(getContext());
        ViewGroup.LayoutParams p = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtils.dpToPx_Y(4, getContext()), 0f);
        v.setLayoutParams(p);
        addView(v);
    }

    @Override
    public void onItemSelect(Object tag) {
        // Observers are told first; then the tag picks the chart: tag 2 shows graphs[2] and hides
        // the rest, while a non-Integer tag hides them all.
        for(ItemClickObserver item : items) {
            item.observeItemClick(tag);
        }
        if(tag instanceof Integer) {
            for(int i = 0; i < graphs.size(); i++) {
                graphs.get(i).setVisibility(i == ((Integer) tag) ? VISIBLE : GONE);
            }
        } else {
            disableAllCharts();
        }
    }

    private void disableAllCharts() {
        for(V406_LearningDevelopmentChart chart : graphs) {
            chart.setVisibility(GONE);
        }
    }

    @Override
    public void onItemUnselected() {
    }

    @Override
    public void onListButtonClick(Object tag) {
        // The tag is the row index set in attachSections, so it indexes dataSet directly.
        Section section = dataSet.get((Integer) tag);
        Show_A05_SectionItemActivity intent = new Show_A05_SectionItemActivity(getContext());
        SectionIdList.forSection(section).putInto(intent);
        LearningDevelopmentArg.onlyLearned().putInto(intent);
        getContext().startActivity(intent);
    }
}
