package co.syvizo.view.puzzleview;

import android.util.SparseArray;
import android.view.View;

import co.syvizo.view.controller.OnStateChangedListener;

/**
 * Interface Class for being able to group the Postmath Concept and the default Unlock Mechanic under one Roof
 */
public interface PuzzleView {

    /**
     * Implements add solution mechanics, in case of PostMath View, everything is wrapped inside a holder, while in normal mode only the string is enough
     * It is assumed that the solutionText is always at position 0
     * @param rightSolution
     * @param solutionContainer
     */
    void addSolution(int rightSolution, SparseArray<String> solutionContainer);

    /**
     * Remove all solutions that have been added
     */
    void clearSolutions();

    /**
     * Enable All Solutions that have been added
     * @param enable
     */
    void enableAllSolutions(boolean enable);

    /**
     * Enable a specific solution, used to provide feedback and to disable an incorrect solution or the whole puzzle view
     * @param solutionId
     * @param enable
     */
    void enableSolution(int solutionId, boolean enable);

    /**
     * Find a solutionpoint using coordinates.
     * @param rawX
     * @param rawY
     * @param lastPoint The Last point found. If given, only this point can be returned; if null, any point in bounds can be returned
     * @return
     */
    View findSolutionPoint(float rawX, float rawY, View lastPoint);

    /**
     * Returns the current height of the view
     * @return
     */
    int getHeight();

    /**
     * Internal method not always necessary to be present.
     * @return
     */
    long getOnTouchedSolutionTime();

    /**
     * Internal method not always necessary to be present.
     * @return
     */
    long getPresentedPuzzleTime();

    /**
     * Return the View, rather the PuzzleView itself. This might be necessary to gather touch events, as well as to determine boundaries
     * @return
     */
    View getView();

    /**
     * Returns the current width of the view
     * @return
     */
    int getWidth();

    /**
     * Returns true if the puzzleview is enabled
     * @return
     */
    boolean isEnabled();

    /**
     * Check if Coordinates are in bounds of the given solutionview. Necessary for internal determination
     * @param solutionView
     * @param rawX
     * @param rawY
     * @return
     */
    boolean isInBounds(View solutionView, float rawX, float rawY);

    /**
     * Return true, if the puzzle is touchable
     * @return
     */
    boolean isTouchable();

    /**
     * Callback if the view has finished arranging its elements
     */
    void onFinishedArranging();

    /**
     * Internal method not always necessary to be present.
     */
    void onTouchedSolution();

    /**
     * Internal method not always necessary to be present.
     */
    void postRearrange();

    /**
     * Internal method not always necessary to be present.
     */
    void rearrangeSolutions();

    /**
     * Enable or disable the puzzle view.
     * @param enabled
     */
    void setEnabled(boolean enabled);

    /**
     * Set the callback for an listener that will be notified when states change. See OnStateChangedListener for further informations
     */
    void setOnStateChangedListener(OnStateChangedListener listener);

    /**
     * Sets whether the puzzle is touchable
     * @param touchable
     */
    void setTouchable(boolean touchable);

    /**
     *  Method used when a Solution is dragged
     * @param x
     * @param y
     * @param action
     * @param solutionIndex
     */
    void solutionChangedPosition(float x, float y, int action, int solutionIndex);
}
