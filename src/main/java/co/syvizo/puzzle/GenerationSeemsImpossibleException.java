package co.syvizo.puzzle;

/**
 * Simple exception signaling that a puzzle could not be generated at time.
 */
public class GenerationSeemsImpossibleException extends Exception {
	private static final long	serialVersionUID	= 1L;

	/**
	 * This is a checked exception, so callers must catch or declare it.
	 */
	public GenerationSeemsImpossibleException(String detailMessage) {
		super(detailMessage);
	}
}
