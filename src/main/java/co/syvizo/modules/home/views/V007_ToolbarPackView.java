/*
 * Toolbar for a pack screen with rate, settings and items buttons, each of which only forwards its
 * tap to one attached callback. onFinishInflate finds the buttons and their icons, tints the icons
 * grey and installs the listeners, so the toolbar reacts to taps only after inflation; it keeps no
 * mode or other state.
 */
package co.syvizo.modules.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.ViewGetterUtils;

public class V007_ToolbarPackView extends LinearLayout
{

    private static final LLog LOG = LLog.getLogger(V007_ToolbarPackView.class);

    /**
     * termsBtn is the layout's items button and reports ITEMS, not a terms value.
     */
    private View rateBtn, settingsBtn, termsBtn;
    private ImageView rateImage, settingsImage, termsImage;
    private PackToolbarClickedCallback modeChangeCallback;

    public V007_ToolbarPackView(Context context)
    {
        super(context);
    }

    public V007_ToolbarPackView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public V007_ToolbarPackView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        rateBtn = ViewGetterUtils.findView(this, R.id.view_toolbar_pack_rateBtn, View.class);
        settingsBtn = ViewGetterUtils.findView(this, R.id.view_toolbar_pack_settingsBtn, View.class);
        termsBtn = ViewGetterUtils.findView(this, R.id.view_toolbar_pack_itemsButton, View.class);

        rateImage = ViewGetterUtils.findView(this, R.id.v007_rateImage, ImageView.class);
        settingsImage = ViewGetterUtils.findView(this, R.id.v007_settingsImage, ImageView.class);
        termsImage = ViewGetterUtils.findView(this, R.id.v007_termsImage, ImageView.class);

        // Icons are tinted in code, so the layout's own icon colours are overridden.
        rateImage.setColorFilter(getResources().getColor(R.color.grey_medium_v4));
        settingsImage.setColorFilter(getResources().getColor(R.color.grey_medium_v4));
        termsImage.setColorFilter(getResources().getColor(R.color.grey_medium_v4));

        initClickListener();
    }

    private void initClickListener()
    {
        rateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                informListenersClick(ToolbarClick.RATE);
            }
        });

        settingsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                informListenersClick(ToolbarClick.SETTINGS);
            }
        });

        termsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                informListenersClick(ToolbarClick.ITEMS);
            }
        });
    }

    /**
     * With no callback attached the tap is logged as an error and dropped.
     */
    private void informListenersClick(ToolbarClick click)
    {
        if(modeChangeCallback != null)
        {
            modeChangeCallback.onClick(click);
        } else
        {
            LOG.e("No listeners attached");
        }
    }

    /**
     * Separate from the section toolbar's enum of the same name, so callers must refer to the
     * nested type of this class.
     */
    public enum ToolbarClick
    {
        RATE, SETTINGS, ITEMS
    }

    /**
     * Declared inside this class, so it is a different type from the legacy toolbar's interface of
     * the same name.
     */
    public interface PackToolbarClickedCallback
    {
        public void onClick(ToolbarClick toolbarClick);
    }

    /**
     * Stores a single receiver, replacing any earlier one; passing null makes later taps log an
     * error.
     */
    public void attachCallback(PackToolbarClickedCallback callback)
    {
        this.modeChangeCallback = callback;
    }
}
