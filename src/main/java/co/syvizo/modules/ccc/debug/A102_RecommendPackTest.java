/*
 * Debug screen that, on a button press, builds a one-pack list for pack ID 100, stores a rejected
 * recommendation for a random pack ID, and sends a GetPacksRecommendRequest through RoboSpice. The
 * activity is its own request listener, so the outcome comes back through onRequestFailure or
 * onRequestSuccess, which only log and toast it. The SpiceManager is started in onStart and asked
 * to stop in onStop, and the click handler executes on it, so a request is only sent while the
 * activity is started.
 */
package co.syvizo.modules.ccc.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.database.dao.RejectedPackRecommendationDao;
import co.syvizo.database.model.Pack;
import co.syvizo.database.model.PackRecommendation;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.modules.getpacks.data.api.GetPacksRecommendRequest;
import co.syvizo.modules.getpacks.misc.GetPacksQueryService;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.modules.support.notification.ToastCreator;
import co.syvizo.modules.support.ui.ViewGetterUtils;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class A102_RecommendPackTest extends UybActivity implements RequestListener<GetPacksDetailsResponse> {

    private static final LLog LOG = LLog.getLogger(A102_RecommendPackTest.class);
    private static final int PACK_WHICH_SHOULD_BE_RECOMMENDED_ID = 1576;

    /**
     * Bound to GetPacksQueryService, which runs the requests; it is started and stopped with the
     * activity's lifecycle in onStart and onStop.
     */
    private final SpiceManager spiceManager = new SpiceManager(GetPacksQueryService.class);
    private LinearLayout responseContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a102_recommend_pack_test);

        this.responseContainer = ViewGetterUtils.findView(this, R.id.a102_response_container_ll, LinearLayout.class);
        ViewGetterUtils.findView(this, R.id.a102_query_b, Button.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Create the Pack object the recommendation is requested for

                GetPacksDetailsResponse packsDetailsResponse = GetPacksDetailsResponse.createEmptyObject();
                // Only the ID is set on an otherwise empty response, and the Pack built from it is
                // the single entry in the list that the recommendation is requested for.
                packsDetailsResponse.setId(100);
                Pack packWeWantRecommendationFor = new Pack(packsDetailsResponse);
                List<Pack> packList = new ArrayList<>();
                packList.add(packWeWantRecommendationFor);

                // Store a rejected recommendation for a random pack ID.
                GetPacksDetailsResponse rejectedPack = GetPacksDetailsResponse.createEmptyObject();
                // nextInt(1024) yields an ID from 0 to 1023 inclusive, so repeated clicks usually
                // store different rejected packs, though an ID can repeat.
                rejectedPack.setId(new Random().nextInt(1024));
                PackRecommendation rejectedRecommendation = new PackRecommendation(123, rejectedPack);
                // Stored before the request is executed, so the rejection is already saved when
                // the request starts.
                RejectedPackRecommendationDao.storeAsRejectedPackRecommendation(rejectedRecommendation);

                LOG.d("Execute GetPacksRecommendRequest for pack ID " + packWeWantRecommendationFor.getId());
                ToastCreator.showShortToast("Execute GetPacksRecommendRequest for pack ID " + packWeWantRecommendationFor.getId(), A102_RecommendPackTest.this);
                // Passing the activity as listener routes the result back to onRequestSuccess or
                // onRequestFailure below.
                spiceManager.execute(new GetPacksRecommendRequest(packList), A102_RecommendPackTest.this);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each onStart starts the manager again, matching the shouldStop call in onStop.
        this.spiceManager.start(this);
    }

    @Override
    protected void onStop() {
        // Called before super.onStop, so the manager is told to stop while the activity is still
        // in its stop step.
        this.spiceManager.shouldStop();
        super.onStop();
    }

    /***
     * {@inheritDoc}
     */
    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.RecommendPacks;
    }

    /**
     * {@inheritDoc}
     * This is called by RoboSpice after an error during request execution.
     */
    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // The stack trace goes to standard error, in addition to the debug log line and the short
        // toast.
        spiceException.printStackTrace();
        LOG.d("GetPacksRecommendRequest failed: " + spiceException.toString());
        ToastCreator.showShortToast("GetPacksRecommendRequest failed: " + spiceException.toString(), this);
    }

    /**
     * {@inheritDoc}
     * This is called by RoboSpice after the successful execution of a request.
     */
    @Override
    public void onRequestSuccess(GetPacksDetailsResponse marketplaceRecommendResponse) {
        // Only the response's toString is logged and toasted; nothing is stored or added to the
        // screen.
        LOG.d("GetPacksRecommendRequest was a success. MarketplaceRecommendResponse is : " + marketplaceRecommendResponse.toString());
        ToastCreator.showShortToast("GetPacksRecommendRequest was a success. MarketplaceRecommendResponse is : " + marketplaceRecommendResponse.toString(), this);
    }
}
