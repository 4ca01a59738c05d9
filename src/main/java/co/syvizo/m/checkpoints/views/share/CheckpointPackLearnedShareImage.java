/*
 * A 1200×627 share-image view with the same title, time and item-count fields as the preview
 * image, built from its own share layout and view ids. create inflates it, onFinishInflate binds
 * the text views, and the setters fill them afterwards.
 */
package co.syvizo.m.checkpoints.views.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.viral.share.images.ShareImageTemplate;

public class CheckpointPackLearnedShareImage extends ShareImageTemplate  {

    private static final int TEMPLATE_DRAWABLE = R.drawable.checkpoint_share_image_template;

    /**
     * Both constructors pass these dimensions to ShareImageTemplate.
     */
    private static final int IMAGE_WIDTH = 1200;
    private static final int IMAGE_HEIGHT = 627;

    private TextView titleTv;
    private TextView timeTv;
    private TextView itemsCountTv;

    public CheckpointPackLearnedShareImage(Context context, AttributeSet attrs) {
        super(context, attrs, 0, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    public CheckpointPackLearnedShareImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    /**
     * Inflates with no parent. The cast requires the layout root to be this class.
     */
    public static CheckpointPackLearnedShareImage create(Context context) {
        return (CheckpointPackLearnedShareImage) LayoutInflater.from(context).inflate(R.layout.checkpoint_pack_learned_share_image_tmplate, null);
    }

    /**
     * Text views are bound here, so the setters are usable only after inflation.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleTv = ViewGetterUtils.findView(this, R.id.checkpoint_pack_learned_share_titleTextView, TextView.class);
        timeTv = ViewGetterUtils.findView(this, R.id.checkpoint_pack_learned_share_timeTextView, TextView.class);
        itemsCountTv = ViewGetterUtils.findView(this, R.id.checkpoint_pack_learned_share_itemsCountTextView, TextView.class);
    }

    public void setItemsCountText(String itemsCount) {
        itemsCountTv.setText(itemsCount);
    }

    public void setTimeText(String time) {
        timeTv.setText(time);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }
}
