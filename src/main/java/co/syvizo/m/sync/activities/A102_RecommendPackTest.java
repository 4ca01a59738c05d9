/*
 * A test screen for the pack recommendation request. Each button tap builds a stub pack with id
 * 100 and stores a dummy recommendation as rejected. It then runs GetPacksRecommendRequest through
 * a RoboSpice manager, and this activity receives the outcome. The result is only logged and shown
 * as a toast. The manager starts in onStart and is told to stop in onStop, so requests are only
 * run while the screen is visible.
 */
package co.syvizo.m.sync.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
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

public class A102_RecommendPackTest extends UybAppCompatActivity implements RequestListener<GetPacksDetailsResponse> {

    private static final LLog LOG = LLogImpl.getLogger(A102_RecommendPackTest.class);

    private static final int PACK_WHICH_SHOULD_BE_RECOMMENDED_ID = 1576;

    /**
     * This is one manager per activity instance, bound to the activity lifecycle by onStart and
     * onStop.
     */
    private final UybSpiceManager spiceManager = new UybSpiceManager.GetPacksSpiceManager();
    private LinearLayout responseContainer;

    public A102_RecommendPackTest() {
        super(A102_RecommendPackTest.class.getSimpleName(), ActivityIdentifier.RecommendPacks);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a102_recommend_pack_test);

        responseContainer = ViewGetterUtils.findView(this, R.id.a102_response_container_ll, LinearLayout.class);

        Button queryButton = ViewGetterUtils.findView(this, R.id.a102_query_b, Button.class);
        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                /* Make sure to know existing pack and recommended */
                GetPacksDetailsResponse response = GetPacksDetailsResponse.createEmptyObject();
                // An empty response with its id set to 100 becomes the only pack in the query
                // list.
                response.setId(100);
                Pack detailsModel = Pack.createFrom(response, DbUpdateModeEnum.NoAutoUpdate);

                List<Pack> queryIds = new ArrayList<>();
                queryIds.add(detailsModel);

                // The dummy recommendation is stored as rejected on every tap, before the request
                // is sent.
                RejectedPackRecommendationDao.storeAsRejected(PackRecommendation.createDummy());

                LOG.d("Execute GetPacksRecommendRequest for pack ID " + detailsModel.getId());
                ToastCreator.showShortToast(A102_RecommendPackTest.this, "Execute GetPacksRecommendRequest for pack ID " + detailsModel.getId());
                // This activity is passed as the listener, so the result arrives in
                // onRequestSuccess or onRequestFailure.
                spiceManager.execute(new GetPacksRecommendRequest(queryIds, view.getContext()), A102_RecommendPackTest.this);
            }
        });

    }

    @Override
    public void onRequestFailure(SpiceException e) {
        // A failure is printed, logged and shown as a toast, and nothing is retried.
        e.printStackTrace();
        LOG.d("GetPacksRecommendRequest failed: " + e.toString());
        ToastCreator.showShortToast(this, "GetPacksRecommendRequest failed: " + e.toString());
    }

    @Override
    public void onRequestSuccess(GetPacksDetailsResponse packRecommendations) {
        // The whole response is reported through its toString.
        LOG.d("GetPacksRecommendRequest was a success. MarketplaceRecommendResponse is : " + packRecommendations.toString());
        ToastCreator.showShortToast(this, "GetPacksRecommendRequest was a success. MarketplaceRecommendResponse is : " + packRecommendations.toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The manager must be started before any request, which is why this happens in onStart,
        // ahead of any tap.
        spiceManager.start(this);
    }

    @Override
    protected void onStop() {
        // shouldStop is called before super.onStop, while the activity is still valid.
        spiceManager.shouldStop();
        super.onStop();
    }
}
