package co.syvizo.database;

import android.text.TextUtils;

/**
 * Utility class that performs some specific tasks that are needed
 * for the creation of some queries.
 */
public final class QueryUtilities
{
	/**
	 * Hide implicit constructor since nobody over there needs to know 
	 * that we are a class in real.
	 */
	private QueryUtilities() {

	}
	
	/**
	 * Creates an SQLite-String of list items. This is a bracket-frame
	 * in which there is a comma-separated string of entries, that should
	 * be an integer list.
	 * If you want to have a string list instead please use {@link QueryUtilities#createSqlListOfStrings(Iterable)}
	 * @param iterableOfNumbers
	 * The list that should be <code>sqlified</code>. If <code>null</code>,
	 * only the empty brackets are returned.
	 * @return
	 * The string list of the elements where they are embedded as a bracket eclosure.
	 */
	public static String createSqlStringOfIntegerList (final Iterable<Integer> iterableOfNumbers) {
		StringBuilder sb = new StringBuilder();
		// Example: [1, 2, 3] gives "(1, 2, 3)". Both null and an empty iterable give "()".
		sb.append("(");
		
		if (iterableOfNumbers != null) {
			String newString = createCommaSeparatedStringFromIntegers(iterableOfNumbers);
			sb.append(newString);
		}
		sb.append(")");
		return sb.toString();
	}
	
	private static String createCommaSeparatedStringFromIntegers (final Iterable<Integer> iterableOfNumbers) {
		// Each element goes through string conversion, so a null element appears as the text null.
		return TextUtils.join(", ", iterableOfNumbers);
	}
	
	/**
	 * Creates an SQLite-String of list items. This is a bracket-frame
	 * in which there is a comma-separated string of entries. This is the same
	 * as {@link QueryUtilities#createSqlStringOfIntegerList(Iterable)} but
	 * with single quotes (i.e. '), as it is used in SQLite - strings for every
	 * element of the iterable. This will result in a string like ('a', 'b', 'c', 'Python!'). 
	 * @param iterableOfStrings
	 * The iterable that should be <code>sqlified</code>. If <code>null</code>,
	 * only the quoted empty brackets are returned.
	 * @return
	 * The string list of the elements where they are embedded as a bracket eclosure
	 * and a single quote character, joined with ', '.
	 */
	public static String createSqlListOfStrings (final Iterable<String> iterableOfStrings) {
		StringBuilder sb = new StringBuilder();
		// Elements are copied verbatim between the quotes. A value containing a single quote ends
		// its literal early, so values must be free of them.
		sb.append("('");
		
		if (iterableOfStrings != null) {
			String newString = createCommaSeparatedStringFromStrings(iterableOfStrings);
			sb.append(newString);
		}
		// Example: ["a", "b"] gives "('a', 'b')". Null or empty gives "('')", which is a list
		// holding one empty string, not an empty list.
		sb.append("')");
		return sb.toString();
	}
	
	private static String createCommaSeparatedStringFromStrings (final Iterable<String> iterableOfStrings) {
		return TextUtils.join("', '", iterableOfStrings);
	}
}
