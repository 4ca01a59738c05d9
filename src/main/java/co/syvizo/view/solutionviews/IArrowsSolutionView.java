/*
 * Lets a solution view report and set whether arrow hints stay on screen instead of fading out.
 */
package co.syvizo.view.solutionviews;

public interface IArrowsSolutionView {

    boolean isHoldArrows();
    public void setHoldArrows(boolean isHoldArrows) ;

}
