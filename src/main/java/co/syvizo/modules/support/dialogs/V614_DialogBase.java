/*
 * Dialog base class that always shows one template layout and places the subclass's own layout,
 * given as a resource id, inside the template's content slot. Title bar, title icon and both
 * buttons start hidden; each setter fills its view and makes its container visible, and setting a
 * title also removes the content's top margin. Clicks on the view holding the template root go to
 * onOuterClick, which subclasses may override. The setContentView overrides are empty and final,
 * so the template cannot be swapped out.
 */
package co.syvizo.modules.support.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.log.LLog;

/**
 * Simple material design for dialogs
 */
public abstract class V614_DialogBase extends Dialog implements View.OnClickListener {

    public enum DialogType {FULLSCREEN_DIALOG, NORMAL_DIALOG}

    private static final LLog LOG = LLog.getLogger(V614_DialogBase.class);

    /**
     * Views of the template, looked up once in the constructor and used without null checks, so
     * the template must define every id read here.
     */
    private final View mDialogRoot;
    private final ViewGroup mDialogContent; //holds the contentView of the dialog
    private final View mTitleContainer;
    private final TextView mTitleTextView;
    private final ImageView mTitleIcon;
    private final View mButtonContainer;
    private final TextView mLeftButton;
    private final TextView mRightButton;

    /**
     * Parent of the template root inside the dialog window; stays null when the root has no
     * parent, and then onOuterClick is never called.
     */
    private View mWindowDialogRoot;

    protected V614_DialogBase(Context context, int contentViewId) {
        this(context, contentViewId, DialogType.NORMAL_DIALOG);
    }

    protected V614_DialogBase(Context context, int contentViewId, DialogType dialogType) {
        super(context);
        // Goes through super because this class's own setContentView overrides do nothing.
        super.setContentView(R.layout.v614_alert_dialog_template);

        mDialogRoot = findViewById(R.id.x001_dialog_root);
        // The root also gets this listener, so taps on the dialog body are consumed by it instead
        // of reaching the outer view; onClick reacts only to the outer view's id.
        if(mDialogRoot.getParent() != null) {
            mWindowDialogRoot = (View) mDialogRoot.getParent();
            mWindowDialogRoot.setOnClickListener(this);
            mDialogRoot.setOnClickListener(this);
        }

        // Fullscreen stretches the root to the window height; setLayoutParams hands back the
        // changed params so the new height takes effect.
        if(dialogType == DialogType.FULLSCREEN_DIALOG) {
            mDialogRoot.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            mDialogRoot.setLayoutParams(mDialogRoot.getLayoutParams());
        }

        // The constructor ends by inflating contentViewId into this slot with attachToRoot false
        // and adding it, so the slot's layout params are applied to the inflated view.
        mDialogContent = (ViewGroup) findViewById(R.id.x001_content);
        mTitleContainer = findViewById(R.id.x001_title_content);
        mTitleTextView = (TextView) findViewById(R.id.x001_title);
        mTitleIcon = (ImageView) findViewById(R.id.x001_title_icon);

        mButtonContainer = findViewById(R.id.x001_button_container);
        mRightButton = (TextView) findViewById(R.id.x001_button_positive);
        mLeftButton = (TextView) findViewById(R.id.x001_button_negative);

        // Every optional part starts hidden; the setters below make each part visible only once it
        // is used.
        mButtonContainer.setVisibility(View.GONE);
        mRightButton.setVisibility(View.GONE);
        mLeftButton.setVisibility(View.GONE);

        mTitleIcon.setVisibility(View.GONE);
        mTitleContainer.setVisibility(View.GONE);

        // attach the given contentView
        mDialogContent.addView(LayoutInflater.from(getContext()).inflate(contentViewId, mDialogContent, false));
    }

    @Override
    public void onClick(View v) {
        // Matches by id rather than by instance, so any clicked view sharing the outer view's id
        // also triggers onOuterClick.
        if(mWindowDialogRoot != null) {
            if(v.getId() == mWindowDialogRoot.getId()) {
                onOuterClick();
            }
        }
    }

    /**
     * Calls are silently ignored; content is supplied only through the constructor's
     * contentViewId.
     */
    @Deprecated
    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
    }

    @Deprecated
    @Override
    public final void setContentView(int layoutResID) {
    }

    @Deprecated
    @Override
    public final void setContentView(View view) {
    }

    protected View getDialogRoot() {
        return mDialogRoot;
    }

    @Override
    @Deprecated
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    protected void onOuterClick() {
        //to be optionally overwritten by subclasses
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleTextView.setText(title);
        updateLayoutForTitle();
    }

    /**
     * setTitle(CharSequence) already runs updateLayoutForTitle; the second run finds the margin at
     * zero and changes nothing.
     */
    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
        updateLayoutForTitle();
    }

    /**
     * Only the text style changes; the button stays hidden until setLeftButton is called, and the
     * same holds for the other three style methods.
     */
    public void makeLeftButtonToActionButton() {
        mLeftButton.setTextAppearance(getContext(), R.style.text_button_action_button);
    }

    public void makeLeftButtonToNormalButton() {
        mLeftButton.setTextAppearance(getContext(), R.style.text_button_normal_button);
    }

    public void makeRightButtonToActionButton() {
        mRightButton.setTextAppearance(getContext(), R.style.text_button_action_button);
    }

    public void makeRightButtonToNormalButton() {
        mRightButton.setTextAppearance(getContext(), R.style.text_button_normal_button);
    }

    public void setTitleTextStyle(int textAppearanceResID) {
        mTitleTextView.setTextAppearance(getContext(), textAppearanceResID);
    }

    public void setTitleIcon(int resDrawableId) {
        mTitleIcon.setImageResource(resDrawableId);
        mTitleIcon.setVisibility(View.VISIBLE);
        updateLayoutForTitle();
    }

    public void setTitleBackgroundColor(int titleBackgroundColor) {
        mTitleContainer.setBackgroundColor(titleBackgroundColor);
        updateLayoutForTitle();
    }

    /**
     * The cast requires the content slot to sit in a LinearLayout. Writing the margin only when it
     * is positive skips a needless layout pass when a title setter is called again.
     */
    private void updateLayoutForTitle() {
        mTitleContainer.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams contentLP = (LinearLayout.LayoutParams) mDialogContent.getLayoutParams();
        if(contentLP.topMargin > 0) {
            contentLP.topMargin = 0;
            mDialogContent.setLayoutParams(contentLP);
        }
    }

    public void setRightButton(int buttonTextRessourceId, DialogInterface.OnClickListener onClickListener) {
        setRightButton(getContext().getString(buttonTextRessourceId), onClickListener);
    }

    public void setLeftButton(int buttonTextResourceId, DialogInterface.OnClickListener onClickListener) {
        setLeftButton(getContext().getString(buttonTextResourceId), onClickListener);
    }

    /**
     * Affects only the right, positive button; the left button has no enable toggle.
     */
    public void disableRightButton() {
        mRightButton.setEnabled(false);
    }

    public void enableRightButton() {
        mRightButton.setEnabled(true);
    }

    /**
     * The right button reports BUTTON_POSITIVE. A given listener must dismiss the dialog itself if
     * that is wanted; with a null listener the click is logged and the dialog is dismissed.
     * Showing either button also shows the shared button container.
     */
    public void setRightButton(String buttonText, final DialogInterface.OnClickListener onClickListener) {
        mRightButton.setText(buttonText);
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener != null) {
                    onClickListener.onClick(V614_DialogBase.this, DialogInterface.BUTTON_POSITIVE);
                }
                else {
                    LOG.e("No listener set for : BUTTON_POSITIVE");
                    V614_DialogBase.this.dismiss();
                }
            }
        });
        mRightButton.setVisibility(View.VISIBLE);
        mButtonContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of setRightButton for the left button, reporting BUTTON_NEGATIVE.
     */
    public void setLeftButton(String buttonText, final DialogInterface.OnClickListener onClickListener) {
        mLeftButton.setText(buttonText);
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener != null) {
                    onClickListener.onClick(V614_DialogBase.this, DialogInterface.BUTTON_NEGATIVE);
                }
                else {
                    LOG.e("No listener set for : BUTTON_NEGATIVE");
                    V614_DialogBase.this.dismiss();
                }
            }
        });
        mLeftButton.setVisibility(View.VISIBLE);
        mButtonContainer.setVisibility(View.VISIBLE);
    }
}
