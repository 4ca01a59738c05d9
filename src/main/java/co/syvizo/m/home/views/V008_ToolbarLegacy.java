/*
 * Three-button toolbar with left, settings and right buttons, each forwarding a ToolbarClick to
 * one attached callback. Child views are found in onFinishInflate and tinted grey except in the
 * layout editor, then click listeners are set. Without a callback a click is logged as an error
 * and otherwise dropped.
 */
package co.syvizo.m.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

public class V008_ToolbarLegacy extends LinearLayout
{
    private static final LLog LOG = LLogImpl.getLogger(V008_ToolbarLegacy.class);

    private View left;
    private View settingsBtn;
    private View right;

    private ImageView leftImage;
    private ImageView settingsImage;
    private ImageView rightImage;

    private PackToolbarClickedCallback clickedCallback;


    public V008_ToolbarLegacy(Context context)
    {
        super(context);
    }

    public V008_ToolbarLegacy(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public V008_ToolbarLegacy(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        left = ViewGetterUtils.findView(this, R.id.v008_leftBtn, View.class);
        settingsBtn = ViewGetterUtils.findView(this, R.id.v008_settingsBtn, View.class);
        // The right field is bound to the v008_left id and its clicks report RIGHT, while its
        // image comes from v008_rightImage.
        right = ViewGetterUtils.findView(this, R.id.v008_left, View.class);

        leftImage = ViewGetterUtils.findView(this, R.id.v008_leftImage, ImageView.class);
        settingsImage = ViewGetterUtils.findView(this, R.id.v008_settingsImage, ImageView.class);
        rightImage = ViewGetterUtils.findView(this, R.id.v008_rightImage, ImageView.class);

        // isInEditMode is true in the layout editor, where the tint is skipped; the listeners are
        // still set.
        if (!isInEditMode())
        {
            this.leftImage.setColorFilter(getContext().getResources().getColor(R.color.grey_medium_v4));
            this.settingsImage.setColorFilter(getContext().getResources().getColor(R.color.grey_medium_v4));
            this.rightImage.setColorFilter(getContext().getResources().getColor(R.color.grey_medium_v4));
        }

        // Must follow the lookups, because the listeners are set on those fields.
        initClickListener();
    }

    private void initClickListener()
    {
        left.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               informListenersClick(ToolbarClick.LEFT);
            }
        });

        settingsBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                informListenersClick(ToolbarClick.SETTINGS);
            }
        });

        right.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                informListenersClick(ToolbarClick.RIGHT);
            }
        });
    }

    /**
     * Forwards to the single callback; with none attached the click is only logged.
     */
    private void informListenersClick(ToolbarClick click)
    {
        if (clickedCallback != null)
        {
            clickedCallback.onClick(click);
        }
        else
        {
            LOG.e("No listeners attached");
        }
    }

    /**
     * Replaces any earlier callback; null detaches it.
     */
    public void attachCallback(PackToolbarClickedCallback modeChangeCallback)
    {
        this.clickedCallback = modeChangeCallback;
    }



    /**
     * LEFT, SETTINGS and RIGHT match the left, settings and right fields in that order.
     */
    public enum  ToolbarClick
    {
        LEFT,
        SETTINGS,
        RIGHT
    }

    /**
     * A separate type from the same-named interface in V007_ToolbarPackView, so a callback for one
     * toolbar cannot be attached to the other.
     */
    public interface PackToolbarClickedCallback
    {
         void onClick(ToolbarClick click);
    }

}
