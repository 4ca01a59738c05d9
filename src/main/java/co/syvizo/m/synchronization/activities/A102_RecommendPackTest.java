/*
 * Debug screen that sends one pack recommendation request from a button and reports the outcome.
 * Each click builds a throwaway pack with ID 100, stores a rejected recommendation for that pack's
 * title, then hands a GetPacksRecommendRequest to the spice manager with this activity as
 * listener. The spice manager is started in onStart and stopped in onStop, so clicks are expected
 * only while the activity is visible. Success and failure both end in a debug log line and a short
 * toast with the same text.
 */
package co.syvizo.m.synchronization.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.database.dao.RejectedPackRecommendationDao;
import co.syvizo.m.application.database.model.DbUpdateModeEnum;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.api.GetPacksRecommendRequest;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.notification.ToastCreator;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class A102_RecommendPackTest extends UybActivity implements RequestListener<GetPacksDetailsResponse> {

    private final static LLog LOG = LLogImpl.getLogger(A102_RecommendPackTest.class);

    /**
     * Owned by this activity; its lifetime follows onStart and onStop.
     */
    private final UybSpiceManager spiceManager = new UybSpiceManager.GetPacksSpiceManager();

    private static final int PACK_WHICH_SHOULD_BE_RECOMMENDED_ID = 1576;
    private LinearLayout responseContainer;

    public A102_RecommendPackTest()
    {
        // Registers the screen under the RecommendPacks identifier with the base activity.
        super(ActivityIdentifier.RecommendPacks);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.a102_recommend_pack_test);

        // Looked up after setContentView, because the views exist only once the layout is
        // inflated.
        this.responseContainer = ViewGetterUtils.findView(this, R.id.a102_response_container_ll, LinearLayout.class);


        Button queryButton = ViewGetterUtils.findView(this, R.id.a102_query_b, Button.class);

        queryButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // The pack is built from an empty details response with only its ID set, so every
                // other field keeps the empty defaults from createEmptyObject.
                GetPacksDetailsResponse packsDetailsResponse = GetPacksDetailsResponse.createEmptyObject();
                packsDetailsResponse.setId(100);

                Pack packWeWantRecommendationFor = Pack.createFrom(packsDetailsResponse, DbUpdateModeEnum.NoAutoUpdate);

                // The request takes a list, so the single pack is wrapped in a one-element list.
                List<Pack> packList = new ArrayList<Pack>();
                packList.add(packWeWantRecommendationFor);


                GetPacksDetailsResponse rejectedPack = GetPacksDetailsResponse.createEmptyObject();
                // nextInt(1024) gives an ID from 0 to 1023, so repeated clicks usually store
                // rejected entries with different IDs.
                rejectedPack.setId(new Random().nextInt(1024));
                // The first argument, 123, sits where RecommendationRequest passes a section ID;
                // the rejection is tied to the title of the pack being queried.
                PackRecommendation rejectedRecommendation = new PackRecommendation(123, rejectedPack, packWeWantRecommendationFor.getTitle());
                // Stored before the request runs, so the rejection is already persisted when the
                // request executes.
                RejectedPackRecommendationDao.storeAsRejected(rejectedRecommendation);

                LOG.d("Execute GetPacksRecommendRequest for pack ID " + packWeWantRecommendationFor.getId());
                ToastCreator.showShortToast(A102_RecommendPackTest.this, "Execute GetPacksRecommendRequest for pack ID " + packWeWantRecommendationFor.getId());
                // The activity itself is the listener, so the result returns through
                // onRequestFailure or onRequestSuccess.
                spiceManager.execute(new GetPacksRecommendRequest(packList, v.getContext()), A102_RecommendPackTest.this);

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requests executed before this call have no running manager to process them.
        spiceManager.start(this);
    }

    @Override
    protected void onStop()
    {
        spiceManager.shouldStop();
        super.onStop();
    }

    @Override
    public void onRequestFailure(SpiceException spiceException)
    {
        // The stack trace goes to standard error in addition to the log line and toast below.
        spiceException.printStackTrace();

        LOG.d("GetPacksRecommendRequest failed: " + spiceException.toString());
        ToastCreator.showShortToast(A102_RecommendPackTest.this, "GetPacksRecommendRequest failed: " + spiceException.toString());
    }

    @Override
    public void onRequestSuccess(GetPacksDetailsResponse marketplaceRecommendResponse)
    {
        // The whole response is shown through its toString, with no parsing.
        LOG.d("GetPacksRecommendRequest was a success. MarketplaceRecommendResponse is : " + marketplaceRecommendResponse.toString());
        ToastCreator.showShortToast(A102_RecommendPackTest.this, "GetPacksRecommendRequest was a success. MarketplaceRecommendResponse is : " + marketplaceRecommendResponse.toString());
    }
}
