/*
 * Result of the knowledge column backfill: NotRequired when the migration flag is already set,
 * Success after a run, identified as KnowledgeColumnCalculation.
 */
package co.syvizo.m.application.requests;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class KnowledgeColumnsCalculationResponse extends AsyncResponse {

    //region Constructor
    private KnowledgeColumnsCalculationResponse(Result result) {
        super(result);
    }
    //endregion

    //region static Methods
    public static KnowledgeColumnsCalculationResponse forNotRequired() {
        return new KnowledgeColumnsCalculationResponse(Result.NotRequired);
    }

    public static KnowledgeColumnsCalculationResponse forSuccess() {
        return new KnowledgeColumnsCalculationResponse(Result.Success);
    }
    //endregion

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.KnowledgeColumnCalculation;
    }
}
