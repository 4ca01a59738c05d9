/*
 * Batch sub-request with the method fixed to GET and no body.
 */
package co.syvizo.m.synchronization.batch;

public class GetBatchEntity extends BatchEntity {

    protected GetBatchEntity(String relative_uri)
    {
        super("GET", relative_uri);
    }

    @Override
    public void verifyObject() {
        // no body --> no verification
    }
}
