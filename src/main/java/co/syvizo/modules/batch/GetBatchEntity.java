/*
 * GET sub-request with no body, whose validation always returns an empty string.
 */
package co.syvizo.modules.batch;

public class GetBatchEntity extends BatchEntity {

    protected GetBatchEntity(String relative_uri) {
        super("GET", relative_uri);
    }

    @Override
    public String runPreSyncValidation() {
        return "";
    }
}
