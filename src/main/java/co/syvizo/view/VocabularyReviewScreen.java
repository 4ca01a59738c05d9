/*
 * Shows a vocabulary review card and routes every touch itself by hit-testing cached on-screen
 * rectangles of its children. After inflation, initView looks up the children. After the first
 * global layout, the view measures those rectangles and installs one touch listener, so a press is
 * sent to the feedback, speaker, medal or inner-content handler, or counts as an outside touch.
 * Accepted inner touches stop the countdown clock and reveal either the medal description or the
 * bottom statistics, as the controller decides. Outside touches and clock time-outs go to the
 * action listener. Most visibility changes are posted to the UI queue and followed by
 * re-measuring, because revealed content moves the tappable views.
 */
package co.syvizo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.medals.implementation.IMedal;
import co.syvizo.util.ColorHelperForProgress;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.util.StyleSpanHelper;
import co.syvizo.view.controller.ViewController;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

public class VocabularyReviewScreen extends RelativeLayout
{

	private static final LLog LOG = LLogImpl.getLogger(VocabularyReviewScreen.class);

	private boolean innerTouchDisabled;
	private boolean outerTouchDisabled;
	private boolean isFeedbackSend;
	private boolean withoutTimeOut;
	private boolean feedbackDisabled;
	private boolean isDialogVisible;

	private RelativeLayout innerContent;
	private View contentBottom;
	private View linearLayoutReviewFeedback;
	private ImageView feedbackIcon;
	private View layoutContentBottom;
	private TextView textViewTranslation;
	private TextView textViewExtraCorrect;
	private TextView textViewExtraWrong;
	private TextView textViewExtraProgress;
	private TextView textViewExtraSkip;
	private TextView textViewVocabulary;
	private ImageView imageViewSpeaker;
	private TimerClockImageView imageViewTimerClock;
	private ProgressBar progressBar;
	private LinearLayout linearLayoutLogoUyb;

	private VocabularyReviewScreenInterface screenActivity;
	private SpannableStringBuilder vocabularyQuestion;
	private SpannableStringBuilder vocabularyAnswer;

	private View medalLayout;
	private TextView medalTitle;
	private TextView medalDescription;
	private ImageView medalIcon;

	private OnReviewScreenActionListener onActionOnViewListener;

	/**
	 * Screen-space bounds of the five tappable views, filled by calculateViewPostions. Order
	 * matters: getTouchView returns the first rectangle that contains the touch, and innerContent
	 * is put last, so a child lying inside it wins over the container. Putting an existing key
	 * again keeps its original position in the LinkedHashMap.
	 */
	private Map<View, Rect> listOfView = new LinkedHashMap<View, Rect>();
	/**
	 * View hit by the last ACTION_DOWN, kept until ACTION_UP so its pressed state can be cleared;
	 * null when the press hit none of the cached rectangles.
	 */
	private View toCheckView = null;

	/**
	 * Set once an inner touch is accepted; handleMedalClick uses it so that a first medal tap only
	 * reveals the screen and later taps open the medal statistics.
	 */
	private boolean isInnerTouch;

	private ViewController.ViewPreparedReadyListener preparedReadyListener;
	private ViewController.ViewPreparedReadyListener preparedMedalReadyListener;

	public static final String TRACKER_CATEGORY = "Review Screen";

	/**
	 * Only DOWN and UP are handled, and the action is dispatched on DOWN, so it fires on press
	 * rather than release; UP only clears the pressed look. Returning true consumes each event, so
	 * the rest of the gesture keeps arriving here.
	 */
	private OnTouchListener onTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			LOG.d("EVENT");

			if (event.getAction() == MotionEvent.ACTION_UP) {
				LOG.d("UP");
				handleViewDesign(toCheckView, false);
				toCheckView = null;
			}

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				LOG.d("DOWN");
				toCheckView = getTouchView(event);
				handleViewDesign(toCheckView, true);
				handleTouchView(toCheckView, event.getAction());
			}


			return true;
		}
	};

	public VocabularyReviewScreen(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Rectangles cannot be measured before layout, so touch setup waits for the first global
		// layout and then unregisters the listener so that it runs only once.
		final ViewTreeObserver viewTreeObservation = this.getViewTreeObserver();

		if (viewTreeObservation.isAlive())
		{
			final VocabularyReviewScreen screen = this;
			viewTreeObservation.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
			{
				@Override
				public void onGlobalLayout()
				{
					screen.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					initOnClickEvents();
				}
			});
		}
	}

	public void setScreenController(VocabularyReviewScreenInterface activity)
	{
		this.screenActivity = activity;
	}

	protected void timeOut()
	{
		if (onActionOnViewListener != null)
		{
			onActionOnViewListener.onTimeOut();
		}
	}

	public void setOnViewTouchListener(OnReviewScreenActionListener onViewTouchListener)
	{
		onActionOnViewListener = onViewTouchListener;
	}

	@Override
	protected void onFinishInflate() {
		// In the layout editor the child lookups and the clock wiring are skipped.
		if (!this.isInEditMode())
		{
			initView();
		}

		super.onFinishInflate();
	}


	private void initOnClickEvents()
	{
		calculateViewPostions();

		this.setOnTouchListener(onTouchListener);
	}

	/**
	 * Gives visual pressed feedback to the hit view; a null view (a touch outside every rectangle)
	 * and innerContent are both left untouched.
	 */
	private void handleViewDesign(View toCheckView, boolean pressed) {
		/*
		 * inner content can not be pressed
		 */

		if (toCheckView != null) {
			if (!toCheckView.equals(innerContent)) {
				LOG.d("pressed = " + pressed);
				toCheckView.setPressed(pressed);
			}
		}


	}

	/**
	 * Compares raw screen coordinates, which match the getLocationOnScreen-based rectangles.
	 * Returns null when no rectangle contains the point, and handleTouchView treats that as an
	 * outside touch.
	 */
	private View getTouchView(MotionEvent event) {
		Iterator<Entry<View, Rect>> itCheck = listOfView.entrySet().iterator();
		while (itCheck.hasNext()) {
			Entry<View, Rect> entity = itCheck.next();

			Rect checkRect = entity.getValue();

			if (checkRect.contains((int) event.getRawX(), (int)event.getRawY())) {
				return entity.getKey();
			}

		}
		return null;
	}

	/**
	 * Dispatches on the identity of the hit view. The speaker and the vocabulary text both count
	 * as an inner touch followed by a speech request.
	 */
	private void handleTouchView(View toCheckView, int motionEvent) {

		if (toCheckView == null) {
			outterTouch();
		} else if (toCheckView.equals(linearLayoutReviewFeedback)) {
			setFeedback();
		} else if (toCheckView.equals(imageViewSpeaker) || toCheckView.equals(textViewVocabulary)) {
			innerTouch();
			speakerClick();
		} else if (toCheckView.equals(medalLayout)) {
			handleMedalClick();
		} else if (toCheckView.equals(innerContent)) {
			innerTouch();
		}
	}

	private void handleMedalClick() {
		if (!isInnerTouch) {
			innerTouch();
		} else {
			LOG.d("start medal statistics");
			screenActivity.handleMedalClick();
		}
	}

	/**
	 * Builds bounds from the on-screen location plus the measured size. For example, a 200×80 view
	 * at (40, 600) gives Rect(40, 600, 240, 680), and Rect.contains treats the right and bottom
	 * edges as exclusive.
	 */
	private Rect getRectFromView(View view) {
		int[] toLocation = new int[2];
		view.getLocationOnScreen(toLocation);

		int top = toLocation[1];
		int bottom = toLocation[1] + view.getMeasuredHeight();

		int left = toLocation[0];
		int right = toLocation[0] + view.getMeasuredWidth();

		return new Rect(left, top, right, bottom);
	}

	/**
	 * Swaps the speaker button for the loading spinner (VISIBLE) or back again (GONE), and
	 * re-anchors the logo's bottom to whichever one is shown. addRule replaces the earlier
	 * ALIGN_BOTTOM anchor, and re-adding the logo applies the changed params.
	 */
	public void setVisibilityOfProgressBar(int visibility)
	{
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) linearLayoutLogoUyb.getLayoutParams();
		innerContent.removeView(linearLayoutLogoUyb);

		switch (visibility)
		{
		case VISIBLE:
			lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.progressBarTTSLoading);
			innerContent.addView(linearLayoutLogoUyb, lp);
			imageViewSpeaker.setVisibility(GONE);
			progressBar.setVisibility(VISIBLE);
			break;

		case GONE:
			lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.imageViewBtnSpeaker);
			innerContent.addView(linearLayoutLogoUyb, lp);
			progressBar.setVisibility(GONE);
			imageViewSpeaker.setVisibility(VISIBLE);
			break;

		default:
			break;
		}
	}

	private void speakerClick()
	{
		screenActivity.speakOut();
	}

	/**
	 * Reports an outside tap and stops the clock only when a listener is set and outer touch is
	 * enabled; otherwise it only logs.
	 */
	private void outterTouch()
	{
		if (onActionOnViewListener != null && !outerTouchDisabled)
		{
			onActionOnViewListener.onOuterTouchedView();
			imageViewTimerClock.stopAnimation();
		}
		else
		{
			LOG.i("Outertouch is disabled.");
		}
	}

	/**
	 * Each accepted tap toggles isFeedbackSend, which flips the icon's selected state and the
	 * label between its two strings, and then notifies the listener. It reveals the screen like an
	 * inner touch, but it neither sets isInnerTouch nor calls onInnerTouchedView.
	 */
	private void setFeedback()
	{
		if (!innerTouchDisabled && !feedbackDisabled)
		{
			handleShowingScreen();

			isFeedbackSend = !isFeedbackSend;

			TextView feedbackText = (TextView) linearLayoutReviewFeedback.findViewById(R.id.pauseViewFeedback);

			feedbackIcon.setSelected(isFeedbackSend);
			feedbackText.setText(screenActivity.getActivity().getString(isFeedbackSend ? R.string.feedback_text_review_replacement : R.string.feedback_text_review));

			if (onActionOnViewListener != null)
			{
				onActionOnViewListener.onFeedbackClicked();
			}
		}
	}

	private void innerTouch()
	{
		if (!innerTouchDisabled)
		{
			isInnerTouch = true;
			handleShowingScreen();
			if (onActionOnViewListener != null)
			{
				onActionOnViewListener.onInnerTouchedView();
			}
		}
	}

	/**
	 * Stops the clock at once. On the next UI pass it hides the clock, shows either the medal
	 * description or the bottom statistics, and then re-measures, because the revealed content
	 * shifts the tappable views.
	 */
	private void handleShowingScreen() {
		imageViewTimerClock.stopAnimation();

		post(new Runnable() {

			@Override
			public void run() {
				imageViewTimerClock.setVisibility(View.INVISIBLE);

				if (screenActivity.isNewMedalAvailable())
				{
					setMedalDescriptionVisibility(View.VISIBLE);
				}
				else
				{
					setContentBottomVisibility(View.VISIBLE);
				}

				calculateViewPostions();
			}
		});
	}

	/**
	 * Posted so that measuring happens after the pending layout. The medal-ready listener is
	 * notified at the end of every run, including the first one from initOnClickEvents.
	 */
	private void calculateViewPostions() {
		post(new Runnable() {

			@Override
			public void run() {
				listOfView.put(linearLayoutReviewFeedback, getRectFromView(linearLayoutReviewFeedback));
				listOfView.put(imageViewSpeaker, getRectFromView(imageViewSpeaker));
				listOfView.put(medalLayout, getRectFromView(medalLayout));
				listOfView.put(textViewVocabulary, getRectFromView(textViewVocabulary));
				listOfView.put(innerContent, getRectFromView(innerContent));

				if (preparedMedalReadyListener != null)
				{
					preparedMedalReadyListener.onViewIsPrepared();
				}
			}
		});
	}

	/**
	 * Runs from onFinishInflate because the lookups need the inflated children. The clock's
	 * time-out is forwarded through timeOut to the action listener, and the bottom area starts
	 * collapsed to zero height.
	 */
	private void initView()
	{
		LOG.d("initView();");
		innerContent = (RelativeLayout) findViewById(R.id.contentLayout);
		contentBottom = findViewById(R.id.contentBottom);
		linearLayoutReviewFeedback = findViewById(R.id.linearLayoutReviewFeedback);
		feedbackIcon = (ImageView) linearLayoutReviewFeedback.findViewById(R.id.imageViewFeedback);
		layoutContentBottom = findViewById(R.id.layoutContentBottom);
		imageViewTimerClock = (TimerClockImageView)findViewById(R.id.imageViewTimerClock);
		imageViewTimerClock.setVisibility(View.VISIBLE);
		imageViewTimerClock.setOnClockAction(new OnClockAction() {

			@Override
			public void onTimeOut()
			{
				timeOut();
			}
		});
		imageViewSpeaker = (ImageView)findViewById(R.id.imageViewBtnSpeaker);
		progressBar = (ProgressBar)findViewById(R.id.progressBarTTSLoading);
		linearLayoutLogoUyb = (LinearLayout)findViewById(R.id.linearLayoutLogoUyb);
		textViewTranslation = (TextView)findViewById(R.id.textViewTranslatedVocabulary);
		textViewVocabulary = (TextView)findViewById(R.id.textViewVocabulary);
		textViewExtraCorrect = (TextView)findViewById(R.id.textViewExtraCorrect);
		textViewExtraWrong = (TextView)findViewById(R.id.textViewExtraWrong);
		textViewExtraProgress = (TextView)findViewById(R.id.textViewExtraProgress);
		textViewExtraSkip = (TextView)findViewById(R.id.textViewExtraUnlocks);
		medalLayout = findViewById(R.id.linearLayoutReviewMedal);
		medalIcon = (ImageView) findViewById(R.id.medalIcon);
		medalTitle = (TextView) findViewById(R.id.medalTitle);
		medalDescription = (TextView) findViewById(R.id.textViewReviewScreenMedalDescription);

		updateLayoutParams(View.GONE);
	}


	private void setContentBottomVisibility(final int visibility)
	{
		updateLayoutParams(visibility);

		this.contentBottom.setVisibility(visibility);
	}

	public TextView getTextViewVocabulary()
	{
		return textViewVocabulary;
	}

	public TextView getTextViewTranslatedVocabulary()
	{
		return textViewTranslation;
	}

	public TextView getTextViewVocabularyExtra()
	{
		return textViewExtraCorrect;
	}

	public TextView getTextViewTranslatedVocabularyExtra()
	{
		return textViewExtraSkip;
	}

	/**
	 * Showing starts the countdown unless withoutTimeOut is set; hiding stops the clock
	 * immediately. When no countdown runs, either because the screen is hidden or because it is
	 * shown without a time-out, the clock is made invisible and preparedReadyListener is notified
	 * instead.
	 */
	public void setLayoutDialogVisibility(final int visibility)
	{
		isDialogVisible = visibility == View.VISIBLE;

		if (!isDialogVisible)
		{
			imageViewTimerClock.stopAnimation();
		}

		post(new Runnable() {

			@Override
			public void run() {
				VocabularyReviewScreen.this.setVisibility(visibility);

				if (isDialogVisible && !withoutTimeOut)
				{
					LOG.i("WITH TIME OUT.");
					imageViewTimerClock.startAnimation();
				}
				else
				{
					imageViewTimerClock.setVisibility(View.INVISIBLE);

					if (preparedReadyListener != null)
					{
						preparedReadyListener.onViewIsPrepared();
					}
				}
			}
		});
	}

	/**
	 * Always expands the bottom area before applying the medal layout's visibility, then
	 * re-measures so the medal row is hit-tested at its new position.
	 */
	public void setLayoutMedalVisibility(final int visibility) {
		post(new Runnable() {

			@Override
			public void run() {
				updateLayoutParams(View.VISIBLE);
				medalLayout.setVisibility(visibility);

				calculateViewPostions();
			}
		});
	}

	public void setMedalDescriptionVisibility(final int visibility) {
		post(new Runnable() {

			@Override
			public void run() {
				updateLayoutParams(View.VISIBLE);
				medalDescription.setVisibility(visibility);
			}
		});
	}

	public void setMedal(IMedal medal) {
		medalTitle.setText(medal.getTitle());
		medalDescription.setText(medal.getDescriptionUserResId());
		medalIcon.setImageResource(medal.getIconResourceId());
	}

	public String getMedalTitleString() {
		return medalTitle.getText().toString();
	}

	/**
	 * Sets the question and answer text, swapped for flipped rounds, and the four counters;
	 * without knowledge all four show "0". Progress is shown with a percent sign and also parsed
	 * back for colouring, so a knowledge index of 42 shows "42%" and colours from 42.
	 */
	public void postSetReviewTexts(PuzzleVocabularyRound vocabularyRound)
	{
		setVocabularyStrings(vocabularyRound);

		textViewTranslation.setText(vocabularyAnswer);
		textViewVocabulary.setText(vocabularyQuestion);

		String correct = "0", skip = "0", progress = "0", wrong = "0";

		VocabularyKnowledge knowledge = vocabularyRound.getKnowledge();

		if(knowledge != null)
		{

			correct = String.valueOf(knowledge.getSolvedCount());
			skip =  String.valueOf(knowledge.getSkipCount());
			progress = String.valueOf(knowledge.getKnowledgeIndex());
			wrong = String.valueOf(knowledge.getWrongCount());
		}
		else
		{
			LOG.e("KNOWLEDGE WAS NULL!");
		}

		textViewExtraCorrect.setText(correct);
		textViewExtraSkip.setText(skip);
		textViewExtraProgress.setText(progress + "%");
		textViewExtraWrong.setText(wrong);

		colorRizeView(Integer.valueOf(progress));
	}

	/**
	 * Uses the full progress colour for the percentage text, and the same RGB at alpha 31 (31/255,
	 * about 12% opacity) as a faint tint behind the bottom area.
	 */
	private void colorRizeView(Integer progress) {

		int color = ColorHelperForProgress.getColorForProgress(progress);


		textViewExtraProgress.setTextColor(color);

		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);

		color = Color.argb(31, red, green, blue);
		this.contentBottom.setBackgroundColor(color);
	}

	/**
	 * Set both Vocabulary-Strings used by this Item in a Single-Method
	 * @param vocabularyRound The VocabularyRound
	 */
	private void setVocabularyStrings(PuzzleVocabularyRound vocabularyRound)
	{
		boolean isFlipped = vocabularyRound.isFlipped();
		VocabularyItem item = vocabularyRound.getSolutionItem();

		SpannableStringBuilder vQuestion, vAnswer;

		// A flipped round asks with the item's answer side and reveals its question side; each
		// side is styled from its prefix, main text and postfix.
		if (isFlipped)
		{
			vQuestion = StyleSpanHelper.getStyledVocabularyReviewSpan(item.getAnswerPrefix(), item.getAnswer(), item.getAnswerPostfix());
			vAnswer = StyleSpanHelper.getStyledVocabularyReviewSpan(item.getQuestionPrefix(), item.getQuestion(), item.getQuestionPostfix());
		}
		else
		{
			vAnswer = StyleSpanHelper.getStyledVocabularyReviewSpan(item.getAnswerPrefix(), item.getAnswer(), item.getAnswerPostfix());
			vQuestion = StyleSpanHelper.getStyledVocabularyReviewSpan(item.getQuestionPrefix(), item.getQuestion(), item.getQuestionPostfix());
		}

		this.vocabularyQuestion = vQuestion;
		this.vocabularyAnswer = vAnswer;
	}


	public void setTimeOutTime(long timeOutInMilis) {
		this.imageViewTimerClock.setClockTimeOut(timeOutInMilis);
	}

	public void addTimeOutTime(long timeOutInMilis) {
		this.imageViewTimerClock.addClockTimeOut(timeOutInMilis);
	}

	/**
	 * Collapses the bottom area and stops the clock; the clock briefly goes invisible and ends up
	 * visible again.
	 */
	public void reset()
	{
		LOG.d("RESET");

		setContentBottomVisibility(View.GONE);

		if (imageViewTimerClock != null)
		{
			imageViewTimerClock.setVisibility(INVISIBLE);
			imageViewTimerClock.stopAnimation();
			imageViewTimerClock.setVisibility(VISIBLE);
		}
	}

	/**
	 * Restores the unsent feedback state and label without notifying the listener, unlike
	 * setFeedback.
	 */
	public void resetFeedback() {
		isFeedbackSend = false;
		TextView feedbackText = (TextView) linearLayoutReviewFeedback.findViewById(R.id.pauseViewFeedback);
		feedbackIcon.setSelected(false);
		feedbackText.setText(screenActivity.getActivity().getString(R.string.feedback_text_review));
	}

	public void withoutTimeOut(boolean withoutTimeout)
	{
		this.withoutTimeOut = withoutTimeout;
	}

	/**
	 * Collapses the area by setting its height to 0 instead of changing its visibility. Any value
	 * other than VISIBLE, including INVISIBLE, collapses it, while VISIBLE sizes it to its
	 * content.
	 */
	private void updateLayoutParams(int visibility)
	{
		RelativeLayout.LayoutParams lp = (LayoutParams) layoutContentBottom.getLayoutParams();
		lp.height = visibility == View.VISIBLE ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;

		layoutContentBottom.setLayoutParams(lp);
	}

	public void setOuterTouchDisabled(boolean disabled) {
		LOG.w("outer touch diabled : " + disabled);
		this.outerTouchDisabled = disabled;
	}

	public void setInnerTouchDisabled(boolean disabled) {
		LOG.w("inner touch diabled : " + disabled);
		this.innerTouchDisabled = disabled;
	}

	public void setPreparedReadyListener(ViewController.ViewPreparedReadyListener viewPreparedReadyListener) {
		this.preparedReadyListener = viewPreparedReadyListener;
	}

	public void setPreparedMedalReadyListener(ViewController.ViewPreparedReadyListener viewPreparedReadyListener) {
		this.preparedMedalReadyListener = viewPreparedReadyListener;
	}

	/**
	 * Callbacks through which this view reports taps and the clock time-out.
	 */
	public interface OnReviewScreenActionListener
	{
		void onSpeakerClicked();
		void onOuterTouchedView();
		void onTimeOut();
		void onFeedbackClicked();
		void onInnerTouchedView();
		void onButtonPeekClicked();
	}

	public interface OnClockAction
	{
		void onTimeOut();
	}
}
