/*
 * Wraps every dialog in one shared template. The constructor installs the template layout, looks
 * up its title, content and button views, hides the title bar and buttons, and inflates the
 * subclass's content layout into the content holder. Title setters reveal the title bar through
 * updateLayoutForTitle. Each of the three button setters attaches a wrapper listener, shows its
 * button and reveals the button card through showButtonContainer, so a dialog shows only the parts
 * it configures. Clicks on the window view that holds the template reach onClick and are passed on
 * to the overridable onOuterClick hook.
 */
package co.syvizo.m.application.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.support.v4.view.ScrollingView;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public abstract class DialogBase extends Dialog implements View.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(DialogBase.class);

    public enum DialogType {
        FULLSCREEN_DIALOG,
        NORMAL_DIALOG
    }

    private View mDialogRoot;
    private ViewGroup mDialogContent;

    private TextView mRightButton;
    private TextView mMiddleButton;
    private TextView mLeftButton;
    private CardView mButtonContainer;

    private TextView mTitleTextView;
    private ImageView mTitleIcon;
    private View mTitleContainer;

    /**
     * True when the inflated content is itself a scrolling view. It is fixed at construction and
     * read by showButtonContainer.
     */
    private final boolean isContentScrollableView;
    /**
     * Parent of the template root, or null if the root had none; clicks on it count as outside
     * clicks.
     */
    private View mWindowDialogRoot;

    @SuppressWarnings("UnusedDeclaration")
    protected DialogBase(Context context, @LayoutRes int contentLayoutResId) {
        this(context, contentLayoutResId, DialogType.NORMAL_DIALOG);
    }

    /**
     * Each template id looked up here must exist in dialog_base_template, or the calls that follow
     * on the looked-up views fail.
     */
    protected DialogBase(Context context, @LayoutRes int contentLayoutResId, DialogType type) {
        super(context);
        super.setContentView(R.layout.dialog_base_template);

        mDialogRoot =  findViewById(R.id.dialog_template_root);
        // The root also gets this class as its click listener, so it consumes its own clicks; only
        // clicks on the parent pass the id check in onClick.
        if(mDialogRoot.getParent() != null) {
            mWindowDialogRoot = (View) mDialogRoot.getParent();
            mWindowDialogRoot.setOnClickListener(this);
            mDialogRoot.setOnClickListener(this);
        }

        if(type == DialogType.FULLSCREEN_DIALOG) {
            // Full-screen mode only stretches the template root's height; the width is left as the
            // template sets it.
            mDialogRoot.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            mDialogRoot.setLayoutParams(mDialogRoot.getLayoutParams());
        }

        mDialogContent = (ViewGroup) findViewById(R.id.dialog_template_contentHolder);
        mTitleContainer = findViewById(R.id.dialog_template_titleContent);
        mTitleTextView = (TextView) findViewById(R.id.dialog_template_title);
        mTitleIcon = (ImageView) findViewById(R.id.dialog_template_titleIcon);

        // Button Container
        mButtonContainer = (CardView) findViewById(R.id.dialog_template_buttonContainer);
        mRightButton = (TextView) findViewById(R.id.dialog_template_buttonPositive);
        mMiddleButton = (TextView) findViewById(R.id.dialog_template_buttonMiddle);
        mLeftButton = (TextView) findViewById(R.id.dialog_template_buttonNegative);

        // The buttons and their card start hidden. Each setXButton call reveals the one button it
        // sets, plus the card.
        mButtonContainer.setVisibility(View.GONE);
        mRightButton.setVisibility(View.GONE);
        mMiddleButton.setVisibility(View.GONE);
        mLeftButton.setVisibility(View.GONE);

        // Title Container
        mTitleIcon.setVisibility(View.GONE);
        mTitleContainer.setVisibility(View.GONE);

        // Content
        View content = LayoutInflater.from(getContext()).inflate(contentLayoutResId, mDialogContent, false);
        mDialogContent.addView(content);

        // Reduces to true if the content is a ScrollView, a NestedScrollView or any ScrollingView;
        // a plain LinearLayout, for example, gives false.
        isContentScrollableView = !(content instanceof ScrollView) &&
                !(content instanceof NestedScrollView) &&
                !(content instanceof ScrollingView) ? false : true;
    }

    /**
     * Runs on every button setter, so the elevation is set again each time. Scrollable content
     * gets the v4_6dp elevation on the card, and any other content gets a flat card.
     */
    private void showButtonContainer() {
        mButtonContainer.setVisibility(View.VISIBLE);
        if(isContentScrollableView) {
            mButtonContainer.setCardElevation(getContext().getResources().getDimensionPixelSize(R.dimen.v4_6dp));
        } else {
            mButtonContainer.setCardElevation(0L);
        }
    }

    /**
     * Shows the title bar and, if the content's top margin is positive, sets it to zero so the
     * content sits directly under the title. The cast requires the holder's parent to be a
     * LinearLayout. A second call changes nothing further.
     */
    private void updateLayoutForTitle() {
        mTitleContainer.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDialogContent.getLayoutParams();

        if (params.topMargin > 0) {
            params.topMargin = 0;
            mDialogContent.setLayoutParams(params);
        }
    }

    // - - - - - - - - - - - - - - - - - - - - -

    @Override
    @Deprecated
    public final void setContentView(@LayoutRes int layoutResID) {
        // Do Nothing
    }

    /**
     * These overloads, together with the layout-id one above, are final no-ops so the template
     * installed through super.setContentView can't be replaced. Subclass content comes only from
     * the constructor's layout id.
     */
    @Override
    @Deprecated
    public final void setContentView(View view) {
        // Do Nothing
    }

    @Override
    @Deprecated
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        // Do Nothing
    }

    // - - - - - - - - - - - - - - - - - - - - -

    @Override
    @Deprecated
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public void setTitle(@StringRes int titleId) {
        setTitle(getContext().getString(titleId));
        updateLayoutForTitle();
    }

    public void setTitle(CharSequence title) {
        mTitleTextView.setText(title);
        updateLayoutForTitle();
    }

    /**
     * Reveals the title bar even if no title text has been set.
     */
    public void setTitleBackgroundColor(@ColorInt int color) {
        mTitleContainer.setBackgroundColor(color);
        updateLayoutForTitle();
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setTitleIcon(@DrawableRes int iconResId) {
        mTitleIcon.setImageResource(iconResId);
        mTitleIcon.setVisibility(View.VISIBLE);
        updateLayoutForTitle();
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setTitleTextAppearance(@StyleRes int resId) {
        mTitleTextView.setTextAppearance(getContext(), resId);
    }

    /**
     * The make...Button methods only restyle a button's text with one of two styles; they leave
     * visibility, listeners and enabled state unchanged.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void makeLeftButtonToActionButton() {
        mLeftButton.setTextAppearance(getContext(), R.style.text_button_action_button);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void makeLeftButtonToNormalButton() {
        mLeftButton.setTextAppearance(getContext(), R.style.text_button_normal_button);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void makeMiddleButtonToActionButton() {
        mMiddleButton.setTextAppearance(getContext(), R.style.text_button_action_button);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void makeMiddleButtonToNormalButton() {
        mMiddleButton.setTextAppearance(getContext(), R.style.text_button_normal_button);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void makeRightButtonToActionButton() {
        mRightButton.setTextAppearance(getContext(), R.style.text_button_action_button);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void makeRightButtonToNormalButton() {
        mRightButton.setTextAppearance(getContext(), R.style.text_button_normal_button);
    }

    /**
     * In the listener callbacks, right maps to BUTTON_POSITIVE, middle to BUTTON_NEUTRAL and left
     * to BUTTON_NEGATIVE.
     */
    public void setRightButton(@StringRes int buttonTextResId, DialogInterface.OnClickListener listener) {
        setRightButton(getContext().getString(buttonTextResId), listener);
    }

    public void setRightButton(String buttonText, final DialogInterface.OnClickListener onClickListener){
        mRightButton.setText(buttonText);
        // The wrapper ignores clicks while the button is disabled, so disableRightButton blocks
        // the callback. With a null listener, a click logs an error and only dismisses the dialog.
        // With a listener, nothing here dismisses the dialog, so the listener must do it itself.
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mRightButton.isEnabled()){
                    LOG.v("mRightButton not enabled");
                    return;
                }
                if (null != onClickListener){
                    onClickListener.onClick(DialogBase.this, DialogInterface.BUTTON_POSITIVE);
                } else {
                    LOG.e("No listener set for : BUTTON_POSITIVE");
                    dismiss();
                }
            }
        });
        mRightButton.setVisibility(View.VISIBLE);
        showButtonContainer();
    }

    /**
     * Only the button changes and the card keeps its visibility, so hiding every button this way
     * leaves the card shown.
     */
    public void setRightButtonVisibility(int visibility){
        mRightButton.setVisibility(visibility);
    }

    public void setMiddleButton(@StringRes int buttonTextResId, DialogInterface.OnClickListener listener) {
        setMiddleButton(getContext().getString(buttonTextResId), listener);
    }

    /**
     * Same wrapper behaviour as setRightButton, but it reports BUTTON_NEUTRAL.
     */
    public void setMiddleButton(String buttonText, final DialogInterface.OnClickListener onClickListener) {
        mMiddleButton.setText(buttonText);
        mMiddleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mMiddleButton.isEnabled()){
                    LOG.v("mMiddleButton not enabled");
                    return;
                }
                if (null != onClickListener){
                    onClickListener.onClick(DialogBase.this, DialogInterface.BUTTON_NEUTRAL);
                } else {
                    LOG.e("No listener set for : BUTTON_NEUTRAL");
                    dismiss();
                }
            }
        });
        mMiddleButton.setVisibility(View.VISIBLE);
        showButtonContainer();
    }

    public void setMiddleButtonVisibility(int visibility){
        mMiddleButton.setVisibility(visibility);
    }

    public void setLeftButton(@StringRes int buttonTextResId, DialogInterface.OnClickListener listener) {
        setLeftButton(getContext().getString(buttonTextResId), listener);
    }

    /**
     * Same wrapper behaviour as setRightButton, but it reports BUTTON_NEGATIVE.
     */
    public void setLeftButton(String buttonText, final DialogInterface.OnClickListener onClickListener) {
        mLeftButton.setText(buttonText);
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mLeftButton.isEnabled()){
                    LOG.v("mLeftButton not enabled");
                    return;
                }
                if (null != onClickListener){
                    onClickListener.onClick(DialogBase.this, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    LOG.e("No listener set for : BUTTON_NEGATIVE");
                    dismiss();
                }
            }
        });
        mLeftButton.setVisibility(View.VISIBLE);
        showButtonContainer();
    }

    public void setLeftButtonVisibility(int visibility){
        mLeftButton.setVisibility(visibility);
    }

    /**
     * Zeroes all four content margins and the title bar's bottom margin. Like
     * updateLayoutForTitle, it requires LinearLayout params on both views. A later title setter
     * only touches the content's top margin, which is already zero.
     */
    public void removeContentMargin() {
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mDialogContent.getLayoutParams();
        p.rightMargin = 0;
        p.leftMargin = 0;
        p.bottomMargin = 0;
        p.topMargin = 0;
        mDialogContent.setLayoutParams(p);

        p = (LinearLayout.LayoutParams) mTitleContainer.getLayoutParams();
        p.bottomMargin = 0;
        mTitleContainer.setLayoutParams(p);
    }

    /**
     * Only the right button has enable and disable helpers; its click wrapper checks this flag.
     */
    public void disableRightButton() {
        mRightButton.setEnabled(false);
    }
    public void enableRightButton() {
        mRightButton.setEnabled(true);
    }

    // - - - - - - - - - - - - - - - - - - - - -

    protected View getDialogRoot() {
        return mDialogRoot;
    }

    /**
     * Shortcuts to the context's string resources; the varargs form fills in the format arguments.
     */
    protected String getString(@StringRes int resource){
        return getContext().getString(resource);
    }

    protected String getString(@StringRes int resource, Object... args){
        return getContext().getString(resource, args);
    }

    /**
     * Hook that onClick calls for clicks on the window view around the template; by default it
     * does nothing.
     */
    protected void onOuterClick() {
        // Override to implement custom behaviour
    }

    @Override
    public void onClick(View v) {
        // The null check covers a template root that had no parent. Because the ids are compared,
        // clicks on the template root itself fail the check and are ignored.
        if ((mWindowDialogRoot != null) && (v.getId() == mWindowDialogRoot.getId())) {
            onOuterClick();
        }
    }
}
