/*
 * A runtime exception whose message puts the given object description in quotes and states that it
 * equals SyncFlag.NO_SYNC.
 */
package co.syvizo.m.sync.spice.exception;

import co.syvizo.m.sync.misc.SyncFlag;

public class IgnoreSyncFlagInReleaseException extends RuntimeException
{
    public IgnoreSyncFlagInReleaseException(String objectInfo)
    {
        super("\"" + objectInfo + "\" == " + SyncFlag.NO_SYNC + "!");
    }
}
