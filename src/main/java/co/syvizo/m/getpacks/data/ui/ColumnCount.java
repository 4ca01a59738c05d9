package co.syvizo.m.getpacks.data.ui;

import android.content.Context;

import co.syvizo.m.application.util.ScreenUtils;

/**
 * Grid column count per layout: Full gives 3 on tablets and 2 otherwise, Single always 1.
 */
public enum  ColumnCount
{
    Full()
    {
        @Override
        public int getColumnCount(Context context)
        {
            if (ScreenUtils.isTablet(context))
            {
                return  3;
            }
            else
            {
                return 2;
            }
        }
    },

    Single()
    {
        @Override
        public int getColumnCount(Context context)
        {
            return 1;
        }
    }

    ;

    public abstract int getColumnCount(Context context);
}
