/*
 * Checkpoint hint with a titled image header and a description that reports an amount from the
 * attached data, choosing the singular or plural item word to match it.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.H23_Data;

public class H23_View extends HintTemplateView<H23_Data> {
    public H23_View(Context context) {
        super(context);
    }

    public H23_View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public H23_View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setContent() {
        // Only the button text is fixed here; the title lives in the header and the description
        // waits for data.
        setPrimaryButtonText(getString(R.string.s1011_checkpoint_button));
    }

    @Override
    public void attachData(H23_Data data) {
        super.attachData(data);

        if (isReadyForData()) {
            // Only an amount of exactly 1 takes the singular word; 0 or 3 take the plural, so an
            // amount of 3 is formatted with the plural word into the checkpoint text.
            String podiumPackStr = (data.getAmount() == 1)
                    ? getString(R.string.s1012_items_singular)
                    : getString(R.string.s1013_items_plural);
            setDescription(getResources().getString(R.string.s1010_checkpoint_hintContent, data.getAmount(), podiumPackStr));
        }
    }

    @Override
    protected View getHeaderContent(FrameLayout parent) {
        return HintViewHelper.createTitledImageHeaderView(
                getContext(),
                getString(R.string.s1009_checkpoint_hintTitle),
                R.drawable.i309_checkpoint_hint_image);
    }
}
