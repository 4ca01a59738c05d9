package co.syvizo.m.classroom.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Vertical list of the sections a class can be created from; its adapter is a
 * ClassCreationSectionsAdapter.
 */
public class ClassCreationSectionsRecyclerView extends RecyclerView
{
    public ClassCreationSectionsRecyclerView(Context context)
    {
        this(context, null);
    }

    public ClassCreationSectionsRecyclerView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ClassCreationSectionsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Without a layout manager a RecyclerView lays out nothing.
        setLayoutManager(new LinearLayoutManager(context));
    }
}
