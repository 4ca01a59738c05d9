/*
 * Outcome of the knowledge down sync, created only through static factories that map each case
 * onto a Result: Disabled, Error or Success.
 */
package co.syvizo.m.alg.knowledge.spice;

import co.syvizo.m.application.async.AsyncIdentifier;
import co.syvizo.m.application.async.AsyncResponse;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;

public class VocabularyKnowledgeDownSyncResponse extends AsyncResponse {

	protected VocabularyKnowledgeDownSyncResponse(Result result) {
		super(result);
	}

	public static VocabularyKnowledgeDownSyncResponse forDisabled() {
		return new VocabularyKnowledgeDownSyncResponse(Result.Disabled);
	}

	public static VocabularyKnowledgeDownSyncResponse forErrorInMerge() {
		return new VocabularyKnowledgeDownSyncResponse(Result.Error);
	}

	/**
	 * The exception is not kept; the response holds Error just as for a merge failure.
	 */
	public static VocabularyKnowledgeDownSyncResponse forException(RestClientSendException e) {
		return new VocabularyKnowledgeDownSyncResponse(Result.Error);
	}

	public static VocabularyKnowledgeDownSyncResponse forSuccess() {
		return new VocabularyKnowledgeDownSyncResponse(Result.Success);
	}

	@Override
	public AsyncIdentifier getIdentifier() {
		return AsyncIdentifier.VocabularyKnowledgeDownSync;
	}

}
