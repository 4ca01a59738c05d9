/*
 * Shows a hint with a header inflated from its own layout, a description and two buttons: add-ons
 * on the left and get-pack on the right. The texts come from resources, and the hint data binds
 * both buttons.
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
public class V526_Hint extends HintTemplateView {

    public V526_Hint(Context context) {
        this(context, null, 0);
    }

    public V526_Hint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V526_Hint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onHintInflated() {
        this.setLeftButtonText(this.getString(R.string.s367_addons_hint_option));
        this.setRightButtonText(this.getString(R.string.s364_get_pack_hint_option));
        this.setDescription(this.getString(R.string.s366_all_packs_deactivated_hint_desc));
    }

    @Override
    public void attachData(HintData data) {
        data.attachLeftButton(this.getLeftButtonView());
        data.attachRightButton(this.getRightButtonView());
    }

    @Override
    protected View getHeaderContent(FrameLayout mHeaderContainer) {
        // Inflated with attachToRoot false, because the template adds the returned view to the
        // container itself.
        return LayoutInflater.from(mHeaderContainer.getContext()).inflate(R.layout.v526_hint_header_content, mHeaderContainer, false);
    }
}
