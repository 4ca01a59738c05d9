/*
 * Assigns this device to one group of a campaign's A/B test. The constructor reads the Android ID,
 * hands it with the campaign's group count to GroupingTool, and stores the campaign and the
 * result. The group is fixed at construction, so instances for the same ID and campaign always get
 * the same number.
 */
package co.syvizo.m.ab_testing;

import android.content.Context;

import co.syvizo.m.ab_testing.grouping.GroupingTool;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ABTest
{
    // ========================================================================================
    // Members
    // ========================================================================================

    private static final LLog LOG = LLogImpl.getLogger(ABTest.class, true);

    private final Campaign forCampaign;
    private final int group;

    // ========================================================================================
    // Ctor
    // ========================================================================================

    public ABTest(Context context, Campaign campaign)
    {
        this.forCampaign = campaign;

        String androidID = DeviceController.getAndroidId(context);
        // NONE has a group count of 0, which GroupingTool rejects with IllegalArgumentException,
        // so constructing an ABTest for NONE throws.
        this.group = new GroupingTool(androidID).getGroup(forCampaign.getGroupCount());


        LOG.i("ABTest ctor{ campaign=" + campaign.name() + ", group=" + group + "}");
    }

    // ========================================================================================
    // Public
    // ========================================================================================

    public Campaign getCampain()
    {
        return forCampaign;
    }

    public int getGroup() {
        return this.group;
    }

}
