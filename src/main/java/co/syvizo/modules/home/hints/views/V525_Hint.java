/*
 * Shows a hint with a header inflated from its own layout, a description and a single get-pack
 * button. The left button is never given text, so it stays hidden.
 */
package co.syvizo.modules.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.HintData;
import co.syvizo.m.home.hints.views.HintTemplateView;

/**
 * Extends the raw template type, so attachData takes plain HintData.
 */
public class V525_Hint extends HintTemplateView {
    public V525_Hint(Context context) {
        this(context, null, 0);
    }

    public V525_Hint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V525_Hint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onHintInflated() {
        this.setDescription(this.getString(R.string.s383_nothing_to_learn_hint_desc));
        this.setRightButtonText(this.getString(R.string.s364_get_pack_hint_option));
    }

    @Override
    public void attachData(HintData data) {
        // Only the right button is handed to the data, matching the one button that is made
        // visible.
        data.attachRightButton(this.getRightButtonView());
    }

    @Override
    protected View getHeaderContent(FrameLayout mHeaderContainer) {
        return LayoutInflater.from(mHeaderContainer.getContext()).inflate(R.layout.v525_hint_header_content, mHeaderContainer, false);
    }
}
