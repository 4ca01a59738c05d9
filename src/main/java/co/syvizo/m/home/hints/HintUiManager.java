/*
 * Builds the home-screen view for one hint identifier. tryCreateHintView resolves the parent from
 * its weak reference and asks createHintData for the matching HintData object. That object
 * inflates its own view using the parent's context, and a show-hint analytics event is sent just
 * before. When the checkpoint dev switch is off, the checkpoint hint yields null. When no data or
 * no parent is available, the method falls back to a text view naming the identifier, or to null
 * if the parent is gone. createHintData is a plain switch from identifier to a new data object,
 * with five identifiers sharing the generic data class.
 */
package co.syvizo.m.home.hints;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.events.HomeWidgetAnalyticsEvent;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.data.H00_Data_Generic;
import co.syvizo.m.home.hints.data.H01_Data;
import co.syvizo.m.home.hints.data.H03_Data;
import co.syvizo.m.home.hints.data.H06_Data;
import co.syvizo.m.home.hints.data.H08_Data;
import co.syvizo.m.home.hints.data.H09_Data;
import co.syvizo.m.home.hints.data.H10_Data;
import co.syvizo.m.home.hints.data.H11_Data;
import co.syvizo.m.home.hints.data.H12_Data;
import co.syvizo.m.home.hints.data.H13_Data;
import co.syvizo.m.home.hints.data.H14_Data;
import co.syvizo.m.home.hints.data.H16_Data;
import co.syvizo.m.home.hints.data.H17_Data;
import co.syvizo.m.home.hints.data.H19_Data;
import co.syvizo.m.home.hints.data.H21_Data;
import co.syvizo.m.home.hints.data.H22_Data;
import co.syvizo.m.home.hints.data.H23_Data;
import co.syvizo.m.home.hints.data.H24_Data;
import co.syvizo.m.home.hints.data.HintData;

import java.lang.ref.WeakReference;

public class HintUiManager {
    private static final LLog LOG = LLogImpl.getLogger(HintUiManager.class);

    /**
     * Returns null when the checkpoint hint is suppressed or the parent has been collected.
     * Otherwise it returns a real hint view or a fallback text view.
     */
    public static View tryCreateHintView(HintIdentifier identifier, WeakReference<ViewGroup> parent)
    {
        View resultView = null;
        // Dereferences the weak reference once, so the parent stays strongly reachable for the
        // rest of this call. It may be null if the group was already collected.
        ViewGroup hardRefParent = parent.get();
        // The data is built before the checkpoint check below, so the H23_Data constructor still
        // runs even when that hint is then suppressed.
        HintData data = createHintData(identifier);

        if(!DevSwitches.CHECKPOINTS.isFeatureEnabled() && identifier == HintIdentifier.H23_Checkpoint)
        {
            // Checkpoint hints are suppressed while the feature is disabled
            LOG.w("!CHECKPOINTS.isFeatureEnabled | identifier == H23_Checkpoint | returning NULL");
            return null;
        }

        // Both are needed: the data supplies the view and the parent supplies the Context. The
        // analytics event is only sent on this path, so fallback views are not counted as shown
        // hints.
        if (data != null && hardRefParent != null) {
            HomeWidgetAnalyticsEvent.create().showHint(data);
            resultView = data.createHintView(hardRefParent.getContext(), hardRefParent);
        }
        else {
            // Reached when the identifier maps to no data, or when the parent was collected; the
            // log does not distinguish the two.
            LOG.e("Could not find " + identifier);
            // Without a parent there is no Context to build even the fallback, so resultView stays
            // null.
            if (hardRefParent != null) {
                TextView noDataFoundText = new TextView(hardRefParent.getContext());
                // For an identifier that hits the default branch of createHintData, the user sees
                // "No view found for " followed by the enum constant's name.
                noDataFoundText.setText("No view found for " + identifier.name());
                resultView = noDataFoundText;
            }
        }


        return resultView;
    }

    /**
     * Returns a fresh object on every call. A null result comes only from the default branch.
     */
    private static HintData createHintData(HintIdentifier identifier) {
        HintData result;

        switch (identifier) {
            case H01_KeepGoing:
                result = new H01_Data();
                break;
            case H03_App:
                result = new H03_Data();
                break;
            case H04_LsExt:
                // H04, H05, H07, H15 and H20 all use H00_Data_Generic, which is given the
                // identifier because it picks its texts, image and actions by switching on it.
                result = new H00_Data_Generic(identifier);
                break;
            case H05_Place:
                result = new H00_Data_Generic(identifier);
                break;
            case H06_UpdateTeaser:
                result = new H06_Data();
                break;
            case H07_RevTTS:
                result = new H00_Data_Generic(identifier);
                break;
            case H08_Progress:
                result = new H08_Data();
                break;
            case H09_OutOfItems:
                result = new H09_Data();
                break;
            case H10_OutOfItemsNoMath:
                result = new H10_Data();
                break;
            case H11_GreatProgress:
                result = new H11_Data();
                break;
            case H12_NothingToLearn:
                result = new H12_Data();
                break;
            case H13_Welcome:
                result = new H13_Data();
                break;
            case H14_AllDeactivated:
                result = new H14_Data();
                break;
            case H15_PracticeTeaser:
                result = new H00_Data_Generic(identifier);
                break;
            case H16_StickWithIt:
                result = new H16_Data();
                break;
            case H17_LogInTeaser:
                result = new H17_Data();
                break;
            case H19_RatePlay:
                result = new H19_Data();
                break;
            case H20_Forum:
                result = new H00_Data_Generic(identifier);
                break;
            case H21_Creator:
                result = new H21_Data();
                break;
            case H22_RatePack:
                result = new H22_Data();
                break;
            case H23_Checkpoint:
                result = new H23_Data();
                break;
            case H24_BubblesHint:
                result = new H24_Data();
                break;
            // Any identifier not listed above ends here and yields null, which tryCreateHintView
            // turns into the fallback text view.
            default:
                LOG.e("Not defined yet " + identifier);
                result = null;
        }

        return result;
    }
}
