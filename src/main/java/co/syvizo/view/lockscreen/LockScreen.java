/*
 * Base for lock screens that show an exercise text and a puzzle view inside an activity and react
 * to chosen solutions. It keeps the activity, the puzzle controller, the exercise text view, the
 * last exercise text and a few flags. Subclasses find their own views in initView and implement
 * the solution, finish, pause and destroy hooks. Setup goes either through the two-argument
 * constructor, or through the no-argument constructor followed by sheduleLockscreen.
 * fillAndShowExerciseTextView also needs setLockscreenActivityController to have been called
 * first.
 */
package co.syvizo.view.lockscreen;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.activity.LockScreenActivity;
import co.syvizo.activity.LockscreenActivityController;
import co.syvizo.controller.PuzzleController;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.view.ResourceHelper;
import co.syvizo.view.controller.ViewController;

import java.util.List;

public abstract class LockScreen {

    /* *************************************************************************************************************
     * * FIELDS
     * ************************************************************************************************************
     */

    private boolean backPressable = false;
    private Activity activity;
    private PuzzleController puzzleController;
    /**
     * Receives touch and solution events from subclasses; the subclasses that use it check it for
     * null before every call.
     */
    protected LockScreenActivity.OnViewAction onViewAction;
    protected TextView textViewExercise;
    /**
     * Set only by sheduleLockscreen; subclasses keep their own typed puzzle view field, so after
     * the two-argument constructor this one stays null.
     */
    private View puzzleView;

	private boolean isGameFinished;

    /* Set this to true if this is the screen that is shown in the tutorial; else false! */
    private boolean isTutorial;

    /* Stores the last exercise text in case we need to reset it.  */
    private SpannableStringBuilder lastExcerciseText;
    protected LockScreenType lockScreenMainType;

    /**
     * Must be set before fillAndShowExerciseTextView runs, because that method takes its activity
     * from this controller rather than from the activity field.
     */
    protected LockscreenActivityController lockscreenActivityController;

    /* *************************************************************************************************************
     * * CONSTRUCTOR
     * ************************************************************************************************************
     */

    public LockScreen() {
    }

    /**
     * The activity is stored before initView because subclass initView implementations look up
     * their views through getActivity. initView runs here before any subclass constructor body,
     * and the shown subclasses call it once more afterwards.
     */
    public LockScreen(Activity lockscreenActivity, PuzzleController puzzleController) {
        activity = lockscreenActivity;
        try {
            this.puzzleController = puzzleController;
        } catch (ClassCastException e) {
            ExceptionHandler.logAndSendException(e);
        }
        this.initView();
    }

    /* *************************************************************************************************************
     * * PUBLIC HELPFUL METHODS
     * ************************************************************************************************************
     */

    /**
     * @param lockscreenActivity this represents the given LockscreenActivity in which we initialize our ui logic
     */
    public void sheduleLockscreen(Activity lockscreenActivity, PuzzleController puzzleController) {
        // Unlike the constructor, this path also looks up the base exercise and puzzle views. It
        // fails fast with a NullPointerException when either id is absent from the activity's
        // layout, before initView runs.
        this.activity = lockscreenActivity;
        this.puzzleController = puzzleController;
        this.textViewExercise = (TextView) activity.findViewById(R.id.textViewExcerciese);
        if (this.textViewExercise == null) throw new NullPointerException("textViewExercise is not set! textViewExercise = null!");
        this.puzzleView = activity.findViewById(R.id.puzzleView);
        if (this.puzzleView == null) throw new NullPointerException("puzzleView is not set! puzzleView = null!");

        this.initView();
    }

    public Activity getActivity() {
        return activity;
    }

    public void setTutorial(boolean isTutorial) {
        this.isTutorial = isTutorial;
    }

    /* *************************************************************************************************************
     * * GETTER / SETTER
     * ************************************************************************************************************
     */

    public boolean isTutorial() {
        return isTutorial;
    }

    public void setLockscreenActivityController(LockscreenActivityController lockscreenActivityController) {
        this.lockscreenActivityController = lockscreenActivityController;
    }

    public boolean isBackPressable() {
        return backPressable;
    }

    public void setBackPressable(boolean backPressable) {
        this.backPressable = backPressable;
    }

	public boolean isGameFinished() {
		return isGameFinished;
	}

	public void setGameFinished(boolean isGameFinished) {
		this.isGameFinished = isGameFinished;
	}

	public void setLockScreenMainType(LockScreenType type) {
		lockScreenMainType = type;
	}
	
	public LockScreenType getLockScreenMainType() {
		return lockScreenMainType;
	}

    public void setOnViewAction(LockScreenActivity.OnViewAction onViewAction) {
        this.onViewAction = onViewAction;
    }

	/* *************************************************************************************************************
     * * GRAPHICS HELPER
     * ************************************************************************************************************
     */

    protected void fillAndShowExerciseTextView(PuzzleRound round) {
        // Keeps the built text in lastExcerciseText so that resetLastExerciseText can put the same
        // text back into the view later.
        lastExcerciseText = ResourceHelper.getExercise(round, lockscreenActivityController.getActivity());
        textViewExercise.setText(getLastExcerciseText());
        textViewExercise.setVisibility(View.VISIBLE);
    }

    public TextView getTextViewExercise() {
        return textViewExercise;
    }

    /**
     * Restores whatever the last fillAndShowExerciseTextView or setLastExcerciseText call stored;
     * textViewExercise must already be set.
     */
    public void resetLastExerciseText() {
        textViewExercise.setText(lastExcerciseText);
    }

    public SpannableStringBuilder getLastExcerciseText() {
        return lastExcerciseText;
    }

    public void setLastExcerciseText(SpannableStringBuilder lastExcerciseText) {
        this.lastExcerciseText = lastExcerciseText;
    }

    public PuzzleController getPuzzleController() {
        return puzzleController;
    }
    /* *************************************************************************************************************
     * * METHODS
     * ************************************************************************************************************
     */

    protected abstract void initView();

    /**
     * Optional hook that does nothing unless a subclass overrides it.
     */
    public void initExras(){

    }

    public abstract void handleWrongSolution();

    public abstract void handleCorrectSolution(boolean isGameFinished);

    public abstract void handleCorrectSolution(boolean isGameFinished, PuzzleRound round, boolean withoutTimeOut);

    public abstract void onFinishedSkipped();

    public abstract void onFinishedSolved(PuzzleType type, List<PuzzleType> types, int solvetTime);

    public abstract void onPauseAction();

    public abstract void onDestroyAction();

    public abstract void showRound(PuzzleRound puzzleRound);

    public abstract ViewGroup getPuzzleView();

    /**
     * Toggles both views using isShown, which is false when the view or any of its ancestors is
     * not visible, so a view hidden only through its parent is switched to VISIBLE. A view is
     * skipped while its field is null, as the base puzzle view is after the two-argument
     * constructor.
     */
    public void handleVisibilities()
    {
        if (textViewExercise != null) {
            textViewExercise.setVisibility(textViewExercise.isShown() ? View.INVISIBLE : View.VISIBLE);
        }
        if (puzzleView != null && puzzleView != null) {
            puzzleView.setVisibility(!puzzleView.isShown() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public abstract ViewController getViewController();

}
