/*
 * Vertical list of learned-item cards with single selection. On inflation outside edit mode, it
 * reads stored section and class developments, the summed total and the bar labels from the
 * database. It then adds one card for all learned items, one per resolvable vocabulary section and
 * one per resolvable class, in that order. Every card gets this view as its SelectListener and a
 * tag equal to its 1-based position in views. onSelect then marks the card whose tag matches the
 * tapped one and clears all the others, and in the layout editor only one placeholder card without
 * data is added.
 */
package co.syvizo.m.success.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.util.PixelUtils;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.success.objects.SuccessDevelopment;
import co.syvizo.m.success.objects.SuccessDevelopmentBarLabel;
import co.syvizo.m.success.objects.SuccessDevelopmentBarLabelDao;
import co.syvizo.m.success.objects.SuccessDevelopmentBase;
import co.syvizo.m.success.objects.SuccessDevelopmentClasses;
import co.syvizo.m.success.objects.SuccessDevelopmentDao;
import co.syvizo.m.success.objects.SummedDevelopment;
import co.syvizo.m.success.views.SuccessLearnedItemsListItem.StatisticClassData;
import co.syvizo.m.success.views.SuccessLearnedItemsListItem.StatisticData;
import co.syvizo.m.success.views.SuccessLearnedItemsListItem.StatisticSectionData;

import java.util.ArrayList;
import java.util.List;

public class SuccessLearnedItemsListView extends LinearLayout implements SuccessLearnedItemsListItem.SelectListener
{
    /**
     * Every card the init methods add, in display order; onSelect iterates it, and its size right
     * after each add becomes that card's tag.
     */
    private List<SuccessLearnedItemsListItem> views = new ArrayList<>();
    private List<SuccessDevelopment> developmentsSections;
    private List<SuccessDevelopmentClasses> developmentsClasses;
    private SummedDevelopment developmentAll;
    /**
     * Bar labels shared by every card's StatisticData; fetchDataFromDb must run before the init
     * methods read this field and the development fields.
     */
    private SuccessDevelopmentBarLabel graphBarValues;

    public SuccessLearnedItemsListView(Context context)
    {
        super(context);
    }

    public SuccessLearnedItemsListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SuccessLearnedItemsListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call order fixes display order and tag numbers: overall card first, then sections, then
     * classes.
     */
    private void attachData()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        initOverAllView(inflater);
        initSectionStats(inflater);
        initClassStats(inflater);
    }

    private void fetchDataFromDb()
    {
        developmentsSections = SuccessDevelopmentDao.getDevelopmentForAllSections();
        developmentsClasses = SuccessDevelopmentDao.getDevelopmentForAllClasses();
        developmentAll = SuccessDevelopmentDao.getSummedDevelopment();
        graphBarValues = SuccessDevelopmentBarLabelDao.queryForFirst();
    }

    private StatisticData getStatisticDataClass(SuccessDevelopmentClasses dev, SemperClass clazz)
    {
        StatisticData statisticData = new StatisticClassData();
        ((StatisticClassData)statisticData).setSemperClass(clazz);
        statisticData.setDevelopment(dev);
        statisticData.setLabels(graphBarValues);

        return statisticData;
    }

    @NonNull
    private StatisticData getStatisticDataSection(SuccessDevelopmentBase dev, Section section)
    {
        StatisticData statisticData = new StatisticSectionData();
        ((StatisticSectionData)statisticData).setSection(section);
        statisticData.setDevelopment(dev);
        statisticData.setLabels(graphBarValues);

        return statisticData;
    }

    private void initClassStats(LayoutInflater inflater)
    {
        for(SuccessDevelopmentClasses dev : developmentsClasses)
        {
            // Developments whose class id no longer resolves are skipped, so they get no card and
            // use no tag number.
            SemperClass clazz = SemperClass.tryFindById(dev.getClassId());
            if(clazz != null)
            {
                SuccessLearnedItemsListItem item = (SuccessLearnedItemsListItem) inflater.inflate(R.layout.success_learned_items_list_item, this, false);
                item.setPadding(0,0,0, PixelUtils.dpToPx_X(4, getContext()));
                item.setSelectListener(this);
                views.add(item);
                // The position right after adding becomes the tag; for example, after the overall
                // card and two section cards, the first class card gets 4.
                item.setTag(views.size());
                item.setSelectListener(this);
                item.setData(getStatisticDataClass(dev, clazz));
                addView(item);
            }
        }
    }

    private void initOverAllView(LayoutInflater inflater)
    {
        SuccessLearnedItemsListItem item = (SuccessLearnedItemsListItem) inflater.inflate(R.layout.success_learned_items_list_item, this, false);
        item.setPadding(0,0,0, PixelUtils.dpToPx_X(4, getContext()));
        // This is the only card created selected, so its graph is the one visible at first; the
        // others keep the graph hidden by initStatisticView.
        item.setSelected(true);
        item.setSelectListener(this);
        // The list button is hidden for this card, whose StatisticSectionData is never given a
        // section.
        item.setWordListIconVisiblity(false);
        views.add(item);
        item.setTag(views.size());

        // The title comes from a string resource instead of setSection, and the development is the
        // summed one.
        StatisticData statisticData = new StatisticSectionData();
        statisticData.setDevelopment(developmentAll);
        statisticData.setLabels(graphBarValues);
        statisticData.setTitle(getResources().getString(R.string.s332_all_learned_items));
        item.setData(statisticData);

        addView(item);
    }

    private void initSectionStats(LayoutInflater inflater)
    {
        for(SuccessDevelopment dev : developmentsSections)
        {
            // Sections whose id no longer resolves are skipped without a card or tag number.
            Section section = SectionDao.tryGetSectionById(dev.getSectionId());
            if(section != null)
            {
                SuccessLearnedItemsListItem item = (SuccessLearnedItemsListItem) inflater.inflate(R.layout.success_learned_items_list_item, this, false);
                item.setPadding(0,0,0, PixelUtils.dpToPx_X(4, getContext()));
                item.setSelectListener(this);
                views.add(item);
                item.setTag(views.size());
                item.setSelectListener(this);
                item.setData(getStatisticDataSection(dev, section));
                addView(item);
            }
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // isInEditMode is true in the layout editor, where the database calls are skipped and a
        // single card without data is added instead.
        if(!isInEditMode())
        {
            fetchDataFromDb();
            attachData();
        }
        else
        {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View item = inflater.inflate(R.layout.success_learned_items_list_item, this, false);
            addView(item);
        }
    }

    @Override
    public void onSelect(View view)
    {
        // Tags are boxed Integers, so equals compares positions; tapping the card tagged 3 selects
        // it and deselects cards 1, 2 and every later card.
        for(SuccessLearnedItemsListItem item : views)
        {
            item.setSelected(item.getTag().equals(view.getTag()));
        }
    }
}
