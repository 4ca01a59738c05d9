package co.syvizo.m.practice.scope;

/**
 * Filter of a scope.
 * Filters items of a scope by attribute.
 *
 * @see co.syvizo.m.practice.scope.Scope
 */
public enum ScopeFilter
{
    ALL_PACKS,
    /**
     * Restricts the pack-offset subqueries in ScopeDao to packs with isTtsDisabled = 0.
     */
    ONLY_TTS_ENABLED;
}
