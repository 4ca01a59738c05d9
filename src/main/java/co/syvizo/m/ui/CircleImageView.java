package co.syvizo.m.ui;

import android.content.Context;
import android.util.AttributeSet;

import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;

/**
 * The circled header image of the pack and section screens: shows the icon of the attached data.
 */
public class CircleImageView extends co.syvizo.m.ui.circle.CircleImageView
{
    public CircleImageView(Context context)
    {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void attachData(Pack pack)
    {
        bind(pack);
    }

    public void attachData(Section section)
    {
        bind(section);
    }
}
