/*
 * Holds per-item state shared by request body data classes: a dirty flag that starts true, a
 * deleted flag, two long time values that start at zero, and a client id that starts at -2. The
 * accessors are protected, so only subclasses and this package can read or change these values.
 */
package co.syvizo.m.home.quizlet.new_api.queries;

public abstract class AbstractBodyData {

    protected boolean dirty = true;
    protected boolean isDeleted = false;
    protected long timestamp = 0;
    protected long lastModified = 0;
    protected int clientId = -2;

    protected int getClientId() {
        return clientId;
    }

    protected long getLastModified() {
        return lastModified;
    }

    protected long getTimestamp() {
        return timestamp;
    }

    protected boolean isDeleted() {
        return isDeleted;
    }

    protected boolean isDirty() {
        return dirty;
    }

    protected void setClientId(int clientId) {
        this.clientId = clientId;
    }

    protected void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    protected void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    protected void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    protected void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
