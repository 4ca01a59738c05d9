package co.syvizo.m.home.quizlet.new_api.response;

/**
 * For payloads without models, where assignModels has nothing to filter or link.
 */
public class EmptyResponse implements IResponse {
    @Override
    public void assignModels() {
        // Nothing to do here!
    }
}
