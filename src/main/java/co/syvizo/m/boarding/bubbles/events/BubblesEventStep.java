package co.syvizo.m.boarding.bubbles.events;

/**
 * What the bubbles events read from a step; both step enums (bubbles and bubbles.utils) provide it.
 */
public interface BubblesEventStep
{
    String name();

    int getEnumId();

    String getShortName();
}
