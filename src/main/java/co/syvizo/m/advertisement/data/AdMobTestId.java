/*
 * Wraps a single AdMob test id string; UNKNOWN is the shared instance whose id is null.
 */
package co.syvizo.m.advertisement.data;

public class AdMobTestId {

    public static final AdMobTestId UNKNOWN = new AdMobTestId(null);

    public final String id;

    public AdMobTestId(String id) {
        this.id = id;
    }
}
