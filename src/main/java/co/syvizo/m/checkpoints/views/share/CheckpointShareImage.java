/*
 * A 1200×627 share-image view with a title and three fixed word slots, each with a top text and a
 * bottom text. The text views are bound in onFinishInflate, and the setters fill a title or one
 * slot at a time after inflation has finished. No factory method is shown, so instances come from
 * layout inflation.
 */
package co.syvizo.m.checkpoints.views.share;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.viral.share.images.ShareImageTemplate;

public class CheckpointShareImage extends ShareImageTemplate {

    private static final int TEMPLATE_DRAWABLE = R.drawable.checkpoint_share_image_template;

    /**
     * Both constructors pass these dimensions to ShareImageTemplate.
     */
    private static final int IMAGE_WIDTH = 1200;
    private static final int IMAGE_HEIGHT = 627;

    private TextView titleTv;
    private TextView firstTopTv;
    private TextView firstBottomTv;
    private TextView secondTopTv;
    private TextView secondBottomTv;
    private TextView thirdTopTv;
    private TextView thirdBottomTv;

    public CheckpointShareImage(Context context, AttributeSet attrs) {
        super(context, attrs, 0, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    public CheckpointShareImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    /**
     * Binds all seven text views. Calling a setter before this would hit a null field.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleTv = ViewGetterUtils.findView(this, R.id.checkpoint_share_title, TextView.class);
        firstTopTv = ViewGetterUtils.findView(this, R.id.checkpoint_share_first_word_top, TextView.class);
        firstBottomTv = ViewGetterUtils.findView(this, R.id.checkpoint_share_first_word_bottom, TextView.class);
        secondTopTv = ViewGetterUtils.findView(this, R.id.checkpoint_share_second_word_top, TextView.class);
        secondBottomTv = ViewGetterUtils.findView(this, R.id.checkpoint_share_second_word_bottom, TextView.class);
        thirdTopTv = ViewGetterUtils.findView(this, R.id.checkpoint_share_third_word_top, TextView.class);
        thirdBottomTv = ViewGetterUtils.findView(this, R.id.checkpoint_share_third_word_bottom, TextView.class);
    }

    /**
     * Sets the first slot; the second and third setters mirror this for their own slots.
     */
    public void setFirstWord(String topText, String bottomText) {
        firstTopTv.setText(topText);
        firstBottomTv.setText(bottomText);
    }

    public void setSecondWord(String topText, String bottomText) {
        secondTopTv.setText(topText);
        secondBottomTv.setText(bottomText);
    }

    public void setThirdWord(String topText, String bottomText) {
        thirdTopTv.setText(topText);
        thirdBottomTv.setText(bottomText);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }
}
