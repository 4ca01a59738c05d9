/*
 * Returns the text unchanged; the zeros and null view passed to the base class are never used by
 * this override.
 */
package co.syvizo.a.ui.ellipsizetext.strategies;

/**
 * Does nothing!
 */

public class EllipsizeNoneStrategy extends EllipsizeStrategy {

    public EllipsizeNoneStrategy() {
        super(0,0,0,null);
    }

    @Override
    protected CharSequence createEllipsizedText(CharSequence original) {
        return original;
    }
}
