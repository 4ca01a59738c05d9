/*
 * Card for one entry in the learned-items list, with a LearnSelectorView header above a
 * LearningDevelopmentGraph. After inflation, the header reports taps to this card. The card
 * forwards selection to a SelectListener and list-button taps to the attached StatisticData.
 * setData pushes a StatisticData's title, learned-term total, development bars and labels into
 * both child views. setSelected toggles the header radio and shows the graph only while the card
 * is selected, and StatisticData subclasses decide which item list a list-button tap opens.
 */
package co.syvizo.m.success.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.home.activities.ItemsListActivity;
import co.syvizo.m.success.cards.LearningDevelopmentGraph;
import co.syvizo.m.success.objects.SuccessDevelopmentBarLabel;
import co.syvizo.m.success.objects.SuccessDevelopmentBase;

public class SuccessLearnedItemsListItem extends CardView implements LearnSelectorView.OnItemActionListener
{
    private SelectListener selectListener;
    private LearnSelectorView header;
    private LearningDevelopmentGraph statistics;
    private StatisticData data;

    public SuccessLearnedItemsListItem(Context context)
    {
        super(context);
    }

    public SuccessLearnedItemsListItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SuccessLearnedItemsListItem(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The header shows the development's learned-terms total beside the title, and the graph
     * receives the same title and bar labels; the card is made visible whenever data arrives.
     */
    private void fillDataIntoView()
    {
        header.attach(data.title, data.development.getLearnedTerms());
        statistics.attachDevelopment(data.development, data.labels, false);
        statistics.setTitle(data.title);
        statistics.setBarLabelValues(data.labels);
        setVisibility(VISIBLE);
    }

    private void initStatisticView()
    {
        statistics.setBarBackgroundColor(getResources().getColor(R.color.grey_medium_half_opaque_v4))
                  .setYLabelTextColor(getResources().getColor(R.color.grey_dark_alpha_v4))
                  .setXLabelTextColor(getResources().getColor(R.color.grey_dark_alpha_v4))
                  .setXLabelBackgroundColor(getResources().getColor(R.color.grey_medium_half_opaque_v4))
                  .setSubtitleColor(getResources().getColor(R.color.grey_medium_half_opaque_v4))
                  .setBarColor(getResources().getColor(R.color.teal_medium_v4));

        // The graph starts hidden, flat and without its more button, because it sits inside this
        // card and only setSelected(true) reveals it.
        statistics.setMoreButtonVisibility(GONE);
        statistics.setCardElevation(0);
        statistics.setVisibility(GONE);
    }

    private void initViews()
    {
        header = ViewGetterUtils.findView(this, R.id.success_items_learned_selector_head, LearnSelectorView.class);
        statistics = ViewGetterUtils.findView(this, R.id.success_items_learned_selector_statistics, LearningDevelopmentGraph.class);

        // Runs from onFinishInflate, after the child views exist, so header taps reach this card
        // from then on.
        header.setItemClickListener(this);
        initStatisticView();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        initViews();
    }

    /**
     * data is assigned only by setData, so this relies on setData having run before the list
     * button is tapped.
     */
    @Override
    public void onListButtonClick()
    {
        data.onClick(getContext());
    }

    @Override
    public void onSelect()
    {
        // Passes the card itself, so the listener can compare its tag against its siblings' tags.
        if(selectListener != null)
        {
            selectListener.onSelect(SuccessLearnedItemsListItem.this);
        }
    }

    public void setData(StatisticData data)
    {
        this.data = data;
        fillDataIntoView();
    }

    public void setSelectListener(SelectListener selectListener)
    {
        this.selectListener = selectListener;
    }

    /**
     * Only a selected card shows its graph; when a parent marks one card true and all others
     * false, exactly one graph is visible.
     */
    @Override
    public void setSelected(boolean selected)
    {
        header.setSelected(selected);
        if(selected)
        {
            statistics.setVisibility(VISIBLE);
        }
        else
        {
            statistics.setVisibility(GONE);
        }
    }

    public void setWordListIconVisiblity(boolean visible)
    {
        header.setItemImageVisible(visible);
    }

    public interface SelectListener
    {
        void onSelect(View view);
    }

    /**
     * Opens the item list for the stored section; setSection also takes the card title from that
     * section.
     */
    public static class StatisticSectionData extends StatisticData
    {
        public Section section;

        @Override
        public void onClick(Context context)
        {
            ItemsListActivity.start(context, section);
        }

        public void setSection(Section section)
        {
            this.section = section;
            setTitle(section.getTitle());
        }
    }

    /**
     * Opens the item list for the stored class; setSemperClass also takes the card title from that
     * class.
     */
    public static class StatisticClassData extends StatisticData
    {
        public SemperClass semperClass;

        @Override
        public void onClick(Context context)
        {
            ItemsListActivity.start(context, semperClass);
        }

        public void setSemperClass(SemperClass semperClass)
        {
            this.semperClass = semperClass;
            setTitle(semperClass.getTitle());
        }
    }

    /**
     * Holds what a card displays; the base onClick is empty, so a subclass without an override
     * ignores list-button taps.
     */
    public static abstract class StatisticData
    {
        /**
         * Starts empty so the header gets a non-null title even if no title setter ran.
         */
        public String title = "";
        public SuccessDevelopmentBase development;
        public SuccessDevelopmentBarLabel labels;

        public void onClick(Context context)
        {

        }

        public void setDevelopment(SuccessDevelopmentBase development)
        {
            this.development = development;
        }

        public void setLabels(SuccessDevelopmentBarLabel labels)
        {
            this.labels = labels;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }
    }
}
