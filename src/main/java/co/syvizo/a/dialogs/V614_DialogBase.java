/*
 * Builds a dialog from a shared template layout. The constructor sets the template, looks up the
 * title, content and button views, hides the title and all buttons, and inflates the subclass's
 * layout into the content area. Title and button setters reveal their parts only when called, and
 * any title change clears the content's top margin. Taps on the view that wraps the dialog root
 * are sent to the onOuterClick hook. Each button reports this dialog and its DialogInterface
 * constant to the caller's listener; a button with no listener logs an error and dismisses the
 * dialog instead.
 */
package co.syvizo.a.dialogs;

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
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Base for dialogs built on the shared alert dialog template.
 */
public abstract class V614_DialogBase extends Dialog implements View.OnClickListener {
	/**
	 * Logger used by the button wrappers when a button has no listener.
	 */
	private static final LLog LOG = LLogImpl.getLogger(V614_DialogBase.class);

	/**
	 * FULLSCREEN_DIALOG stretches the root to the parent's height; NORMAL_DIALOG keeps the
	 * template's height.
	 */
	public enum DialogType {FULLSCREEN_DIALOG, NORMAL_DIALOG};

	/**
	 * Holds the parent of the dialog root, set only when the root has a parent after the template
	 * is set. While it is null, onClick ignores every tap.
	 */
	private View mWindowDialogRoot;
	private final View mDialogRoot;
	private final ViewGroup mDialogContent;

	private final View mTitleContainer;
	private final TextView mTitleTextView;
	private final ImageView mTitleIcon;

	private final View mButtonContainer;
	private final TextView mRightButton;
	private final TextView mMiddleButton;
	private final TextView mLeftButton;

	/**
	 * Defaults to NORMAL_DIALOG.
	 */
	protected V614_DialogBase(Context context, int contentLayoutId) {
		this(context, contentLayoutId, DialogType.NORMAL_DIALOG);
	}

	protected V614_DialogBase(Context context, int contentLayoutId, DialogType dialogType) {
		super(context);

		// Calls the superclass because this class's setContentView overrides do nothing. Every
		// findViewById call below depends on the template being set first.
		super.setContentView(R.layout.v614_alert_dialog_template);

		mDialogRoot = findViewById(R.id.x001_dialog_root);
		// The root also gets this listener, which makes it clickable. Taps inside the dialog are
		// therefore taken by the root, and onClick ignores them because their id is not the
		// parent's.
		if (mDialogRoot.getParent() != null) {
			mWindowDialogRoot = (View) mDialogRoot.getParent();
			mWindowDialogRoot.setOnClickListener(this);
			mDialogRoot.setOnClickListener(this);
		}

		if (dialogType == DialogType.FULLSCREEN_DIALOG) {
			// Changes the existing layout params in place, then sets them again so the view lays
			// itself out anew.
			mDialogRoot.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			mDialogRoot.setLayoutParams(mDialogRoot.getLayoutParams());
		}

		mDialogContent = (ViewGroup) findViewById(R.id.x001_content);
		mTitleContainer = findViewById(R.id.x001_title_content);
		mTitleTextView = (TextView) findViewById(R.id.x001_title);
		mTitleIcon = (ImageView) findViewById(R.id.x001_title_icon);
		mButtonContainer = findViewById(R.id.x001_button_container);
		mRightButton = (TextView) findViewById(R.id.x001_button_positive);
		mMiddleButton = (TextView) findViewById(R.id.x001_button_middle);
		mLeftButton = (TextView) findViewById(R.id.x001_button_negative);


		// Everything starts hidden. A title or button that no setter touches stays gone.
		mButtonContainer.setVisibility(View.GONE);
		mRightButton.setVisibility(View.GONE);
		mMiddleButton.setVisibility(View.GONE);
		mLeftButton.setVisibility(View.GONE);

		mTitleIcon.setVisibility(View.GONE);
		mTitleContainer.setVisibility(View.GONE);

		// The content view is inflated against mDialogContent so it gets matching LayoutParams,
		// but it is not attached there; the addView below attaches it.
		View inflatedChildView = LayoutInflater.from(getContext()).inflate(contentLayoutId, mDialogContent, false);
		mDialogContent.addView(inflatedChildView);
	}

	@Override
	public void onClick(View v) {
		// Matches by id alone, so any view that shares the parent's id would also trigger
		// onOuterClick.
		if (mWindowDialogRoot != null) {
			if (v.getId() == mWindowDialogRoot.getId()) {
				onOuterClick();
			}
		}
	}

	/**
	 * Override to be notified when dialog is clicked outside
	 */
	protected void onOuterClick() {}

	/**
	 * Does nothing. Content can only come from the layout id given to the constructor.
	 */
	@Override
	@Deprecated
	public final void setContentView(int layoutResID) {
	}

	@Override
	@Deprecated
	public final void setContentView(View view) {
	}

	@Override
	@Deprecated
	public final void setContentView(View view, ViewGroup.LayoutParams params) {
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitleTextView.setText(title);
		updateLayoutForTitle();
	}

	@Override
	public void setTitle(int titleId) {
		// setTitle(CharSequence) already updates the layout. The second update repeats the same
		// steps and changes nothing.
		setTitle(getContext().getString(titleId));
		updateLayoutForTitle();
	}

	@Override
	@Deprecated
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}

	/**
	 * Shows the title container and sets any positive top margin on the content to zero, so the
	 * content sits right under the title. For example, a margin of 16 becomes 0, while a margin of
	 * 0 skips setLayoutParams. The cast requires the content's parent to be a LinearLayout.
	 */
	private void updateLayoutForTitle() {
		mTitleContainer.setVisibility(View.VISIBLE);

		LinearLayout.LayoutParams contentLP = (LinearLayout.LayoutParams) mDialogContent.getLayoutParams();
		if (contentLP.topMargin > 0) {
			contentLP.topMargin = 0;
			mDialogContent.setLayoutParams(contentLP);
		}
	}

	protected View getDialogRoot() {
		return mDialogRoot;
	}

	/**
	 * Applies the text attributes of the action-button style to the left button.
	 */
	public void makeLeftButtonToActionButton()
	{
		mLeftButton.setTextAppearance(getContext(), R.style.text_button_action_button);
	}

	public void makeLeftButtonToNormalButton()
	{
		mLeftButton.setTextAppearance(getContext(), R.style.text_button_normal_button);
	}

	public void makeMiddleButtonToActionButton()
	{
		mMiddleButton.setTextAppearance(getContext(), R.style.text_button_action_button);
	}

	public void makeMiddleButtonToNormalButton()
	{
		mMiddleButton.setTextAppearance(getContext(), R.style.text_button_normal_button);
	}

	public void makeRightButtonToActionButton()
	{
		mRightButton.setTextAppearance(getContext(), R.style.text_button_action_button);
	}

	public void makeRightButtonToNormalButton()
	{
		mRightButton.setTextAppearance(getContext(), R.style.text_button_normal_button);
	}

	public void setTitleTextStyle(int resId) {
		mTitleTextView.setTextAppearance(getContext(), resId);
	}

	/**
	 * Shows the icon and the title container even if no title text has been set.
	 */
	public void setTitleIcon(int iconResId) {
		mTitleIcon.setImageResource(iconResId);
		mTitleIcon.setVisibility(View.VISIBLE);
		updateLayoutForTitle();
	}

	/**
	 * Changing only the colour still makes the title container visible.
	 */
	public void setTitleBackgroundColor(int titleBackgroundColor) {
		mTitleContainer.setBackgroundColor(titleBackgroundColor);
		updateLayoutForTitle();
	}

	/**
	 * Resolves the string resource, then delegates to the String overload.
	 */
	public void setRightButton(int buttonTextResId, final DialogInterface.OnClickListener onClickListener) {
		setRightButton(getContext().getString(buttonTextResId), onClickListener);
	}

	/**
	 * Each call replaces the previous click handler. A non-null listener gets BUTTON_POSITIVE and
	 * must dismiss the dialog itself, because the wrapper only dismisses when the listener is
	 * null. The button and its container are both shown.
	 */
	public void setRightButton(String buttonText, final DialogInterface.OnClickListener onClickListener) {
		mRightButton.setText(buttonText);
		mRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onClick(V614_DialogBase.this, DialogInterface.BUTTON_POSITIVE);
				} else {
					LOG.e("No listener set for : BUTTON_POSITIVE");
					V614_DialogBase.this.dismiss();
				}
			}
		});
		mRightButton.setVisibility(View.VISIBLE);
		mButtonContainer.setVisibility(View.VISIBLE);
	}

	public void setLeftButton(int buttonTextResId, final DialogInterface.OnClickListener onClickListener) {
		setLeftButton(getContext().getString(buttonTextResId), onClickListener);
	}

	/**
	 * The left button reports BUTTON_NEGATIVE and otherwise works like setRightButton.
	 */
	public void setLeftButton(String buttonText, final DialogInterface.OnClickListener onClickListener) {
		mLeftButton.setText(buttonText);
		mLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onClick(V614_DialogBase.this, DialogInterface.BUTTON_NEGATIVE);
				} else {
					LOG.e("No listener set for : BUTTON_NEGATIVE");
					V614_DialogBase.this.dismiss();
				}
			}
		});
		mLeftButton.setVisibility(View.VISIBLE);
		mButtonContainer.setVisibility(View.VISIBLE);
	}

	public void setMiddleButton(int buttonTextResId, final DialogInterface.OnClickListener onClickListener) {
		setMiddleButton(getContext().getString(buttonTextResId), onClickListener);
	}

	/**
	 * The middle button reports BUTTON_NEUTRAL and otherwise works like setRightButton.
	 */
	public void setMiddleButton(String buttonText, final DialogInterface.OnClickListener onClickListener) {
		mMiddleButton.setText(buttonText);
		mMiddleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onClick(V614_DialogBase.this, DialogInterface.BUTTON_NEUTRAL);
				} else {
					LOG.e("No listener set for : BUTTON_NEUTRAL");
					V614_DialogBase.this.dismiss();
				}
			}
		});
		mMiddleButton.setVisibility(View.VISIBLE);
		mButtonContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * A disabled button ignores taps, so its listener is not called until enableRightButton runs.
	 */
	public void disableRightButton() {
		mRightButton.setEnabled(false);
	}

	public void enableRightButton() {
		mRightButton.setEnabled(true);
	}
}
