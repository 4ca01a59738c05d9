/*
 * Base for intent-packable requests that carry a JSON-serialized origin, Other by default;
 * setSource returns this for chaining.
 */
package co.syvizo.m.application.misc;

import co.syvizo.m.application.intents.IntentPackable;

import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class Wish implements IntentPackable
{
    @JsonProperty
    public WishSource source = WishSource.Other;

    public boolean isUserSource() {
        return source == WishSource.User;
    }

    public Wish setSource(WishSource source)
    {
        this.source = source;
        return this;
    }
}
