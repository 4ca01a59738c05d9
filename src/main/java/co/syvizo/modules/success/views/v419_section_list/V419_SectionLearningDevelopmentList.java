/*
 * Vertical list that shows, for each Section, a selectable V402_Item row followed by its learning
 * development chart; only the selected row's chart is visible. Rows use this list as their
 * listener: a selection is broadcast to all registered observers and the chart with the same index
 * is shown, while the list button opens the section's terms screen. Sections given before
 * inflation are kept and built once onFinishInflate runs.
 */
package co.syvizo.modules.success.views.v419_section_list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.modules.ccc.intents.simple.Show_A05_SectionTermsIntent;
import co.syvizo.m.success.graph.drawers.V406_LearningDevelopmentChart;
import co.syvizo.m.success.objects.LearningDevelopment;
import co.syvizo.modules.support.ui.PixelConverterUtils;

import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.success.views.ItemClickObserver;

public class V419_SectionLearningDevelopmentList extends LinearLayout implements V402_Item.OnItemActionListener {

    /**
     * Rows notified on each selection, registered through addItemClickObserver.
     */
    private List<ItemClickObserver> items = new ArrayList<>();
    private List<Section> dataSet;
    /**
     * Charts in section order, so index i belongs to the row tagged i.
     */
    private List<V406_LearningDevelopmentChart> graphs = new ArrayList<>();
    private boolean inflateFinished = false;

    public V419_SectionLearningDevelopmentList(Context context) {
        super(context);
    }

    public V419_SectionLearningDevelopmentList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V419_SectionLearningDevelopmentList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Drops any children declared in the layout, so the list holds only the rows built here.
        this.removeAllViews();

        inflateFinished = true;

        if (dataSet != null && !dataSet.isEmpty()) {
            attachSections(dataSet);
        }
    }

    public void attachSections(List<Section> sections) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        this.dataSet = sections;

        if (inflateFinished) {
            // A later call replaces the rows and charts of the previous one.
            for (int i = 0; i < getChildCount(); i++) {
                // Takes the current children out of the observer list before they are removed, so
                // old rows are not notified after a rebuild.
                items.remove(getChildAt(i));
            }
            this.removeAllViews();
            graphs.clear();
            for (int i = 0; i < sections.size(); i++) {
                V402_Item view = (V402_Item) inflater.inflate(R.layout.v402_item, null);
                V406_LearningDevelopmentChart graph = (V406_LearningDevelopmentChart) inflater.inflate(R.layout.v406_vocab_stats, null);
                LearningDevelopment development = LearningDevelopment.getDevelopmentForSection(sections.get(i));
                String title = sections.get(i).getTitle();
                view.attach(title, development.getLearnedTermsCount());
                // The first section starts selected, and below its chart is the only one made
                // visible.
                view.setSelected(i == 0);
                view.setItemClickListener(this);
                // The index tag lets onItemSelect pick chart i and lets onListButtonClick look up
                // dataSet index i.
                view.setTag(i);
                graph.setMoreButtonVisibility(GONE).
                        setTitle(title).
                        attachDevelopment(development, false).
                        setCardElevation(0f);
                this.addItemClickObserver(view);
                graphs.add(graph);
                graph.setVisibility((i == 0) ? VISIBLE : GONE);

                graph.setBarBackgroundColor(getResources().getColor(R.color.grey_medium_half_opaque_v4)).
                        setYLabelTextColor(getResources().getColor(R.color.grey_dark_alpha_v4)).
                        setXLabelTextColor(getResources().getColor(R.color.grey_dark_alpha_v4)).
                        setXLabelBackgroundColor(getResources().getColor(R.color.grey_medium_half_opaque_v4)).
                        setSubtitleColor(getResources().getColor(R.color.grey_medium_half_opaque_v4)).
                        setBarColor(getResources().getColor(R.color.teal_medium_v4));

                addView(view);
                addView(graph);

                // Adds a divider only between sections: with three sections it goes after the
                // first and second, and a single section gets none.
                if ((sections.size() != 1) && (i != sections.size() - 1)) {
                    this.addDivider();
                }
            }
        }
    }

    public void addItemClickObserver(ItemClickObserver observer) {
        items.add(observer);
    }

    private void addDivider() {
        View v = new View(getContext());
        // Full width, 4 dp high, with weight 0.
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, PixelConverterUtils.dpToPx_Y(4, getContext()), 0);
        v.setLayoutParams(p);
        addView(v);
    }

    @Override
    public void onItemSelect(Object tag) {
        for (ItemClickObserver i : items) {
            i.observeItemClick(tag);
        }

        // Rows built here carry Integer tags, so a tag of 2 shows the third chart and hides the
        // rest. A row with no tag set reports a UUID instead, and all charts are hidden.
        if (tag instanceof Integer) {
            for (int i = 0; i < graphs.size(); i++) {
                int visibility = i == (int) tag ? View.VISIBLE : View.GONE;
                graphs.get(i).setVisibility(visibility);
            }
        } else {
            disableAllCharts();
        }
    }

    private void disableAllCharts() {
        for (V406_LearningDevelopmentChart chart : graphs) {
            chart.setVisibility(View.GONE);
        }
    }

    @Override
    public void onListButtonClick(Object tag) {
        // Relies on the Integer index tag set in attachSections; dataSet holds the sections most
        // recently passed in.
        Section section = dataSet.get((Integer) tag);

        Show_A05_SectionTermsIntent i = new Show_A05_SectionTermsIntent(getContext(), section, true);
        getContext().startActivity(i);
    }

    @Override
    public void onItemUnselected() {
        // do nothing
    }
}
