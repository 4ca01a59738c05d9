/*
 * Result of a recommendation run, combining the base success or error result with a type that
 * names which path ended the run. Three of the four factories report Error and only forSuccess
 * reports Success, so callers need type to tell the error cases apart.
 */
package co.syvizo.m.synchronization.down;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class RecommendationResponse extends AsyncResponse
{
    /**
     * Set once by the private constructor, so it can only come from one of the factory methods.
     */
    private final Type type;

    public enum Type
    {
        NullSection,
        EmptySection,
        Exception,
        Success
    }

    private RecommendationResponse(Type type, Result result) {
        super(result);
        this.type = type;
    }

    public static RecommendationResponse forNullSection()
    {
        return new RecommendationResponse(Type.NullSection, Result.Error) ;
    }

    public static RecommendationResponse forEmptySection()
    {
        return new RecommendationResponse(Type.EmptySection, Result.Error) ;
    }

    public static RecommendationResponse forException(Exception exception)
    {
        return new RecommendationResponse(Type.Exception, Result.Error) ;
    }

    public static RecommendationResponse forSuccess()
    {
        return new RecommendationResponse(Type.Success, Result.Success) ;
    }

    @Override
    public AsyncIdentifier getIdentifier()
    {
        // Lets async handling tell this response apart from other job types.
        return AsyncIdentifier.Recommendation;
    }
}
