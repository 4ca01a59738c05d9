/*
 * A toolbar with three buttons that turns each click into a ToolbarClick value and passes it to a
 * single registered callback. onFinishInflate resolves the child views from their layout ids and
 * then wires the listeners. Until attachCallback supplies a callback, clicks are only logged as
 * errors and go no further.
 */
package co.syvizo.m.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

public class PackToolbarView extends LinearLayout
{

    private static final LLog LOG = LLogImpl.getLogger(PackToolbarView.class);

    private View rateBtn;
    private View settingsBtn;
    private View termsBtn;
    private ImageView rateImage;
    private ImageView settingsImage;
    private ImageView termsImage;

    /**
     * Holds one receiver only; attachCallback replaces any earlier one, and passing null returns
     * the toolbar to log-only behaviour.
     */
    private PackToolbarClickedCallback modeChangeCallback;

    public PackToolbarView(Context context)
    {
        super(context);
    }

    public PackToolbarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PackToolbarView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        rateBtn = ViewGetterUtils.findView(this, R.id.view_toolbar_pack_rateBtn, View.class);
        settingsBtn = ViewGetterUtils.findView(this, R.id.view_toolbar_pack_settingsBtn, View.class);
        // termsBtn is bound to the items button id and, in initClickListener, reports
        // ToolbarClick.ITEMS.
        termsBtn = ViewGetterUtils.findView(this, R.id.view_toolbar_pack_itemsButton, View.class);

        rateImage = ViewGetterUtils.findView(this, R.id.v007_rateImage, ImageView.class);
        settingsImage = ViewGetterUtils.findView(this, R.id.v007_settingsImage, ImageView.class);
        termsImage = ViewGetterUtils.findView(this, R.id.v007_termsImage, ImageView.class);

        // The listeners are attached to the button fields set above, so this call has to stay
        // after the lookups.
        initClickListener();
    }

    private void initClickListener()
    {
        rateBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                informListenersClick(ToolbarClick.RATE);
            }
        });

        settingsBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                informListenersClick(ToolbarClick.SETTINGS);
            }
        });

        termsBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                informListenersClick(ToolbarClick.ITEMS);
            }
        });
    }

    /**
     * All three listeners share this method. It checks for a callback at click time, so a callback
     * attached after inflation still gets later clicks.
     */
    private void informListenersClick(ToolbarClick click)
    {
        if (null != modeChangeCallback)
        {
            modeChangeCallback.onClick(click);
        }
        else
        {
            LOG.e("No listeners attached");
        }
    }

    public void attachCallback(PackToolbarClickedCallback callback)
    {
        this.modeChangeCallback = callback;
    }


    /**
     * Implemented by the host, which gets one ToolbarClick value for each button press.
     */
    public interface PackToolbarClickedCallback
    {
        void onClick(ToolbarClick click);
    }

    public enum ToolbarClick
    {
        RATE,
        SETTINGS,
        ITEMS
    }

}
