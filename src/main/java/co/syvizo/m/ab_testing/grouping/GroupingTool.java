/*
 * Maps a device ID to a group from 1 to groupCount. It reads the ID as hexadecimal, keeps the low
 * 64 bits, and reduces them modulo the count.
 */
package co.syvizo.m.ab_testing.grouping;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.math.BigInteger;

public class GroupingTool
{
    private static final LLog LOG = LLogImpl.getLogger(GroupingTool.class, true);

    private final String androidId;

    public GroupingTool(String androidId)
    {
        this.androidId = androidId;
    }

    public int getGroup(int groupCount)
    {
        LOG.v("getGroup() with groupCount " + groupCount + " for id: " + androidId);
        // A count of 0 or 1 leaves nothing to split, so it is refused.
        if (groupCount <= 1) {
            throw new IllegalArgumentException("Illegal group count: " + groupCount);
        }

        int group = 1;

        try {
            BigInteger bigInteger = new BigInteger(androidId, 16);

            // Java's % keeps the sign and longValue can be negative, hence abs. For example, ID
            // "1a" is 26, 26 % 3 = 2, giving group 3; a value of -4 gives -1, abs 1, group 2.
            group = (int) (Math.abs(bigInteger.longValue() % groupCount)) + 1;
            LOG.v("Calculated group " + group);
        }
        catch (NumberFormatException e)
        {
            // An ID that is not valid hex is reported and falls back to group 1.
            ExceptionHandler.logAndSendException(e);
            return group;
        }

        return group;
    }
}
