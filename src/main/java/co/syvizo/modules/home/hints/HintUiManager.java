/*
 * Turns a hint identifier into a view. createHintData picks the HintData subclass for the
 * identifier. tryCreateHintView then fires the showHint analytics event and has that data object
 * inflate its own view in the parent's context. If the data is missing but the parent is present,
 * it returns a text view naming the hint; if the parent is gone, it returns null.
 */
package co.syvizo.modules.home.hints;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.database.dao.PackRecommendationDao;
import co.syvizo.modules.analytics.events.HomeWidgetEvent;
import co.syvizo.modules.home.hints.data.HintData;
import co.syvizo.modules.home.hints.data.HintDataTypeA;
import co.syvizo.modules.home.hints.data.HintDataV522;
import co.syvizo.modules.home.hints.data.HintDataV523;
import co.syvizo.modules.home.hints.data.HintDataV524;
import co.syvizo.modules.home.hints.data.HintDataV525;
import co.syvizo.modules.home.hints.data.HintDataV526;
import co.syvizo.modules.home.hints.data.HintDataV527;
import co.syvizo.modules.home.hints.data.HintDataV528;
import co.syvizo.modules.home.hints.data.HintDataV529;
import co.syvizo.modules.home.hints.data.HintDataV530;
import co.syvizo.modules.home.hints.data.HintDataV531;
import co.syvizo.modules.home.hints.data.HintDataV532;
import co.syvizo.modules.home.hints.data.HintDataV533;
import co.syvizo.modules.home.hints.data.HintDataV534;
import co.syvizo.modules.home.hints.data.HintDataV535;
import co.syvizo.modules.home.hints.data.HintDataV536;
import co.syvizo.modules.home.hints.data.HintDataV537;
import co.syvizo.modules.home.hints.data.HintDataV538;
import co.syvizo.modules.home.hints.data.HintDataV559Hint10WithPackRecommendation;
import co.syvizo.modules.log.LLog;

import java.lang.ref.WeakReference;

public class HintUiManager
{
    private static final LLog LOG = LLog.getLogger(HintUiManager.class);

    /**
     * Runs on HintLoader's background thread, so the data constructors and the DAO lookups made in
     * createHintData and in HintDataV523's initializer run there too.
     */
    public static View tryCreateHintView(HintIdentifier id, WeakReference<ViewGroup> weakParent)
    {
        ViewGroup parent = weakParent.get();
        HintData hintData = createHintData(id);
        View view;

        // One branch handles both failures. If the parent is still present, a missing data object
        // still yields a visible text view, so the slot is not left empty. If the parent has been
        // collected, null is returned.
        if (hintData == null || parent == null)
        {
            LOG.e("Could not find " + id);

            if (parent != null)
            {
                TextView noView = new TextView(parent.getContext());
                noView.setText("No view found for " + id.name());
                view = noView;
            }
            else
            {
                view = null;
            }

        }
        else
        {
            // The showHint event is sent before inflation, so it is recorded even if
            // createHintView then throws.
            new HomeWidgetEvent().showHint(hintData);
            view = hintData.createHintView(parent.getContext(), parent);
        }


        return view;
    }

    /**
     * Each constant gets its own subclass, except six teasers that share HintDataTypeA, which
     * switches on the identifier it is given. Every current constant has a case, so default is
     * reached only by a constant that has none.
     */
    private static HintData createHintData(HintIdentifier id)
    {
        HintData enumCandidate;

        switch (id)
        {
            case H01_KeepGoing:
                enumCandidate = new HintDataV522();
                break;

            case H02_Activity:
            case H04_LsExt:
            case H05_Place:
            case H07_RevTTS:
            case H15_PracticeTeaser:
            case H20_Forum:
                enumCandidate = new HintDataTypeA(id);
                break;

            case H03_App:
                enumCandidate = new HintDataV527();
                break;

            case H06_UpdateTeaser:
                enumCandidate = new HintDataV535();
                break;

            case H08_Progress:
                enumCandidate = new HintDataV532();
                break;

            case H09_OutOfItems:
                enumCandidate = new HintDataV536();
                break;

            case H10_OutOfItemsNoMath:
                // H10 uses the pack-recommendation variant only while PackRecommendationDao
                // reports a buffered recommendation; otherwise it uses HintDataV531.
                boolean hasBufferedRecommendation = PackRecommendationDao.hasBufferedRecommendation();

                if (hasBufferedRecommendation)
                {
                    enumCandidate = new HintDataV559Hint10WithPackRecommendation();
                }
                else
                {
                    enumCandidate = new HintDataV531();
                }
                break;

            case H11_GreatProgress:
                enumCandidate = new HintDataV537();
                break;

            case H12_NothingToLearn:
                enumCandidate = new HintDataV525();
                break;

            case H13_Welcome:
                enumCandidate = new HintDataV530();
                break;

            case H14_AllDeactivated:
                enumCandidate = new HintDataV526();
                break;

            case H16_StickWithIt:
                enumCandidate = new HintDataV529();
                break;

            case H17_LogInTeaser:
                enumCandidate = new HintDataV533();
                break;



            case H18_PremiumTeaser:
                enumCandidate = new HintDataV528();
                break;

            case H19_RatePlay:
                enumCandidate = new HintDataV524();
                break;

            case H21_Creator:
                enumCandidate = new HintDataV534();
                break;

            case H22_RatePack:
                enumCandidate = new HintDataV523();
                break;

            case H23_Checkpoint:
                enumCandidate = new HintDataV538();
                break;

            // Returning null makes tryCreateHintView fall back to its placeholder text view.
            default:
                LOG.e("Not defined yet " + id);
                enumCandidate = null;
                break;
        }

        return enumCandidate;
    }

}
