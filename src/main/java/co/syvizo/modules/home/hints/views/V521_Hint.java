/*
 * Shows a generic hint whose header image, header title, description and button texts all come
 * from resource ids supplied by HintDataTypeA. attachData sets the description and the button
 * texts at once and lets the data bind both button clicks. The header is filled later, in
 * onHintInflated, which runs on attach to a window. In the layout editor, placeholder texts and a
 * fixed image are used instead.
 */
package co.syvizo.modules.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.modules.home.hints.data.HintDataTypeA;
import co.syvizo.m.home.hints.views.header.HintTitledHeaderView;
import co.syvizo.m.home.hints.views.HintTemplateView;

public class V521_Hint extends HintTemplateView<HintDataTypeA> {

    private HintTitledHeaderView hintTitledHeaderView;
    private HintDataTypeA data;

    public V521_Hint(Context context) {
        super(context);
    }

    public V521_Hint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V521_Hint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onHintInflated() {
        if(this.isInEditMode()) {
            setTitle("Title (set in code)");
            setDescription("Description (set in code)");
            setRightButtonText("Right");
            setLeftButtonText("Left");

            this.hintTitledHeaderView.setTitle("A header title");
            this.hintTitledHeaderView.setHeaderImage(R.drawable.i005_location_67dp);
        } else {
            // Requires attachData to have run before the view is attached to a window, since data
            // is read here.
            this.hintTitledHeaderView.setHeaderImage(this.data.getImageId());
            this.hintTitledHeaderView.setTitle(this.getString(this.data.getTitleResId()));
        }
    }

    @Override
    public void attachData(HintDataTypeA data) {
        this.data = data;
        setDescription(this.getString(data.getContentResId()));

        setLeftButtonText(getString(data.getLeftButtonTextId()));
        setRightButtonText(getString(data.getRightButtonTextId()));

        data.attachLeftButton(this.getLeftButtonView());
        data.attachRightButton(this.getRightButtonView());

        // The new texts can change the card's size, so layout is requested again.
        this.requestLayout();
    }

    @Override
    protected View getHeaderContent(FrameLayout mHeaderContainer) {
        // A new header is created on every attach and kept in the field, so onHintInflated always
        // fills the header currently shown.
        this.hintTitledHeaderView = new HintTitledHeaderView(this.getContext());
        return this.hintTitledHeaderView;
    }
}
