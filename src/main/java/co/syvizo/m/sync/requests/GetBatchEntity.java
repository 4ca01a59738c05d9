/*
 * A GET batch entry for a relative URI; its verification checks nothing.
 */
package co.syvizo.m.sync.requests;

public class GetBatchEntity extends BatchEntity {

    protected GetBatchEntity(String relativeUri) {
        super("GET", relativeUri);
    }

    @Override
    public void verifyObject() {

    }
}
