/*
 * Result of the pack updated-at fill: an AsyncResponse tagged with the PackUpdatedAtFill
 * identifier that carries total, unchanged and updated pack counts. forNotRequired fills only the
 * total, while forSuccess takes all three counts from the caller.
 */
package co.syvizo.m.application.requests;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;

public class PackUpdatedAtFillResponse extends AsyncResponse {

    private int packsTotal;

    /**
     * Both counts stay zero when the response is built through forNotRequired or the two-argument
     * constructor.
     */
    private int packsUnchanged;
    private int packsUpdated;

    protected PackUpdatedAtFillResponse(Result result, int packsTotal) {
        this(result, packsTotal, 0, 0);
    }

    public PackUpdatedAtFillResponse(Result result, int packsTotal, int packsUnchanged, int packsUpdated) {
        super(result);
        this.packsTotal = packsTotal;
        this.packsUnchanged = packsUnchanged;
        this.packsUpdated = packsUpdated;
    }

    public static PackUpdatedAtFillResponse forNotRequired(int packsTotal) {
        return new PackUpdatedAtFillResponse(Result.NotRequired, packsTotal);
    }

    public static PackUpdatedAtFillResponse forSuccess(int packsTotal, int packsUnchanged, int packsUpdated) {
        return new PackUpdatedAtFillResponse(Result.Success, packsTotal, packsUnchanged, packsUpdated);
    }

    @Override
    public AsyncIdentifier getIdentifier() {
        return AsyncIdentifier.PackUpdatedAtFill;
    }
}
