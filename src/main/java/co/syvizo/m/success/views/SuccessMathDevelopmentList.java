/*
 * Lists one chart card for each installed math pack that already has recorded math rounds.
 * loadData runs from onFinishInflate, outside the layout editor only. It walks
 * PackDao.getInstalledMathPacks() and inflates a MathChartView for each qualifying pack. Each card
 * is attached to its pack, given a 2 dp elevation and appended in pack order.
 */
package co.syvizo.m.success.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.round_dao.PuzzleMathRoundDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.exceptions.NullPackException;
import co.syvizo.m.application.util.PixelUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.success.graph.MathChartView;

public class SuccessMathDevelopmentList extends LinearLayout
{
    public SuccessMathDevelopmentList(Context context)
    {
        super(context);
    }

    public SuccessMathDevelopmentList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SuccessMathDevelopmentList(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    private void loadData()
    {
        Iterable<Pack> packs = PackDao.getInstalledMathPacks();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Converted once outside the loop and reused for every card.
        float cardElevation = PixelUtils.dpToPx_X(2, getContext());
        for(Pack pack : packs)
        {
            PuzzleType type = pack.getPuzzleType();
            // A pack without a puzzle type is reported through ExceptionHandler and skipped, so
            // the rest of the list still loads; packs whose type has no rounds get no card either.
            if(type == null)
            {
                ExceptionHandler.logAndSendException(new NullPackException("type == null"));
            }
            else if(PuzzleMathRoundDao.hasAny(type))
            {
                MathChartView view = (MathChartView) inflater.inflate(R.layout.success_math_chart, this, false);
                view.attach(pack);
                view.setCardElevation(cardElevation);
                addView(view);
            }
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        if(!isInEditMode())
        {
            loadData();
        }
    }
}
