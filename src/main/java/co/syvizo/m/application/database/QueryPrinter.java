/*
 * main builds and prints to standard output one SQL statement that links each non-deleted pack to
 * the section whose title matches the pack's title.
 */
package co.syvizo.m.application.database;

import java.util.Calendar;

public class QueryPrinter {

	public static void main(String[] args) {
		String s = createInsertStatementWithoutParentSection();
		print(s);
	}

	private static String createInsertStatementWithoutParentSection() {

		final Calendar calendar = Calendar.getInstance();
		final long now = System.currentTimeMillis();
		// Both offsets are in milliseconds, and their sum becomes localTimeOffset; for example, a
		// one-hour zone offset plus one hour of DST gives 7200000.
		final int dst_offset = calendar.get(Calendar.DST_OFFSET);
		final int zone_offset = calendar.get(Calendar.ZONE_OFFSET);

		StringBuilder builder = new StringBuilder();
		// Both section and orderId take the same title-matched section id; createdAt_device is
		// now, while updatedAt_device and synchronizedAt are 0.
		builder
			.append("INSERT INTO pack_section ")
					// Columns
			.append("(pack, section, orderId, ")
			.append("createdAt_device, updatedAt_device, synchronizedAt, localTimeOffset")
			.append(") ")

			.append("SELECT DISTINCT p._id, ")
			.append("(SELECT s._id FROM sections as s, packs as p2 WHERE p2._id = p._id AND p2.title = s.title), ")
			.append("(SELECT s._id FROM sections as s, packs as p2 WHERE p2._id = p._id AND p2.title = s.title),")

			.append(now).append(", ").append(0).append(", ").append(0).append(", ")
			.append(zone_offset + dst_offset).append(" ")
			.append("FROM packs as p ")
			.append("WHERE p.isDeleted = 0");

		return builder.toString();
	}

	private static void print(String s) {
		System.out.println(s);
	}


}
