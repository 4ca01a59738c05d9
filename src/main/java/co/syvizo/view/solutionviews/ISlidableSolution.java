/*
 * Contract for a solution view that reacts to an intersect event and can turn click-to-solve on or
 * off.
 */
package co.syvizo.view.solutionviews;

public interface ISlidableSolution {

	void onIntersectEvent();
	public void setClickToSolve(boolean isClickToSolve);


}
