/*
 * Generic hint card whose header image, header title, description and both button texts all come
 * from resource ids held by the attached H00_Data_Generic, not from fixed resources.
 * getHeaderContent creates a HintTitledHeaderView and keeps it in a field. setContent fills that
 * header from data, and attachData sets the description and button texts once the template reports
 * it is ready for data.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.home.hints.data.H00_Data_Generic;
import co.syvizo.m.home.hints.views.header.HintTitledHeaderView;

public class H00_View_Generic extends HintTemplateView<H00_Data_Generic>
{
    private HintTitledHeaderView hintTitledHeaderView;

    public H00_View_Generic(Context context)
    {
        super(context);
    }

    public H00_View_Generic(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public H00_View_Generic(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setContent()
    {
        // In the layout editor there is no data, so literal texts and a fixed drawable are shown
        // instead of resource ids from data; this branch relies on getHeaderContent having already
        // created hintTitledHeaderView.
        if(isInEditMode())
        {
            setTitle("Title (set in code)");
            setDescription("Description (set in code)");

            setPrimaryButtonText("Right");
            setSecondaryButtonText("Left");

            hintTitledHeaderView.setTitle("A header title");
            hintTitledHeaderView.setHeaderImage(R.drawable.i005_location_67dp);
        }
        else
        {
            // If no data is attached yet, the header is left unfilled.
            if(data != null)
            {
                hintTitledHeaderView.setHeaderImage(data.getImageId());
                hintTitledHeaderView.setTitle(getString(data.getTitleResId()));
            }
        }
    }

    @Override
    public void attachData(H00_Data_Generic data)
    {
        super.attachData(data);

        // The right button maps to the primary button text and the left button to the secondary
        // one.
        if(isReadyForData())
        {
            setDescription(getString(data.getContentResId()));

            setSecondaryButtonText(getString(data.getLeftButtonTextId()));
            setPrimaryButtonText(getString(data.getRightButtonTextId()));

            // The new texts can change the card's size, so a new layout pass is requested.
            requestLayout();
        }
    }

    @Override
    protected View getHeaderContent(FrameLayout headerFrameLayout)
    {
        hintTitledHeaderView = new HintTitledHeaderView(getContext());
        return hintTitledHeaderView;
    }

}
