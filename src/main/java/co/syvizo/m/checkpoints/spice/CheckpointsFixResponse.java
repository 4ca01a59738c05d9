/*
 * Carries the outcome of the checkpoint fix request. Three factories map to the Error, NotRequired
 * and Success results, and every instance reports the CheckpointFix identifier.
 */
package co.syvizo.m.checkpoints.spice;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class CheckpointsFixResponse extends AsyncResponse
{

    public CheckpointsFixResponse(Result result)
    {
        super(result);
    }

    public static CheckpointsFixResponse forError()
    {
        return new CheckpointsFixResponse(Result.Error);
    }

    public static CheckpointsFixResponse forNotRequired()
    {
        return new CheckpointsFixResponse(Result.NotRequired);
    }

    public static CheckpointsFixResponse forSuccess()
    {
        return new CheckpointsFixResponse(Result.Success);
    }

    @Override
    public AsyncIdentifier getIdentifier()
    {
        return AsyncIdentifier.CheckpointFix;
    }
}
