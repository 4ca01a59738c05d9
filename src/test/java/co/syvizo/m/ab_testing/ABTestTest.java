/*
 * Checks the A/B grouping. A PaymentAbTest created twice on the same app must give the same group,
 * lie between 1 and the campaign's group count, and equal GroupingTool's result for the device's
 * Android id. The file also checks GroupingTool's arithmetic on hex ids and that Campaign.NONE is
 * rejected.
 */
package co.syvizo.m.ab_testing;

import android.app.Application;

import co.syvizo.m.ab_testing.grouping.GroupingTool;
import co.syvizo.m.ab_testing.payment.PaymentAbTest;
import co.syvizo.m.application.device.DeviceController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ABTestTest {

    @Test
    public void theGroupOfTheFirstStartIsKeptOnLaterStarts() {
        Application app = RuntimeEnvironment.getApplication();

        int first = new PaymentAbTest(app).getGroup();
        int later = new PaymentAbTest(app).getGroup();

        assertEquals(first, later);
        assertTrue(first >= 1 && first <= Campaign.PAYMENT_DIALOG_DESIGN.getGroupCount());
        // The group is recomputed independently from the device's Android id with a count of 3.
        assertEquals(new GroupingTool(DeviceController.getAndroidId(app)).getGroup(3), first);
    }

    @Test
    public void groupsAreTheHexIdModuloTheCountPlusOne() {
        // Hex 1f is 31, and 31 mod 3 is 1, so adding one gives 2. Hex 1e is 30, which gives 0 + 1
        // = 1. With a count of 4, 31 mod 4 is 3, which gives 4.
        assertEquals(2, new GroupingTool("1f").getGroup(3));
        assertEquals(1, new GroupingTool("1e").getGroup(3));
        assertEquals(4, new GroupingTool("1f").getGroup(4));
        // an id that is not hex falls back to group 1
        assertEquals(1, new GroupingTool("AndroidID_Null").getGroup(3));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aCampaignWithoutGroupsCannotBeJoined() {
        // Constructing an ABTest for Campaign.NONE is expected to throw IllegalArgumentException.
        new ABTest(RuntimeEnvironment.getApplication(), Campaign.NONE);
    }
}
