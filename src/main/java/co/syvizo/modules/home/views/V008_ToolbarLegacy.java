/*
 * Three-button toolbar whose left, settings and right buttons each forward a tap to one attached
 * callback as LEFT, SETTINGS or RIGHT. onFinishInflate finds the buttons and icons, tints the
 * icons grey outside the layout editor preview, and installs the listeners; taps made before a
 * callback is attached are logged and dropped.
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

public class V008_ToolbarLegacy extends LinearLayout
{

    private static final LLog LOG = LLog.getLogger(V008_ToolbarLegacy.class);

    /**
     * The toolbar gives left and right no meaning of its own; it only reports which one was
     * tapped.
     */
    private View left, settingsBtn, right;
    private ImageView leftImage, settingsImage, rightImage;
    private PackToolbarClickedCallback clickedCallback;

    public V008_ToolbarLegacy(Context context)
    {
        super(context);
    }

    public V008_ToolbarLegacy(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public V008_ToolbarLegacy(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        left = ViewGetterUtils.findView(this, R.id.v008_leftBtn, View.class);
        settingsBtn = ViewGetterUtils.findView(this, R.id.v008_settingsBtn, View.class);
        right = ViewGetterUtils.findView(this, R.id.v008_left, View.class);

        leftImage = ViewGetterUtils.findView(this, R.id.v008_leftImage, ImageView.class);
        settingsImage = ViewGetterUtils.findView(this, R.id.v008_settingsImage, ImageView.class);
        rightImage = ViewGetterUtils.findView(this, R.id.v008_rightImage, ImageView.class);

        // isInEditMode is true in the layout editor, where the tint is skipped and only the
        // layout's own icon colours show.
        if(!isInEditMode())
        {
            leftImage.setColorFilter(getContext().getResources().getColor(R.color.grey_medium_v4));
            settingsImage.setColorFilter(getContext().getResources().getColor(R.color.grey_medium_v4));
            rightImage.setColorFilter(getContext().getResources().getColor(R.color.grey_medium_v4));
        }

        initClickListener();
    }

    private void initClickListener()
    {
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                informListenersClick(ToolbarClick.LEFT);
            }
        });

        settingsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                informListenersClick(ToolbarClick.SETTINGS);
            }
        });

        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                informListenersClick(ToolbarClick.RIGHT);
            }
        });
    }

    /**
     * Every button funnels through here; a missing callback gives an error log rather than an
     * exception.
     */
    private void informListenersClick(ToolbarClick click)
    {
        if(clickedCallback != null)
        {
            clickedCallback.onClick(click);
        } else
        {
            LOG.e("No listeners attached");
        }
    }

    /**
     * Nested type, distinct from the same-named enums of the other toolbars.
     */
    public enum ToolbarClick
    {
        LEFT, SETTINGS, RIGHT
    }

    /**
     * Shares its name with the pack toolbar's callback but is a separate type, so one object must
     * implement both explicitly to serve both toolbars.
     */
    public interface PackToolbarClickedCallback
    {
        public void onClick(ToolbarClick toolbarClick);
    }

    /**
     * Holds a single receiver, replacing any earlier one; null detaches it.
     */
    public void attachCallback(PackToolbarClickedCallback callback)
    {
        this.clickedCallback = callback;
    }
}
