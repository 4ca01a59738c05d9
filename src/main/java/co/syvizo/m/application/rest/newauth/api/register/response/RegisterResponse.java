/*
 * Holds the registration reply on top of the shared response fields. Jackson fills the numeric id
 * and the private key from the JSON keys named in the annotations, and only the id has a setter.
 */
package co.syvizo.m.application.rest.newauth.api.register.response;

import co.syvizo.m.application.rest.newauth.api.BasicResponse;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RegisterResponse extends BasicResponse {

    @JsonProperty("id")
    private int id;

    @JsonProperty("privateKey")
    private String privateKey;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    /**
     * Prints a fixed placeholder instead of the key, so logging this object never writes the key
     * itself.
     */
    @Override
    public String toString() {
        return "RegisterResponse{" +
                "id=" + id +
                ", privateKey=' REMOVED_FROM_LOG'" +
                " } " + super.toString();
    }

    public boolean hasNoPrivateKey() {
        if (this.privateKey == null || this.privateKey.isEmpty()) {
            return true;
        }

        return false;
    }
}
