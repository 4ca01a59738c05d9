/*
 * Contract shared by elements sent from the server: a validity check, a setter that replaces the
 * target, and a check for a non-null, valid target.
 */
package co.syvizo.m.getpacks.data.api;

import co.syvizo.m.getpacks.data.api.json.Target;

/**
 * Element from our server
 */
public interface JsonElement {

    public boolean isValid();

    public void setTargetFix(Target target);

    public boolean hasNonNullAndValidTarget();

}
