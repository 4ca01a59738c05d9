/*
 * Base view for the home hint cards: it wraps a shared template layout in a CardView and lets
 * subclasses fill in a header, a title, a description and two buttons. The lifecycle runs in a
 * fixed order. The constructor builds the card and inflates the template, onFinishInflate finds
 * the child views and hides the optional ones, and onAttachedToWindow installs the subclass
 * header, marks the view ready, calls setContent and re-applies the stored hint data. attachData
 * may be called at any time, but it wires click actions only once the view is ready, so data bound
 * before attachment is applied on attach.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.home.HintUpdateRequest;
import co.syvizo.m.home.hints.data.HintData;
import co.syvizo.m.home.hints.views.header.HintTitledHeaderView;

/**
 * HINT_DATA fixes which HintData subtype a subclass receives in attachData and in the protected
 * data field.
 */
public abstract class HintTemplateView<HINT_DATA extends HintData> extends FrameLayout
{

    private final static LLog LOG = LLogImpl.getLogger(HintTemplateView.class);

    // UI Components
    private CardView mMainContent;
    /**
     * The template's content area; clicking it runs the same primary action as the right button.
     */
    private RelativeLayout mRelativeLayout;
    /**
     * Holds the header view returned by getHeaderContent; its children are always replaced, never
     * appended to.
     */
    private FrameLayout headerContainer;
    private TextView titleTextView;
    private TextView descriptionTextView;
    /**
     * The left button carries the secondary action and the right button the primary one.
     */
    private TextView leftButton;
    private TextView rightButton;

    // Data related members
    protected HINT_DATA data;

    // Other members
    private boolean isReadyForData;

    public HintTemplateView(Context context)
    {
        super(context);
        init();
    }

    public HintTemplateView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public HintTemplateView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from each constructor: it creates the card, inflates the template into it and adds the
     * card as a child with a margin on every side. The card's elevation and its corner radius use
     * the same 2dp dimension.
     */
    private void init()
    {
        mMainContent = new CardView(getContext());
        mMainContent.setPreventCornerOverlap(false);
        mMainContent.setCardElevation(getResources().getDimension(R.dimen.v4_2dp));
        mMainContent.setCardBackgroundColor(getResources().getColor(R.color.white_v4));
        mMainContent.setRadius(getResources().getDimension(R.dimen.v4_2dp));

        // Add card corner margin
        final int CARD_MARGIN = getResources().getDimensionPixelSize(R.dimen.v4_4dp);

        // Inflate template layout
        inflate(getContext(), R.layout.hint_view_template, mMainContent);

        // Wrap-content on both axes, so the card takes the template's size, inset by the 4dp
        // margin on each side.
        LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(CARD_MARGIN, CARD_MARGIN, CARD_MARGIN, CARD_MARGIN);

        // Add wrapper to the other root view
        addView(mMainContent, params);
    }

    /**
     * Changes the card's elevation, not the elevation of this outer layout.
     */
    public void setHintElevation(float elevation)
    {
        mMainContent.setCardElevation(elevation);
    }

      /* *********************************************************************************************
       *
       *  Binding
       *
       * ********************************************************************************************/

    @Override
    protected final void onFinishInflate()
    {
        // This method is final, so subclasses cannot skip these lookups. It runs only when this
        // view is inflated from XML, as the HintData classes do. The views are found inside the
        // template that init already inflated, and the title, description and both buttons start
        // hidden until a setter gives them text.
        super.onFinishInflate();

        mRelativeLayout = ViewGetterUtils.findView(this, R.id.v519_hint_content, RelativeLayout.class);
        headerContainer = ViewGetterUtils.findView(this, R.id.v519_headerContainer, FrameLayout.class);
        titleTextView = ViewGetterUtils.findView(this, R.id.v519_descriptionTitleView, TextView.class);
        descriptionTextView = ViewGetterUtils.findView(this, R.id.v519_descriptionTextView, TextView.class);
        leftButton = ViewGetterUtils.findView(this, R.id.v519_buttonLeft, TextView.class);
        rightButton = ViewGetterUtils.findView(this, R.id.v519_buttonRight, TextView.class);

        titleTextView.setVisibility(GONE);
        descriptionTextView.setVisibility(GONE);
        leftButton.setVisibility(GONE);
        rightButton.setVisibility(GONE);
    }

    /**
     * Runs on every attach, so the header is rebuilt and the content and data are applied again
     * each time the view is reattached.
     */
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        try
        {
            // A null header is reported but does not stop the rest of the method; the container
            // keeps whatever it held before.
            View headerContent = getHeaderContent(headerContainer);
            if (headerContent == null)
            {
                ExceptionHandler.logAndSendException(new IllegalArgumentException());
            }
            else
            {
                headerContainer.removeAllViews();
                headerContainer.addView(headerContent);
            }
            // The ready flag must be set before setContent and attachData, because attachData and
            // setHeaderContent do nothing useful until it is true. attachData(data) then wires the
            // actions for any data that was stored before attachment, and it reaches subclass
            // overrides.
            isReadyForData = true;
            setContent();
            attachData(data);
        }
        catch (Exception e)
        {
            // Exceptions from getHeaderContent, setContent or attachData are reported here and not
            // rethrown, so a failing hint leaves a partly filled card instead of failing the
            // attach.
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * Called on every attach after the view is marked ready; subclasses set their fixed strings
     * here.
     */
    protected abstract void setContent();

    /**
     * Returns the view to place in the header container. That view must have no parent, since it
     * is added directly, and returning null is reported as an error.
     */
    protected abstract View getHeaderContent(FrameLayout headerContainer);

      /* *********************************************************************************************
       *
       *  Data
       *
       * ********************************************************************************************/

    public void attachData(HINT_DATA data)
    {
        // The data is stored even before the view is ready, so onAttachedToWindow can apply it
        // later. The click actions are fetched from the data on each call, and nothing is wired in
        // the layout editor or when the data is null.
        this.data = data;

        if (isReadyForData && ! isInEditMode())
        {
            if (data != null)
            {
                attachPrimaryAction(data.getPrimaryClickAction());
                attachSecondaryAction(data.getSecondaryClickAction());
            }
        }
    }

    private void attachPrimaryAction(final Runnable primaryAction)
    {
        // A null action leaves any earlier listeners in place. A non-null action is bound to both
        // the right button and the whole content area, and each click runs the action and then
        // schedules a hint update.
        if (primaryAction != null)
        {
            rightButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Run the given action
                    primaryAction.run();

                    // After clicking on button let's trigger hint update
                    HintUpdateRequest.schedule();
                }
            });
            mRelativeLayout.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Run the given action
                    primaryAction.run();

                    // After clicking on button let's trigger hint update
                    HintUpdateRequest.schedule();
                }
            });
        }
    }

    /**
     * Unlike the primary action, this listener is always installed and checks for null only when
     * clicked, and a click schedules no hint update.
     */
    private void attachSecondaryAction(final Runnable secondaryAction)
    {
        // Set secondary button action
        leftButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (secondaryAction != null)
                {
                    secondaryAction.run();
                }
            }
        });
    }

    /**
     * Null until onFinishInflate has run.
     */
    protected FrameLayout getHeaderContainer()
    {
        return headerContainer;
    }

      /* *********************************************************************************************
       *
       *  String setters
       *
       * ********************************************************************************************/

    protected void setTitleString(String titleString)
    {
        // Each text setter shows its view only for real input. A null string or a view that was
        // never found is logged and leaves the view as it was, which is hidden if it was never
        // set.
        if (null != titleString)
        {
            if (null != titleTextView)
            {
                titleTextView.setText(titleString);
                titleTextView.setVisibility(VISIBLE);
            }
            else
            {
                LOG.e("view not inflated yet");
            }
        }
        else
        {
            LOG.e("setTitleString called with NULL string");
        }
    }

    protected void setDescriptionString(String descriptionString)
    {
        if (null != descriptionString)
        {
            if (null != descriptionTextView)
            {
                descriptionTextView.setText(descriptionString);
                descriptionTextView.setVisibility(VISIBLE);
            }
            else
            {
                LOG.e("view not inflated yet");
            }
        }
        else
        {
            LOG.e("setDescriptionString called with NULL string");
        }
    }

    protected void setPrimaryButtonString(String tertiaryButtonString)
    {
        // Sets the right button, which carries the primary action.
        if (null != tertiaryButtonString)
        {
            if (null != rightButton)
            {
                rightButton.setText(tertiaryButtonString);
                rightButton.setVisibility(VISIBLE);
            }
            else
            {
                LOG.e("view not inflated yet");

            }
        }
        else
        {
            LOG.e("setPrimaryButtonString called with NULL string");
        }
    }

    protected void setSecondaryButtonString(String primaryButtonString)
    {
        // Sets the left button, which carries the secondary action.
        if (null != primaryButtonString)
        {
            if (null != leftButton)
            {
                leftButton.setText(primaryButtonString);
                leftButton.setVisibility(VISIBLE);
            }
            else
            {
                LOG.e("view not inflated yet");
            }
        }
        else
        {
            LOG.e("setSecondaryButtonString called with NULL string");
        }
    }

      /* *********************************************************************************************
       *
       *  String id setters
       *
       * ********************************************************************************************/

    protected void setTitleStringId(int titleStringId)
    {
        // A valid resource id is never 0, so 0 or a negative value is logged and ignored. For
        // example, passing 0 leaves the title hidden.
        if (titleStringId > 0)
        {
            if (null != titleTextView)
            {
                titleTextView.setText(titleStringId);
                titleTextView.setVisibility(VISIBLE);
            }
            else
            {
                LOG.e("view not inflated yet");
            }
        }
        else
        {
            LOG.e("setTitleStringId called with 0 string resource id");
        }
    }

    protected void setDescriptionStringId(int descriptionStringId)
    {
        if (descriptionStringId > 0)
        {
            if (null != descriptionTextView)
            {
                descriptionTextView.setText(descriptionStringId);
                descriptionTextView.setVisibility(VISIBLE);
            }
            else
            {
                LOG.e("view not inflated yet");
            }
        }
        else
        {
            LOG.e("setDescriptionStringId called with 0 string resource id");
        }
    }

    protected void setDescriptionStringId(Context context, int descriptionStringId, String parameter)
    {
        if (descriptionStringId > 0)
        {
            if (null != descriptionTextView)
            {
                // Formats the resource with the parameter as its only argument; for example, a
                // string "Learn %1$s" with the parameter "French" gives "Learn French". The
                // context passed in supplies the resources, not the view's own context.
                String descriptionString = context.getResources().getString(descriptionStringId, parameter);
                descriptionTextView.setText(descriptionString);
                descriptionTextView.setVisibility(VISIBLE);
            }
            else
            {
                LOG.e("view not inflated yet");
            }
        }
        else
        {
            LOG.e("setDescriptionStringId called with 0 string resource id");
        }
    }

    protected void setDescriptionStringId(Context context, int descriptionStringId, String parameter1, String parameter2, String parameter3)
    {
        if (descriptionStringId > 0)
        {
            if (null != descriptionTextView)
            {
                // Same as the method above, with three format arguments filled in order.
                String descriptionString = context.getResources().getString(descriptionStringId, parameter1, parameter2, parameter3);
                descriptionTextView.setText(descriptionString);
                descriptionTextView.setVisibility(VISIBLE);
            }
            else
            {
                LOG.e("view not inflated yet");
            }
        }
        else
        {
            LOG.e("setDescriptionStringId called with 0 string resource id");
        }
    }

    protected void setPrimaryButtonStringId(int primaryButtonStringId)
    {
        if (primaryButtonStringId > 0)
        {
            if (null != rightButton)
            {
                rightButton.setText(primaryButtonStringId);
                rightButton.setVisibility(VISIBLE);
            }
            else
            {
                LOG.e("view not inflated yet");

            }
        }
        else
        {
            LOG.e("setPrimaryButtonStringId called with 0 string resource id");
        }
    }

    protected void setSecondaryButtonStringId(int secondaryButtonStringId)
    {
        if (secondaryButtonStringId > 0)
        {
            if (null != leftButton)
            {
                leftButton.setText(secondaryButtonStringId);
                leftButton.setVisibility(VISIBLE);
            }
            else
            {
                LOG.e("view not inflated yet");
            }
        }
        else
        {
            LOG.e("setSecondaryButtonStringId called with 0 string resource id");
        }
    }

      /* *********************************************************************************************
       *
       *  HeaderContent
       *
       * ********************************************************************************************/

    protected void setHeaderContent(View headerContent)
    {
        // The header may only be replaced after onAttachedToWindow has run. An earlier call is
        // reported and ignored, because a header set before then would be replaced by
        // getHeaderContent on attach.
        if (isReadyForData == false)
        {
            ExceptionHandler.logAndSendException(new IllegalStateException("not ready for data yet"));
            return;
        }

        headerContainer.removeAllViews();
        headerContainer.addView(headerContent);
    }

      /* *********************************************************************************************
       *
       *  Helper
       *
       * ********************************************************************************************/

    protected boolean isReadyForData()
    {
        return isReadyForData;
    }

    @Override
    @Deprecated
    public void setBackground(Drawable background)
    {
        // Backgrounds belong on the card, not on this outer layout, so setting a drawable is
        // reported and has no effect.
        ExceptionHandler.logAndSendException(new IllegalStateException());
    }

    @Override
    @Deprecated
    public void setBackgroundResource(int resid)
    {
        // The same rule applies to background resources.
        ExceptionHandler.logAndSendException(new IllegalStateException());
    }

    @Override
    public void setBackgroundColor(int color)
    {
        // Redirected so that a color set on the hint fills the card instead of the margin area
        // around it.
        mMainContent.setCardBackgroundColor(color);
    }

      /* *********************************************************************************************
       *
       *  Helper
       *
       * ********************************************************************************************/


    protected final static class HintViewHelper
    {
        /**
         * Holds only static factory methods and cannot be instantiated.
         */
        private HintViewHelper()
        {

        }

        public static View createSingleImageHeaderView(Context context, int imageDrawableId)
        {
            // Builds a full-width, wrap-height image, centered in the header with the default
            // margin on all sides.
            ImageView imageView = new ImageView(context);

            int margin = context.getResources().getDimensionPixelSize(R.dimen.v4_default_margin);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(margin, margin, margin, margin);

            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(imageDrawableId);
            return imageView;
        }

        /**
         * The two overloads differ only in how the title is given: as a string resource id or as a
         * literal string.
         */
        public static HintTitledHeaderView createTitledImageHeaderView(Context context, int titleStringResourceId, int imageDrawableId)
        {
            HintTitledHeaderView headerView = new HintTitledHeaderView(context);
            headerView.setTitle(titleStringResourceId);
            headerView.setHeaderImage(imageDrawableId);
            return headerView;
        }

        public static HintTitledHeaderView createTitledImageHeaderView(Context context, String string, int imageDrawableId)
        {
            HintTitledHeaderView headerView = new HintTitledHeaderView(context);
            headerView.setTitle(string);
            headerView.setHeaderImage(imageDrawableId);
            return headerView;
        }
    }
}
