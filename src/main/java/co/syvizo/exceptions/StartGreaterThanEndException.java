/*
 * Checked exception recording the start and end positions, the active start positions, the item
 * count and the calling class. It also chains the given throwable as cause.
 */
package co.syvizo.exceptions;

public class StartGreaterThanEndException extends Exception {
	
	public StartGreaterThanEndException(int startPosition, int endPosition,
										int currentActiveStartPositions,
										int currentActiveKnowledgeSize,
										Class<?> callingClass,
										Throwable throwable) {
		// For example, start 5, end 2, 3 active starts, 10 items and a calling class Foo give
		// "start = 5, end = 2, activeStartPositions = 3, numberOfItems = 10, callingClass = Foo".
		super(
				"start = " + startPosition + ", " + 
				"end = " + endPosition + ", " + 
				"activeStartPositions = " + currentActiveStartPositions + ", " +
				"numberOfItems = " + currentActiveKnowledgeSize + ", " +
				"callingClass = " + callingClass.getSimpleName(), 
				throwable
		);		
	}

}
