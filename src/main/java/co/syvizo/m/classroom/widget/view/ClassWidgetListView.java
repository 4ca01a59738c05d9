/*
 * Vertical list of class cards that is updated in place. Each child is tagged with an ItemId
 * holding its class id, and bind reuses the card whose tag matches, inflates and appends a card
 * for a new id, and removes cards whose ids no longer appear. Existing cards keep their position;
 * new ones go to the end.
 */
package co.syvizo.m.classroom.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.classroom.database.SemperClassDataExtended;

import java.util.ArrayList;
import java.util.List;

public class ClassWidgetListView extends LinearLayout
{
    public ClassWidgetListView(Context context) {
        this(context, null);
    }

    public ClassWidgetListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassWidgetListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Id wrapper used as a view tag. equals and hashCode compare only the int value, so
     * findViewWithTag and List.remove match a fresh instance to the stored one.
     */
    private class ItemId
    {
        int value;

        ItemId(int value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ItemId itemId = (ItemId) o;

            if (value != itemId.value) return false;

            return true;
        }

        @Override
        public int hashCode()
        {
            return value;
        }
    }

    /**
     * Each child's tag is cast to ItemId, so every child must carry one, as bind gives each card
     * it adds.
     */
    private List<ItemId> collectCurrentItems()
    {
        List<ItemId> items = new ArrayList<>();
        for (int i = 0 ; i < getChildCount(); i++)
        {
            ItemId key = (ItemId) getChildAt(i).getTag();
            items.add(key);
        }
        return items;
    }

    public void bind(List<SemperClassDataExtended> newItems)
    {
        List<ItemId> removeList = collectCurrentItems();

        // A null list skips this loop, so every existing card is removed below.
        if (newItems != null)
        {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (SemperClassDataExtended newItem : newItems)
            {
                ItemId id = new ItemId(newItem.getId());
                View view = findViewWithTag(id);
                if (view != null) //View exists already
                {
                    ((ClassWidgetListItemView)view).bind(newItem);
                }
                else // doesn't exist, must be added
                {
                    ClassWidgetListItemView itemView = (ClassWidgetListItemView) inflater.inflate(R.layout.class_widget_item, this, false);
                    itemView.bind(newItem);
                    itemView.setTag(id);
                    addView(itemView);
                }

                // Ids left in removeList afterwards were not in newItems. For example, cards 3 and
                // 5 with new items 5 and 7 rebind 5, append 7 and leave 3 to be removed.
                removeList.remove(id);
            }
        }

        for (ItemId removeKey : removeList)
        {
            View view = findViewWithTag(removeKey);
            removeView(view);
        }
    }
}
