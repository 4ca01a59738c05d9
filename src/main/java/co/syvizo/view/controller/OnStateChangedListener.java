package co.syvizo.view.controller;

/**
 * Callbacks a view uses to report selection, finished solution animations and moves, and to ask
 * whether a chosen solution is correct.
 */
public interface OnStateChangedListener {

    /**
     * Get called a view started a selection action
     * @param active
     */
    void selectedTarget(boolean active);

    /**
     * Get called a view has finished animations for presented solutions
     */
    void solutionsPresented();

    /**
     *  Get called if a view has been moved
     * @param posX
     * @param posY
     * @param width
     * @param height
     */
    void changedPosition(float posX, float posY, int width, int height);

    /**
     * Ask if the selected item was chosen correct
     * @param decision Decision chosen
     * @param id is for example vocabid or videoid
     * @return true if action was correct
     */
    boolean checkChosenSolution(int decision, long id);
}
