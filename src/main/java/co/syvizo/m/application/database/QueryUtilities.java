/*
 * Builds parenthesized SQL value lists, in the form used with IN, from integers or strings.
 */
package co.syvizo.m.application.database;

import android.text.TextUtils;

public final class QueryUtilities {

	private QueryUtilities() {
		super();
	}

	private static String createCommaSeparatedStringFromIntegers(final Iterable<Integer> integers) {
		return TextUtils.join(", ", integers);
	}

	private static String createCommaSeparatedStringFromStrings(final Iterable<String> strings) {
		return TextUtils.join("', '", strings);
	}

	/**
	 * Each string is wrapped in single quotes: [a, b] gives ('a', 'b'), and null or empty input
	 * gives ('').
	 */
	public static String createSqlListOfStrings(final Iterable<String> strings) {
		final StringBuilder builder = new StringBuilder().append("('");
		if (strings != null) {
			builder.append(createCommaSeparatedStringFromStrings(strings));
		}
		builder.append("')");
		return builder.toString();
	}

	/**
	 * Integers are joined unquoted: [1, 2] gives (1, 2), and null or empty input gives ().
	 */
	public static String createSqlStringOfIntegerList(final Iterable<Integer> integers) {
		final StringBuilder builder = new StringBuilder().append("(");
		if (integers != null) {
			builder.append(createCommaSeparatedStringFromIntegers(integers));
		}
		builder.append(")");
		return builder.toString();
	}

}
