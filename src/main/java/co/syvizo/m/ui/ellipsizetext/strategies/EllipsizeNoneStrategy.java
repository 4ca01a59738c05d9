/*
 * createEllipsizedText returns its input unchanged; the base receives zero limits and no view.
 */
package co.syvizo.m.ui.ellipsizetext.strategies;

public class EllipsizeNoneStrategy extends EllipsizeStrategy {

    public EllipsizeNoneStrategy() {
        super(0, 0, 0, null);
    }

    @Override
    protected CharSequence createEllipsizedText(CharSequence text) {
        return text;
    }
}
