/*
 * List row with a radio image, a label, a learned-items count and a list button. Clicking an
 * unselected row selects it and reports its tag to the listener. When observeItemClick reports a
 * different tag, the row deselects itself. Text, count and list-button visibility may be set
 * before inflation: they are kept in fields and applied in onFinishInflate through initViews.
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

public class SectionLearningDevelopmentListItem extends RelativeLayout implements ItemClickObserver {

    private boolean selected = false;
    private String text = "";
    private boolean inflateFinished = false;

    private TextView textView;
    /**
     * -1 marks that no count has been attached. Together with the empty text it keeps initViews
     * from overwriting the layout's own text.
     */
    private int itemCount = -1;
    private TextView learnedItems;
    private ImageView listBtn;
    private ImageView radioImage;

    private boolean itemImageVisible = true;
    private OnItemActionListener listener;

    public SectionLearningDevelopmentListItem(Context context) {
        super(context);
    }

    public SectionLearningDevelopmentListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionLearningDevelopmentListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItemClickListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = ViewGetterUtils.findView(this, R.id.v402_text, TextView.class);
        radioImage = ViewGetterUtils.findView(this, R.id.v402_radio_btn_image, ImageView.class);
        listBtn = ViewGetterUtils.findView(this, R.id.v402_item_list_btn, ImageView.class);
        learnedItems = ViewGetterUtils.findView(this, R.id.v402_learned_items, TextView.class);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a row that is already selected does nothing, so a row cannot be
                // deselected by tapping it again.
                if (!selected) {
                    selected = !selected;
                    changeSelectImage(selected);
                    // getTag assigns a random UUID on first use, so the listener always gets a
                    // non-null tag.
                    if (listener != null) listener.onItemSelect(getTag());
                }
            }
        });

        listBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onListButtonClick(getTag());
            }
        });

        // Set before initViews so that attach and setItemImageVisible, called from it, write to
        // the views just found.
        inflateFinished = true;
        initViews();
    }

    private void initViews() {
        setItemImageVisible(itemImageVisible);
        // Values stored before inflation are applied only if the text is non-empty and a count was
        // set. For example, attach("", 3) before inflation never reaches the views.
        if (!text.isEmpty() && itemCount != -1) attach(text, itemCount);
    }

    public void attach(String text, int learnedItems) {
        this.text = text;
        this.itemCount = learnedItems;

        if (inflateFinished) {
            this.textView.setText(text);
            this.learnedItems.setText(String.valueOf(this.itemCount));
        }
    }

    public void setItemImageVisible(boolean itemVisible) {
        this.itemImageVisible = itemVisible;
        // Before inflation only the field is stored, and initViews applies it later.
        if(inflateFinished) {
            int visibility = itemImageVisible ? View.VISIBLE : View.GONE;
            listBtn.setVisibility(visibility);
            listBtn.invalidate();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        changeSelectImage(selected);
    }

    @Override
    public Object getTag() {
        // Lazily creates a random UUID so each row has a distinct, stable tag for observeItemClick
        // to compare against.
        Object tag = super.getTag();
        if (tag == null) {
            tag = UUID.randomUUID();
            setTag(tag);
        }

        return tag;
    }

    private void changeSelectImage(boolean selected) {
        if (selected) {
            radioImage.setImageDrawable(getResources().getDrawable(R.drawable.i207_radio_button_on_24dp));
        } else {
            radioImage.setImageDrawable(getResources().getDrawable(R.drawable.i208_radio_button_off_24dp));
        }
    }

    @Override
    public void observeItemClick(Object tag) {
        Object myTag = getTag();
        // A null tag or this row's own tag is ignored. Any other tag deselects the row and calls
        // onItemUnselected, even when the row was not selected.
        if (tag != null && !myTag.equals(tag)){
            selected = false;
            changeSelectImage(selected);
            if (listener != null) listener.onItemUnselected();
        }
    }

    public interface OnItemActionListener {
        public void onItemSelect(Object tag);
        public void onItemUnselected();
        public void onListButtonClick(Object tag);
    }
}
