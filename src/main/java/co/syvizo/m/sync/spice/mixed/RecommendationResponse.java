/*
 * Records how a recommendation fetch ended: a Type for the exact outcome plus the generic Result.
 * Only Success maps to Result.Success, and the other four types map to Result.Error.
 */
package co.syvizo.m.sync.spice.mixed;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class RecommendationResponse extends AsyncResponse {

    /**
     * Set once in the constructor by the matching factory method.
     */
    private final Type type;

    public enum Type
    {
        NullResponse, NullSection,
        EmptySection,
        Exception,
        Success;
    }

    private RecommendationResponse(Type type, AsyncResponse.Result result)
    {
        super(result);
        this.type = type;
    }

    public static RecommendationResponse forNullResponse()
    {
        return new RecommendationResponse(Type.NullResponse, AsyncResponse.Result.Error);
    }

    public static RecommendationResponse forNullSection()
    {
        return new RecommendationResponse(Type.NullSection, AsyncResponse.Result.Error);
    }

    public static RecommendationResponse forEmptySection()
    {
        return new RecommendationResponse(Type.EmptySection, AsyncResponse.Result.Error);
    }

    /**
     * The exception argument is not stored; only the Exception type records that one occurred.
     */
    public static RecommendationResponse forException(Exception e)
    {
        return new RecommendationResponse(Type.Exception, AsyncResponse.Result.Error);
    }

    public static RecommendationResponse forSuccess()
    {
        return new RecommendationResponse(Type.Success, AsyncResponse.Result.Success);
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.Recommendation;
    }
}
