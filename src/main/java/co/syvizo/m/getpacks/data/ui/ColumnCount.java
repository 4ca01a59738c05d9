/*
 * Picks how many items a browsing row holds. Full uses the tablet or phone per-row constant,
 * depending on the screen, and Single always uses the single-column constant.
 */
package co.syvizo.m.getpacks.data.ui;

import android.content.Context;

import co.syvizo.m.application.util.ScreenUtils;
import co.syvizo.m.getpacks.browsing.ConstantsBrowsingPage;

public enum  ColumnCount
{
    Full()
    {
        @Override
        public int getColumnCount(Context context)
        {
            if (ScreenUtils.isTablet(context))
            {
                return  ConstantsBrowsingPage.ITEMS_PER_ROW_TABLET;
            }
            else
            {
                return ConstantsBrowsingPage.ITEMS_PER_ROW_PHONE;
            }
        }
    },

    Single()
    {
        @Override
        public int getColumnCount(Context context)
        {
            return ConstantsBrowsingPage.SINGLE_COLUMN;
        }
    }

    ;

    /**
     * Each constant supplies its own count; only Full reads the Context, to detect a tablet.
     */
    public abstract int getColumnCount(Context context);
}
