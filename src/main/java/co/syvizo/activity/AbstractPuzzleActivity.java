package co.syvizo.activity;

import co.syvizo.controller.PuzzleController;
import co.syvizo.controller.PuzzleControllerImp;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_TYPE;
import co.syvizo.m.alg.enums.PuzzleType;

import com.facebook.internal.Validate;

import java.util.List;

/**
 * general class for our activities showing the puzzle views.
 */
public abstract class AbstractPuzzleActivity extends AbstractActivity {
    
    // =============================================
	// Members
	// =============================================

	protected PUZZLE_MODE mode;
	/**
	 * The fields below are set by init, and the methods below need init to have run first.
	 */
	protected PuzzleType type;
	protected List<PUZZLE_TYPE> modes;
	protected PuzzleController puzzleController;
	
	protected long startedGameTime;
	protected long touchedTime;
	protected long resetGameTime;
	
	// =============================================
	// Abstract Methods
	// =============================================
	
	/**
	 * handles the correct solution if no one was correct yet
	 */
	public abstract void onCorrectSolutionFinishedRound(boolean answeredRight);
	
	/**
	 * handles a wrong answer if the puzzle isn't finished yet
	 */
	public abstract void onWrongSolution();
	
	/**
	 * handles the  gained points of the current puzzle
	 * 
	 * this point count should be shown at the end of the puzzle asking the user how good it
	 * went overall
	 */
	public abstract void onFinishedGame(boolean successfull, int points);
	
	public abstract void updateToast();
	
	public abstract void onStartRound(PuzzleRound round);
	
	public abstract void stopTouchingSolution(int solutionIndex);

	// =============================================
	// Methods
	// =============================================
	
	public boolean canSkip() {
		return this.puzzleController.canSkip();
	}
	
	public void displayedGame() {
		this.puzzleController.startGameTimer();
	}
	
	protected PuzzleType getType() {
		// Goes through the puzzle controller, not the type field set by init.
		return getController().getType();
	}
	
	/**
	 * validates and saves the current solution the user gave
	 * @param selectedSolutionIndex the selected solution from the configuration
	 */
	public boolean handleSolution(int selectedSolutionIndex) {
		
		// Returns whether the round ended with this answer.
		boolean finished = this.puzzleController.handleSolution(this, selectedSolutionIndex);
		return finished;
	}
	
	public void init(PUZZLE_MODE mode, PuzzleType type) {
        
        // Throws if mode or type is null, before any field is set.
        Validate.notNull(mode, "mode was null!");
        Validate.notNull(type, "type was null!");
        
        this.mode = mode;
        this.type = type;
        this.puzzleController = PuzzleControllerImp.initializeController(this, type, mode);
        // Resets the controller's round state before the notification checks run.
        this.puzzleController.resetRoundRepetitionAndPracticeId();
        
        if(puzzleController.shouldShowRateAppNotification()) {
            puzzleController.createRateAppNotification(this);
		}
        
        if(puzzleController.shouldShowGoogleNotification()) {
        	puzzleController.createGoogleNotification(this);
        }
	}
	
	protected void offsetGameTime(long offset) {
		this.puzzleController.offsetGameTimer(offset);
	}
	
	public void resetGameTime() {
		this.puzzleController.resetGameTimer();
	}
	
	public void skip(boolean realSkip) {
		this.puzzleController.skip(this, realSkip);
	}
	
	public void resetStartTouchingSolutionTime() {
		this.puzzleController.setTouchedSolutionTimeToNow();
	}
	
	protected void startTouchingSolution(int selectedIndex) {
		// no-op by default, subclasses may override
	}
	
	// =============================================
	// Getter & Setter
	// =============================================

	@Override
	public PuzzleControllerImp getController() {
		// Narrows the base getter, so sendFeedbackMail and the course button use the puzzle
		// controller. Returns null before init. Throws ClassCastException if puzzleController is
		// some other PuzzleController. onBackPressed and onResume still use the base controller
		// field.
		return (PuzzleControllerImp) this.puzzleController;
	}
}
