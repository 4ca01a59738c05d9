/*
 * Adds the server-assigned id and private key to the basic response fields.
 */
package co.syvizo.m.comm.rest.api.base;

import co.syvizo.m.comm.rest.api.BasicResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class RegisterResponseBase extends BasicResponse {

    @JsonProperty("id")
    private int id;

    @JsonProperty("privateKey")
    private String privateKey;

    public int getId() {
        return this.id;
    }

    public String getPrivateKey() {
        return this.privateKey;
    }

    /**
     * True for a missing or empty key, and false for any non-empty one.
     */
    public boolean hasNoPrivateKey() {
        return (this.privateKey != null) ? this.privateKey.isEmpty() : true;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // A fixed marker replaces the key so that its value never reaches the logs; the parent's
        // fields follow.
        return "RegisterResponse{" +
                "id=" + id +
                ", " + "privateKey=" + "'" + "REMOVED_FROM_LOG" + "'" + " } " +
                super.toString();
    }
}
