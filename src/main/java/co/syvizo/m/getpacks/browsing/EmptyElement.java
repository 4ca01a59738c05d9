/*
 * Placeholder element with no content that always reports itself valid with a valid target and
 * spans the column count given to its constructor, ignoring the context.
 */
package co.syvizo.m.getpacks.browsing;

import android.content.Context;

import co.syvizo.m.getpacks.data.api.json.Element;
import co.syvizo.m.getpacks.data.ui.JsonViewElementType;

public class EmptyElement extends Element {

    /**
     * The initial 1 is always overwritten by the constructor's argument.
     */
    private int colSpan = 1;

    public EmptyElement(int colSpan) {
        this.colSpan = colSpan;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String tryGetError() {
        return "NO ERROR";
    }

    @Override
    public boolean hasNonNullAndValidTarget() {
        return true;
    }

    @Override
    public int getColumnCount(Context context) {
        return this.colSpan;
    }

    @Override
    public JsonViewElementType getViewElementType() {
        return JsonViewElementType.Empty;
    }
}
