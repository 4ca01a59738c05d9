/*
 * Holds the ordered list a study screen shows for one scope: open items first, then a single
 * separator, then checked items, with dismissed items left out. StudyItems are built from the
 * scope's items once it is loaded, and updateInternalStructure sorts them and creates a fresh
 * CoverHelper. Swipes, separator events, shuffles and cover commands change the list and post
 * StudyAdapterEvent and StudyItemListEvent so the UI follows. Handlers receive events between
 * onResume, which registers with the bus, and onPause. coverHelper is set only by
 * updateInternalStructure, so cover and swipe calls need a loaded scope to have been processed.
 */
package co.syvizo.m.practice.types.study.data;

import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.scope.Scope;
import co.syvizo.m.practice.scope.ScopeEvent;
import co.syvizo.m.practice.scope.ScopeItem;
import co.syvizo.m.practice.scope.list.ScopeItemList;
import co.syvizo.m.practice.types.study.events.StudyAdapterEvent;
import co.syvizo.m.practice.types.study.events.StudyItemEvent;
import co.syvizo.m.practice.types.study.events.StudyItemListEvent;
import co.syvizo.m.practice.types.study.events.StudySeparatorEvent;
import co.syvizo.m.practice.types.study.events.StudySwipeEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The application logic PracticeStudy list (owner of the state).
 */
public class StudyItemList implements

    ScopeEvent.ReceiverUi,
    ScopeEvent.ItemsLoaded.ReceiverUi,
    StudySeparatorEvent.ReceiverUi,
    StudyItemEvent.CoverChange.ReceiverUi

{
    private static final LLog LOG = LLogImpl.getLogger(StudyItemList.class, true);

    private final Scope parentScope;
    private final InternalList studyItems = new InternalList();
    private CoverHelper coverHelper;
    /**
     * This is the side switchCoverPosition applies to every item, and it toggles between LEFT and
     * RIGHT.
     */
    private Cover lastVisibleItemCoverState = Cover.LEFT;

    public StudyItemList(Scope scope)
    {
        this.parentScope = scope;

        // A scope that is already loaded is mirrored at once; otherwise ItemsLoaded triggers
        // initWith later, once this list is registered.
        if(this.parentScope.isLoaded())
        {
            LOG.v("scope.isLoaded -> initWith(scope.getItems())");
            initWith(this.parentScope.getItems());
        }
        else
        {
            LOG.v("scope not loaded, will listen for changes anyway");
        }
    }

    private void coverAll()
    {
        LOG.i("coverAll()");
        // The helper first restores its cached open items to covered, so its state matches the
        // items covered below.
        coverHelper.onCoverAll();

        boolean dataSetChanged = false;

        for (StudyItem studyItem : this.studyItems)
        {
            if (studyItem.isSeparator()) continue;
            if (studyItem.isChecked()) continue;

            // coverItem sits before the ||, so every item is still covered after an earlier one
            // has already changed. Checked items stay open.
            dataSetChanged = studyItem.coverItem() || dataSetChanged;
        }

        // AllCoverChange is posted only when at least one item actually changed.
        if (dataSetChanged) {
            StudyItemListEvent.AllCoverChange.post(ListCoverState.ALL_COVERED);
        }
    }

    private void initWith(final ScopeItemList scopeItemList)
    {
        LOG.i("initWith( scopeItemList: " + scopeItemList.size() + " items)");
        this.studyItems.clear();

        int counter = 0;

        // Items are numbered in scope order, and updateInternalStructure later sorts open items by
        // these numbers.
        for(ScopeItem scopeItem : scopeItemList) {
            StudyItem studyItem = new StudyItem(scopeItem, StudyViewType.Item);
            studyItem.setCurrentPositionInList(counter);
            this.studyItems.add(studyItem);
            counter++;
        }

        updateInternalStructure();
        StudyItemListEvent.DataChange.post();
    }

    private void uncoverAll()
    {
        LOG.i("uncoverAll()");
        coverHelper.onUncoverAll();

        boolean dataSetChanged = false;

        for (StudyItem studyItem : this.studyItems) {

            if (studyItem.isSeparator()) continue;
            if (studyItem.isChecked()) continue;

            // As in coverAll, the call comes first so short-circuiting never skips an item.
            dataSetChanged = studyItem.uncoverItem() || dataSetChanged;
        }

        if (dataSetChanged) {
            StudyItemListEvent.AllCoverChange.post(ListCoverState.ALL_UNCOVERED);
        }
    }

    private void updateInternalStructure()
    {
        // Without a loaded scope, neither the list nor coverHelper is rebuilt.
        if(!this.parentScope.isLoaded())
        {
            LOG.v("!parentScope.isLoaded() ignore");
            return;
        }

        LOG.d("updateInternalStructure() - studyItems.size() == " + studyItems.size() + " | START");

        List<StudyItem> handleItems = new ArrayList<>();
        List<StudyItem> checkedItems = new ArrayList<>();
        List<StudyItem> dismissItems = new ArrayList<>();

        for(StudyItem studyItem : studyItems)
        {
            if(studyItem.isSeparator())
            {
                //Ignore it
                continue;
            }
            else
            {
                // updateUi uncovers checked items before they are sorted. A dismissed item goes to
                // dismissItems even when it is also checked, because that test comes first.
                studyItem.updateUi();
                if(studyItem.isDismissed())
                {
                    dismissItems.add(studyItem);
                }
                else if(studyItem.isChecked())
                {
                    checkedItems.add(studyItem);
                }
                else
                {
                    handleItems.add(studyItem);
                }
            }
        }

        this.studyItems.clear();


        for(StudyItem dismissItem : dismissItems)
        {
            if(checkedItems.contains(dismissItem))
            {
                checkedItems.remove(dismissItem);
            }

            if(handleItems.contains(dismissItem))
            {
                handleItems.remove(dismissItem);
            }
        }

        int newHandleSize = handleItems.size();

        // The fresh helper treats every open item as covered, with the open count as its maximum.
        this.coverHelper = new CoverHelper(newHandleSize, handleItems);

        /**
         * Sort checked items so it will be the same in ui even if this method is called
         * more than once.
         */
        Collections.sort(checkedItems, new Comparator<StudyItem>()
        {
            @Override
            public int compare(StudyItem studyItem, StudyItem studyItem2)
            {
                int result = (studyItem.getCurrentPositionInList() - studyItem2.getCurrentPositionInList());
                return result;
            }
        });

        int checkedIndex = 0;

        for(StudyItem checkedItem : checkedItems)
        {
            // Checked items are renumbered after the open items and the separator: with 4 open and
            // 2 checked items, the checked ones get 5 and 6, leaving 4 for the separator.
            checkedItem.setCurrentPositionInList(newHandleSize + 1 + checkedIndex);
            checkedIndex++;
        }

        Collections.sort(handleItems, new Comparator<StudyItem>()
        {
            @Override
            public int compare(StudyItem studyItem, StudyItem studyItem2)
            {
                // Open items keep their earlier relative order.
                return studyItem.getCurrentPositionInList() - studyItem2.getCurrentPositionInList();
            }
        });

        //Re-add
        this.studyItems.addAll(handleItems);

        // The separator is added only when at least one checked item follows it.
        if(checkedItems.size() > 0)
        {
            this.studyItems.addSeparator();
            LOG.d("separator position is: " + this.studyItems.getSeparatorPosition());
            this.studyItems.addAll(checkedItems);
        }
    }

    public StudyItem getItem(int position)
    {
        return this.studyItems.get(position);
    }

    public StudyViewType getItemTypeAt(int position)
    {
        return this.studyItems.get(position).uiItemType;
    }

    public boolean isEmpty()
    {
        return this.studyItems.isEmpty();
    }

    @Override
    public void onEventMainThread(ScopeEvent.ItemsLoaded itemsLoaded)
    {
        LOG.v("ScopeEvent.ItemsLoaded -> initWith(parentScope.getItems())");
        initWith(this.parentScope.getItems());
    }

    @Override
    public void onEventMainThread(ScopeEvent scopeEvent)
    {
        // Every scope change except LoadingStarted makes the UI reload the data.
        switch(scopeEvent.change)
        {
            case LoadingStarted:
                break;

            default:
                LOG.v("ScopeEvent, Will raise StudyItemListEvent.Type.DataChanged - event." + scopeEvent.change);
                StudyItemListEvent.DataChange.post();
        }
    }

    @Override
    public void onEventMainThread(StudyItemEvent.CoverChange coverChange)
    {
        // Only the helper's covered set changes here, and the resulting list state is then posted,
        // for example ALL_COVERED once every open item is covered again.
        if(coverChange.isCovered())
        {
            coverHelper.coverItem(coverChange.item);
        }
        else
        {
            coverHelper.uncoverItem(coverChange.item);
        }

        StudyItemListEvent.CoverChange.post(coverHelper.getListCoverState());
    }

    @Override
    public void onEventMainThread(StudySeparatorEvent separatorEvent)
    {
        LOG.v("onEventMainThread( " + separatorEvent + ")");

        // removeSeparator returns -1 when there is no separator, so Remove is posted only for one
        // that was in the list.
        int position = this.studyItems.removeSeparator();
        if(position >= 0)
        {
            StudyAdapterEvent.Remove.post(position);
        }

        int index = 0;

        // The separator has already been removed, so index equals each item's position in the
        // list.
        for(StudyItem studyItem : this.studyItems)
        {
            if(studyItem.isSeparator())
            {
                //Ignore it
                continue;
            }
            else if(studyItem.isChecked())
            {
                studyItem.setChecked(false);
                StudyAdapterEvent.Update.post(index);
                // Each unchecked item joins the helper's open set and counts as covered only if it
                // still shows a cover.
                coverHelper.onItemActivate(studyItem);

                if(studyItem.getCurrentCover() != Cover.NONE)
                {
                    coverHelper.coverItem(studyItem);
                }
            }

            index++;
        }
    }

    public void onPause()
    {
        UybEventBus.unregister(this);
    }

    public void onResume()
    {
        LOG.v("onResume()");
        // Registering before initWith lets later scope events reach this list, and an already
        // loaded scope is read again in full.
        UybEventBus.register(this);
        if(this.parentScope.isLoaded())
        {
            LOG.v("onResume() -> scope.isLoaded -> initWith(scope.getItems())");
            initWith(this.parentScope.getItems());
        }
        else
        {
            LOG.v("onResume() -> scope is not loaded, wait...");
        }
    }

    public void onSwipe(StudySwipeEvent studySwipeEvent)
    {
        // The swiped item is taken out first, so the sizes below count the list without it.
        StudyItem removedItem = this.studyItems.remove(studySwipeEvent.adapterPosition);

        switch (studySwipeEvent.itemSwipe)
        {
            case LEFT:
            {
                LOG.i("onSwipe.LEFT - item.setChecked(true);");

                // The separator is appended if missing, so the checked item lands after it. Add is
                // posted for the separator's index in the adapter, which still shows the swiped item.
                if(!this.studyItems.hasSeparator())
                {
                    this.studyItems.addSeparator();
                    StudyAdapterEvent.Add.post(this.studyItems.size());
                }

                // Checking the item also uncovers it. It is then appended after the separator with
                // its position set to the list size, so with 5 entries left including the
                // separator it gets position 5, and the adapter is told to move it from the swipe
                // position to there.
                removedItem.setChecked(true);
                int currentListSize = this.studyItems.size();
                removedItem.setCurrentPositionInList(currentListSize);
                this.studyItems.add(removedItem);
                StudyAdapterEvent.Move.post(studySwipeEvent.adapterPosition, currentListSize);
            }
            break;

            case RIGHT:
            {
                LOG.i("onSwipe.RIGHT - item.setDismissed(true);");
                // Dismissed items are left out on the next rebuild. If the separator is now last,
                // no checked items follow it, so it is removed and its removal is posted too.
                removedItem.setDismissed();
                StudyAdapterEvent.Remove.post(studySwipeEvent.adapterPosition);

                if(this.studyItems.hasSeparator())
                {
                    if(this.studyItems.isSeparatorLastItem())
                    {
                        int positionToRemove = this.studyItems.removeSeparator();
                        StudyAdapterEvent.Remove.post(positionToRemove);
                    }
                }
            }
            break;

            default:
                LOG.e("Unknown case: " + studySwipeEvent.itemSwipe);
        }

        // Both swipe directions take the item out of the helper's open set and lower its maximum.
        coverHelper.onItemDeactivate(removedItem);

        if(this.studyItems.isEmpty())
        {
            StudyItemListEvent.EmptyList.post();
        }

        this.parentScope.storePositions();
    }

    public void shuffle()
    {
        LOG.v("shuffle()");
        long then = System.currentTimeMillis();
        // The separator is dropped first, so it is neither shuffled nor kept among the checked
        // items.
        this.studyItems.removeSeparator();

        List<StudyItem> openItems = new ArrayList<>();

        for(StudyItem studyItem : this.studyItems)
        {
            if(studyItem.isChecked() == false)
            {
                openItems.add(studyItem);
            }
        }

        // Once the open items are removed, only the checked ones remain, still in their current
        // order.
        this.studyItems.removeAll(openItems);

        Collections.shuffle(openItems);

        List<StudyItem> checkedItems = new ArrayList<>(this.studyItems);
        this.studyItems.clear();
        // The scope's own list is rebuilt in the same order as studyItems, without the separator.
        // currentPositionInList values are not changed here.
        this.parentScope.clearList();

        for(StudyItem openItem : openItems)
        {
            this.parentScope.add(openItem.scopeItem);
            this.studyItems.add(openItem);
        }

        if(checkedItems.isEmpty() == false)
        {
            this.studyItems.addSeparator();
        }

        for(StudyItem checkedItem : checkedItems)
        {
            this.parentScope.add(checkedItem.scopeItem);
            this.studyItems.add(checkedItem);
        }

        this.parentScope.storePositions();
        LOG.i("Shuffle end after " + (System.currentTimeMillis() - then) + "ms");
    }

    public int size()
    {
        return this.studyItems.size();
    }

    public void switchCoverPosition()
    {
        LOG.v("switchCoverPosition()");
        if(this.lastVisibleItemCoverState == Cover.NONE)
        {
            LOG.w("All open!");
            return;
        }

        if(this.studyItems.size() == 0)
        {
            LOG.v("Empty list, cant switch sides");
            return;
        }


        // Flips LEFT and RIGHT and applies the new side to every item. Separators ignore it, and
        // open items only remember it, so an open item set to RIGHT covers on the right the next
        // time coverAll runs.
        this.lastVisibleItemCoverState = this.lastVisibleItemCoverState == Cover.LEFT ? Cover.RIGHT : Cover.LEFT;

        for(StudyItem studyItem : this.studyItems)
        {
            studyItem.setCoverPosition(this.lastVisibleItemCoverState);
        }

        LOG.v("Switch cover state to " + this.lastVisibleItemCoverState);
        StudyItemListEvent.DataChange.post();
    }

    @Override
    public String toString()
    {
        if(isEmpty())
        {
            return this.getClass().getSimpleName() + " [ EMPTY ]";
        }
        else
        {
            StringBuilder builder = new StringBuilder();
            builder.append(this.getClass().getSimpleName());

            int counter = 0;

            for(StudyItem item : this.studyItems)
            {
                builder.append("\n");
                builder.append("Pos ").append(counter).append(" | studyItems : ").append(item.toString());
                counter++;

                // Stops after the fourth item, so at most four items appear.
                if(counter > 3)
                {
                    return builder.toString();
                }
            }

            return builder.toString();
        }
    }

    public void toggleCovers()
    {
        LOG.d("toggleCovers()");

        ListCoverState currentListStatus = this.coverHelper.getListCoverState();

        LOG.d("current cover : " + currentListStatus);

        // Any mix of covered and open items counts as not all covered, so the toggle covers
        // everything; only ALL_COVERED leads to uncovering.
        switch(currentListStatus)
        {
            case ALL_UNCOVERED:
            case SOME_UNCOVERED:
                LOG.d("coverAll");
                this.coverAll();
                break;

            case ALL_COVERED:
                LOG.d("uncoverAll");
                this.uncoverAll();
                break;
        }

        LOG.d("--Done()");

    }

    /**
     * A list of StudyItems with an optional separator.
     */
    private static class InternalList extends ArrayList<StudyItem>
    {
        /**
         * Separators are found through StudyItem.equals, which treats any two separator-typed
         * items as equal.
         */
        private static final StudyItem SEPARATOR = StudyItem.SEPARATOR;

        InternalList()
        {

        }

        void addSeparator()
        {
            this.add(SEPARATOR);
        }

        /**
         * @return Position of the separator.
         */
        int getSeparatorPosition()
        {
            return this.indexOf(SEPARATOR);
        }

        boolean hasSeparator()
        {
            return this.contains(SEPARATOR);
        }

        boolean isSeparatorLastItem()
        {
            // On an empty list both sides are -1, so this returns true; onSwipe checks
            // hasSeparator first.
            return (this.getSeparatorPosition() == this.size() - 1);
        }

        /**
         * @return PositionIndex of the just removed separator item.
         */
        int removeSeparator()
        {
            // The index is read before removal, so it is the position the separator had, or -1 if
            // there was none, in which case remove does nothing.
            int index = this.getSeparatorPosition();
            this.remove(SEPARATOR);
            return index;
        }

    }
}
