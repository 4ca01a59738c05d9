/*
 * Hint card that shows how many items a checkpoint covers. The header is a titled image built by
 * HintViewHelper, setContent labels only the primary button, and attachData formats the
 * description from the hint's amount.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.HintData_CheckpointHint;
import co.syvizo.m.home.hints.views.header.HintTitledHeaderView;

/**
 * HintView for the "checkpoint" hint
 */
public class HintView_Checkpoint extends HintTemplateView<HintData_CheckpointHint>
{


    public HintView_Checkpoint(Context context)
    {
        super(context);
    }

    public HintView_Checkpoint(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public HintView_Checkpoint(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attachData(HintData_CheckpointHint data)
    {
        super.attachData(data);

        // The description is formatted only once the view is ready. The amount picks the item
        // word: 1 uses the singular string, while 0 or 3 use the plural one. Both the number and
        // that word are passed into hint_checkpoint_content.
        if (isReadyForData())
        {
            int amount = data.getAmount();
            String amountItemsString = (amount == 1) ?
                    getResources().getString(R.string.s1012_items_singular) : getResources().getString(R.string.s1013_items_plural);


            String descriptionString = getResources().getString(R.string.hint_checkpoint_content, amount, amountItemsString);

            this.setDescriptionString(descriptionString);
        }
    }

    @Override
    protected View getHeaderContent(FrameLayout headerContainer)
    {
        final int resId = R.drawable.hint_checkpoint_image;
        HintTitledHeaderView headerView = HintTemplateView.HintViewHelper.createTitledImageHeaderView(getContext(), R.string.hint_checkpoint_title, resId);
        return headerView;
    }

    @Override
    protected void setContent()
    {
        // The title view and the left button are never set, so they stay hidden; the header
        // carries its own title.
        this.setPrimaryButtonStringId(R.string.s1011_checkpoint_button);
    }
}
