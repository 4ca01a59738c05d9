/*
 * Keeps the text set from outside in fullText and, after each layout, asks an
 * EllipsizeMiddleStrategy for the version that fits, showing it only when it differs from the text
 * on screen. The line limit and line spacing passed to the setters are copied into fields because
 * the strategy is built from them. The programmaticChange flag lets the view's own setText pass
 * through without replacing the stored full text.
 */
package co.syvizo.m.ui.ellipsizetext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.m.ui.ellipsizetext.strategies.EllipsizeMiddleStrategy;
import co.syvizo.m.ui.ellipsizetext.strategies.EllipsizeStrategy;

/**
 * A TextView that shortens text which does not fit by cutting words out of its middle.
 */
public class EllipsizingTextView extends TextView
{
    /**
     * Never null, so onLayout can always read its length.
     */
    private CharSequence fullText = "";
    /**
     * True only while onLayout puts the shortened text in.
     */
    private boolean programmaticChange;
    /**
     * MAX_VALUE means setMaxLines was never called with a limit.
     */
    private int maxLines = Integer.MAX_VALUE;
    private float lineSpacingMult = 1.0f;
    private float lineAddVertPad = 0.0f;

    public EllipsizingTextView(Context context)
    {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Without a line limit the text is cut to the lines that fit the view's height.
     */
    public boolean ellipsizingLastFullyVisibleLine()
    {
        return maxLines == Integer.MAX_VALUE;
    }

    @Override
    public void setMaxLines(int maxLines)
    {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
    }

    @Override
    public void setLineSpacing(float add, float mult)
    {
        super.setLineSpacing(add, mult);
        this.lineAddVertPad = add;
        this.lineSpacingMult = mult;
    }

    @Override
    public void setText(CharSequence text, BufferType type)
    {
        if (!programmaticChange)
        {
            // A null text is stored as empty, which onLayout then skips.
            fullText = text == null ? "" : text;
        }
        super.setText(text, type);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Room for text, e.g. measured 300 with padding 16 and 16 gives 268; zero or less leaves
        // nothing to fit into.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0 || fullText.length() == 0)
        {
            return;
        }
        EllipsizeStrategy strategy = new EllipsizeMiddleStrategy(maxLines, lineSpacingMult, lineAddVertPad, this,
                new EllipsizeMiddleStrategy.SpaceSplitter());
        CharSequence shown = strategy.processText(fullText);
        // Plain strings are compared, so a layout yielding the same text sets nothing again.
        if (!shown.toString().equals(getText().toString()))
        {
            // The single-argument setText reaches setText(text, type) with the flag raised, so
            // fullText stays whole.
            programmaticChange = true;
            setText(shown);
            programmaticChange = false;
        }
    }
}
