/*
 * Pack toolbar with rate, settings and items buttons, each forwarding a ToolbarClick to one
 * attached callback. Child views are found and tinted grey in onFinishInflate, after which the
 * click listeners are set. Without a callback a click is logged as an error and otherwise dropped.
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

public class V007_ToolbarPackView extends LinearLayout
{
    private static final LLog LOG = LLogImpl.getLogger(V007_ToolbarPackView.class);

    private View rateBtn;
    private View settingsBtn;
    private View termsBtn;

    private ImageView rateImage;
    private ImageView settingsImage;
    private ImageView termsImage;

    private PackToolbarClickedCallback modeChangeCallback;


    public V007_ToolbarPackView(Context context)
    {
        super(context);
    }

    public V007_ToolbarPackView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public V007_ToolbarPackView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        rateBtn = ViewGetterUtils.findView(this, R.id.view_toolbar_pack_rateBtn, View.class);
        settingsBtn = ViewGetterUtils.findView(this, R.id.view_toolbar_pack_settingsBtn, View.class);
        // The termsBtn field holds the view with the items button id, and its clicks report ITEMS.
        termsBtn = ViewGetterUtils.findView(this, R.id.view_toolbar_pack_itemsButton, View.class);

        rateImage = ViewGetterUtils.findView(this, R.id.v007_rateImage, ImageView.class);
        settingsImage = ViewGetterUtils.findView(this, R.id.v007_settingsImage, ImageView.class);
        termsImage = ViewGetterUtils.findView(this, R.id.v007_termsImage, ImageView.class);

        // The tint is applied without an isInEditMode check, so it also runs when the layout
        // editor inflates this view.
        this.rateImage.setColorFilter(getResources().getColor(R.color.grey_medium_v4));
        this.settingsImage.setColorFilter(getResources().getColor(R.color.grey_medium_v4));
        this.termsImage.setColorFilter(getResources().getColor(R.color.grey_medium_v4));

        // Must follow the lookups, because the listeners are set on those fields.
        initClickListener();
    }

    private void initClickListener()
    {
        rateBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               informListenersClick(ToolbarClick.RATE);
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

        termsBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                informListenersClick(ToolbarClick.ITEMS);
            }
        });
    }

    /**
     * Forwards to the single callback; with none attached the click is only logged.
     */
    private void informListenersClick(ToolbarClick click)
    {
        if (modeChangeCallback != null)
        {
            modeChangeCallback.onClick(click);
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
        this.modeChangeCallback = modeChangeCallback;
    }

    /**
     * One value per button: RATE for rate, SETTINGS for settings, ITEMS for the button held in
     * termsBtn.
     */
    public enum  ToolbarClick
    {
        RATE,
        SETTINGS,
        ITEMS
    }

    /**
     * Receives every button click of this toolbar as a ToolbarClick value.
     */
    public interface PackToolbarClickedCallback
    {
         void onClick(ToolbarClick click);
    }
}
