/*
 * Abstract base for wish objects that records, as a JSON property, where the wish came from; the
 * source defaults to Other, is set through a chainable setter, and can be tested for User.
 */
package co.syvizo.a.comm.misc;

import co.syvizo.a.intents.IntentPackable;

import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class Wish implements IntentPackable
{
    @JsonProperty
    public WishSource source = WishSource.Other;

    public Wish setSource(WishSource from)
    {
        this.source = from;
        return this;
    }

    public boolean isUserSource()
    {
        return source == WishSource.User;
    }
}
