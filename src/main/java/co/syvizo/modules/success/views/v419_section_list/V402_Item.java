/*
 * A list row with a radio image, a text, a learned-items count and a list button, acting as one
 * option in a single-choice group. Tapping the row selects it and reports its tag to the
 * OnItemActionListener. The owner then broadcasts that tag through observeItemClick, so every row
 * with a different tag switches itself off. Text, count and button visibility set before inflation
 * are stored and applied in initViews.
 */
package co.syvizo.modules.success.views.v419_section_list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

import java.util.UUID;
import co.syvizo.m.success.views.ItemClickObserver;

public class V402_Item extends RelativeLayout implements ItemClickObserver {

    /**
     * Mirrors the radio image; setSelected, the row click handler and observeItemClick each keep
     * it in step.
     */
    private boolean selected = false;
    private ImageView radioImage;
    private ImageView listBtn;
    private TextView learnedItems;
    private String text = "";
    private boolean inflateFinished = false;
    private OnItemActionListener listener;
    private TextView textView;
    /**
     * -1 means no count has been attached yet; initViews replays attach only when there is both a
     * count and non-empty text.
     */
    private int itemCount = -1;
    private boolean itemImageVisible = true;

    public V402_Item(Context context) {
        super(context);
    }

    public V402_Item(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V402_Item(Context context, AttributeSet attrs, int defStyleAttr) {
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

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a row that is already selected does nothing, so the listener is not
                // told twice.
                if (!selected) {
                    selected = true;
                    changeSelectImage(selected);
                    if (listener != null) {
                        // getTag gives an untagged row a tag before it is reported.
                        listener.onItemSelect(getTag());
                    }
                }
            }
        });

        listBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the tag without changing the selection.
                    listener.onListButtonClick(getTag());
                }
            }
        });

        inflateFinished = true;
        initViews();
    }

    private void initViews() {
        this.setItemImageVisible(itemImageVisible);

        // Both values are needed for the replay; attach("", 5) before inflation would not be
        // shown.
        if (!text.isEmpty() && itemCount != -1) {
            this.attach(text, itemCount);
        }
    }

    public void attach(String text, int learnedItems) {
        this.text = text;
        this.itemCount = learnedItems;

        if (inflateFinished) {
            textView.setText(text);
            this.learnedItems.setText(String.valueOf(itemCount));
        }
    }

    public void setItemImageVisible(boolean itemVisible) {
        this.itemImageVisible = itemVisible;

        if (inflateFinished) {
            // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
            int visibility = (itemImageVisible) ? View.VISIBLE : View.GONE;
            listBtn.setVisibility(visibility);
            listBtn.invalidate();
        }
    }

    /**
     * Also redraws the radio image, so it has to run after inflation, once radioImage is set.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        changeSelectImage(selected);
    }

    private void changeSelectImage(boolean selected) {
        if (selected) {
            radioImage.setImageDrawable(getResources().getDrawable(R.drawable.i207_radio_button_on_24dp));
        } else {
            radioImage.setImageDrawable(getResources().getDrawable(R.drawable.i208_radio_button_off_24dp));
        }
    }

    /**
     * Assigns a random UUID the first time no tag is set, so each row has a non-null tag to
     * compare in observeItemClick.
     */
    @Override
    public Object getTag() {
        Object o = super.getTag();
        if (o == null) {
            o = UUID.randomUUID();
            this.setTag(o);
        }
        return o;
    }

    @Override
    public void observeItemClick(Object tag) {
        Object myTag = this.getTag();
        // A null tag is ignored. The row whose tag equals the broadcast one stays selected, and
        // any other row deselects and tells its listener.
        if (tag != null) {
            if (!myTag.equals(tag)) {
                selected = false;
                changeSelectImage(selected);
                if (this.listener != null) {
                    listener.onItemUnselected();
                }
            }
        }
    }

    public interface OnItemActionListener {
        void onItemSelect(Object tag);

        void onItemUnselected();

        void onListButtonClick(Object tag);
    }
}
