/*
 * Lists the hints the home widget can show, each with a fixed integer id equal to its numeric
 * prefix, and maps such ids back to constants.
 */
package co.syvizo.modules.home.hints;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.log.LLog;

public enum HintIdentifier implements IAnalyticsEnumToInt
{
    H01_KeepGoing(1),
    H02_Activity(2),
    H03_App(3),
    H04_LsExt(4),
    H05_Place(5),
    H06_UpdateTeaser(6),
    H07_RevTTS(7),
    H08_Progress(8),
    H09_OutOfItems(9),
    H10_OutOfItemsNoMath(10),
    H11_GreatProgress(11),
    H12_NothingToLearn(12),
    H13_Welcome(13),
    H14_AllDeactivated(14),
    H15_PracticeTeaser(15),
    H16_StickWithIt(16),
    H17_LogInTeaser(17),
    H18_PremiumTeaser(18),
    H19_RatePlay(19),
    H20_Forum(20),
    H21_Creator(21),
    H22_RatePack(22),
    H23_Checkpoint(23)
    ;

    private static final LLog LOG = LLog.getLogger(HintIdentifier.class);

    @Override
    public int getValue()
    { return value; }

    /**
     * Integer id set in the constant list above. fromInt returns the first constant whose id
     * matches.
     */
    private int value;

    private HintIdentifier(int value)
    {
        this.value = value;
    }

    /**
     * Scans values() in order, so 7 yields H07_RevTTS. An id outside 1 to 23 is logged as an error
     * and yields null, which callers must handle.
     */
    public static HintIdentifier fromInt(int actionEnumId)
    {
        HintIdentifier[] hintIdentifiers = HintIdentifier.values();

        for (HintIdentifier action: hintIdentifiers)
        {
            if (action.getValue() == actionEnumId)
            {
                return action ;
            }
        }

        LOG.e("Unmapped index: " + actionEnumId);
        return null;
    }
}
