/*
 * Shows a hint whose header is a titled image and whose description is formatted with an amount
 * and a singular or plural word. The amount comes from the data object, which also receives the
 * right button view.
 */
package co.syvizo.modules.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.modules.home.hints.data.HintDataV538;
import co.syvizo.m.home.hints.views.HintTemplateView;

public class V538_Hint extends HintTemplateView<HintDataV538>
{
    public V538_Hint(Context context)
    {
        super(context);
    }

    public V538_Hint(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public V538_Hint(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onHintInflated()
    {
        // Only the right button gets a label here. The button view itself is handed to the data
        // object later, in attachData.
        setRightButtonText(getString(R.string.s1011_checkpoint_button));
    }

    @Override
    public void attachData(HintDataV538 data)
    {
        String items;
        // Only an amount of exactly 1 selects the singular word. Every other value, including 0,
        // selects the plural.
        if (data.getAmount() == 1)
        {
            items = getString(R.string.s1012_items_singular);
        }
        else
        {
            items = getString(R.string.s1013_items_plural);
        }
        // The format string gets two arguments: the amount first, then the chosen word. For
        // example, an amount of 3 is passed with the plural word.
        setDescription(getResources().getString(R.string.s1010_checkpoint_hintContent, data.getAmount(), items));
        data.attachRightButton(getRightButtonView());
    }

    @Override
    protected View getHeaderContent(FrameLayout parent)
    {
        // The parent argument is not used. The header is built by the shared helper from the title
        // string and the image drawable.
        return HintViewHelper.createTitledImageHeaderView(getContext(), getString(R.string.s1009_checkpoint_hintTitle), R.drawable.i309_checkpoint_hint_image);
    }
}
