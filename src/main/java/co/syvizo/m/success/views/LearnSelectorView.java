/*
 * Selectable header row showing a title, a learned-item count, a radio image and a list button,
 * and it reports taps to an OnItemActionListener. Values passed to attach or setItemImageVisible
 * before inflation are only stored. onFinishInflate then looks up the child views, wires both
 * click handlers, sets inflateFinished and replays the stored values through initViews. Selection
 * state lives on the radio image, not on the view itself.
 */
package co.syvizo.m.success.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

import java.util.UUID;

public class LearnSelectorView extends RelativeLayout
{
    private TextView textView;
    private ImageView radioImage;
    private ImageView listBtn;
    private TextView learnedItems;

    private String text = "";
    private boolean inflateFinished = false;
    /**
     * -1 means attach has not supplied a count yet; initViews replays attach only once both a
     * non-empty title and a count are present.
     */
    private long itemCount = -1;
    private OnItemActionListener listener;
    private boolean itemImageVisible = true;

    public LearnSelectorView(Context context)
    {
        super(context);
    }

    public LearnSelectorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LearnSelectorView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    private void initViews()
    {
        setItemImageVisible(itemImageVisible);
        // Skipped when attach was never called before inflation, leaving the text views unchanged.
        if (!text.isEmpty() && itemCount != -1)
        {
            attach(text, itemCount);
        }
    }

    public void attach(String text, long itemCount)
    {
        this.text = text;
        this.itemCount = itemCount;
        if (inflateFinished)
        {
            textView.setText(text);
            learnedItems.setText(String.valueOf(itemCount));
        }
    }

    /**
     * Lazily assigns a random UUID when no tag is set, so each instance has a non-null tag
     * distinct from other instances; an explicit setTag replaces it.
     */
    @Override
    public Object getTag()
    {
        Object tag = super.getTag();
        if (tag == null)
        {
            tag = UUID.randomUUID();
            setTag(tag);
        }
        return tag;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        textView = ViewGetterUtils.findView(this, R.id.success_learn_item_titleTextView, TextView.class);
        radioImage = ViewGetterUtils.findView(this, R.id.success_learn_selector_all_radioImage, ImageView.class);
        listBtn = ViewGetterUtils.findView(this, R.id.success_learn_selector_all_itemListBtn, ImageView.class);
        learnedItems = ViewGetterUtils.findView(this, R.id.success_learn_selector_all_valueTextView, TextView.class);

        setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping an already selected row does nothing, so onSelect fires only on a change
                // from unselected to selected.
                if (!radioImage.isSelected())
                {
                    radioImage.setSelected(true);
                    if (listener != null)
                    {
                        listener.onSelect();
                    }
                }
            }
        });

        listBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onListButtonClick();
                }
            }
        });

        // Must be set before initViews, because attach and setItemImageVisible touch the child
        // views only when this flag is true.
        inflateFinished = true;
        initViews();
    }

    public void setItemClickListener(OnItemActionListener l)
    {
        this.listener = l;
    }

    public void setItemImageVisible(boolean visible)
    {
        itemImageVisible = visible;
        if (inflateFinished)
        {
            // GONE removes the button from layout, so the row reflows instead of keeping an empty
            // gap.
            int flag = itemImageVisible ? VISIBLE : GONE;
            listBtn.setVisibility(flag);
            listBtn.invalidate();
        }
    }

    /**
     * Forwards only to the radio image and does not call super, so the view's own selected state
     * is untouched; radioImage is assigned in onFinishInflate, so this relies on inflation having
     * finished.
     */
    @Override
    public void setSelected(boolean selected)
    {
        radioImage.setSelected(selected);
    }


    public interface OnItemActionListener
    {
        void onSelect();
        void onListButtonClick();
    }
}
