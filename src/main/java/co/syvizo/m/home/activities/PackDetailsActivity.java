/*
 * Shows the details of one installed pack and routes the user from there to studying, rating,
 * settings, the item list, search or sharing. Callers launch it through start or getIntent, which
 * put the pack id into the intent as a PackIdList. onCreate reads the first id back, loads the
 * installed pack and binds every view to it; without an id list or an installed pack it reports
 * the error and finishes. onResume finishes the screen if the pack has been removed in the
 * meantime. Result codes OK and RESULT_MOVED_INTO_OTHER_SECTION from child screens are passed on
 * to this screen's caller, which then closes this screen.
 */
package co.syvizo.m.home.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.alg.activities.PracticeActivity;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.analytics.events_checked.MenuEvents;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.activities.SearchActivity;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.events.analytics.PackDetailsAnalyticsEvent;
import co.syvizo.m.getpacks.views.StarRatingView;
import co.syvizo.m.home.dialog.RatingDialog;
import co.syvizo.m.sharing.ShareIntentFactory;
import co.syvizo.m.study.activities.StudyModeActivity;
import co.syvizo.m.ui.CircleImageView;
import co.syvizo.m.ui.PackDetailsView;
import co.syvizo.m.ui.PackToolbarView;

public class PackDetailsActivity extends UybActivity implements PackToolbarView.PackToolbarClickedCallback {

    private static final LLog LOG = LLogImpl.getLogger(PackDetailsActivity.class, true);
    /**
     * codes returned by this class
     */
    public static final int RESULT_MOVED_INTO_OTHER_SECTION = 123;

    /**
     * Null when onCreate failed to load the pack; onResume checks this before rechecking the
     * database.
     */
    private Pack pack;
    private CircleImageView packHeaderView;
    private PackToolbarView packToolbarView;
    private PackDetailsView packDetailsView;
    private FloatingActionButton studyModeButton;
    private StarRatingView ratingView;

    /*
     * ##################################
     * Activity Starter
     * ##################################
     */

    public static void start(Context context, Pack pack) {
        // A null pack is only reported, and no activity is started.
        if (pack == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("pack == null"));
        } else {
            start(context, pack.getPackId());
        }
    }

    public static void start(Context context, int packId) {
        // Any exception from building the intent or starting the activity is caught and reported
        // instead of crashing the caller.
        try {
            Intent intent = getIntent(context, packId);
            context.startActivity(intent);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    public static Intent getIntent(Context context, Pack pack) {
        // With a null pack the error is reported, but an intent carrying the id -1 is still
        // returned.
        int packId = -1;
        if (pack == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("pack == null"));
        } else {
            packId = pack.getPackId();
        }
        return getIntent(context, packId);
    }

    public static Intent getIntent(Context context, int packId) {
        Intent intent = new Intent(context, PackDetailsActivity.class);
        // onCreate reads this back with PackIdList.tryExtractFrom and uses only its first id.
        PackIdList.forId(packId).putInto(intent);
        return intent;
    }

    /*
     * ##################################
     * LifeCycle
     * ##################################
     */


    public PackDetailsActivity() {
        // Tags this activity as the installed-pack details screen for the base class.
        super(ActivityIdentifier.InstalledPackDetails);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_details);

        // The views are looked up before the pack is validated, so they exist even on the
        // finishing path.
        ratingView = ViewGetterUtils.findView(this, R.id.activity_pack_details_ratingView, StarRatingView.class);
        packHeaderView = ViewGetterUtils.findView(this, R.id.activity_pack_details_packHeader, CircleImageView.class);
        packToolbarView = ViewGetterUtils.findView(this, R.id.activity_pack_details_packToolbar, PackToolbarView.class);
        packDetailsView = ViewGetterUtils.findView(this, R.id.activity_pack_details_packDetails, PackDetailsView.class);
        studyModeButton = ViewGetterUtils.findView(this, R.id.activity_pack_details_studyModeButton, FloatingActionButton.class);


        PackIdList idList = PackIdList.tryExtractFrom(getIntent());
        if (idList != null) {
            // Only installed packs are accepted; a valid id for a pack that is not installed still
            // ends in finish.
            pack = PackDao.tryGetInstalledPackById(idList.first());

            if (pack == null) {
                ExceptionHandler.logAndSendException(new IllegalStateException("pack is not installed"));
                finish();
            } else {
                ActionBarUtils.setActionBarTitle(this, R.id.activity_pack_details_actionBar, pack.getTitle());
                packHeaderView.attachData(pack);
                packToolbarView.attachCallback(this);
                packDetailsView.attach(pack);
                ratingView.setRating((float) pack.getRating());
                // The listener reads the pack field when tapped; math packs open practice and all
                // others open study mode.
                studyModeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pack.isMath()) {
                            PracticeActivity.start(v.getContext(), pack);
                        } else {
                            StudyModeActivity.start(v.getContext(), pack);
                        }

                    }
                });
                // The button icon follows the same math versus non-math split as the click target.
                if (pack.isMath()) {
                    studyModeButton.setImageResource(R.drawable.play_btn_24dp);
                } else {
                    studyModeButton.setImageResource(R.drawable.book_open_24dp);
                }
            }

        } else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("No pack provided"));
            finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // finish if the attached pack is no longer installed
        if (pack != null && PackDao.tryGetInstalledPackById(pack.getPackId()) == null) {
            LOG.e("Pack not found, finishing, check programming");
            ExceptionHandler.logAndSendException(new IllegalStateException("Pack not found in DB anymore"));
            finish();
        }
    }

    /*
    * ##################################
    * toolbar
    * ##################################
    */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_pack_details_menu, menu);

        MenuItem searchButton = menu.findItem(R.id.activity_pack_details_menu_searchBtn);
        // The icons are tinted by multiplying their colours: the search icon uses black and the
        // share icon uses medium grey.
        searchButton.getIcon().setColorFilter(getResources().getColor(R.color.black_v4), PorterDuff.Mode.MULTIPLY);
        searchButton.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The tap is recorded before search opens.
                MenuEvents.get().tapButton(MenuEvents.ActionBarButton.Search);
                SearchActivity.start(PackDetailsActivity.this);
                return true;
            }
        });

        MenuItem shareBtn = menu.findItem(R.id.activity_pack_details_menu_shareBtn);
        shareBtn.getIcon().setColorFilter(getResources().getColor(R.color.grey_medium_v4), PorterDuff.Mode.MULTIPLY);
        shareBtn.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ShareIntentFactory intentFactory = new ShareIntentFactory(PackDetailsActivity.this);
                Intent sharePackIntent = intentFactory.createPackShareIntent(pack);
                startActivity(sharePackIntent);
                // Sharing is traced by the pack's id from getId, not by the packId value used in
                // the intent.
                MenuEvents.get().tracePackSharing(pack.getId());
                return true;
            }
        });

        return true;
    }


    /*
     * ##################################
     * Callback Methods
     * ##################################
     */

    @Override
    public void onClick(PackToolbarView.ToolbarClick valueNew) {
        // One analytics event object is created per toolbar click, and the tap is logged before
        // the target screen or dialog opens.
        PackDetailsAnalyticsEvent packDetailsEvent = PackDetailsAnalyticsEvent.create();

        switch (valueNew) {
            case RATE:
                packDetailsEvent.tap(PackDetailsAnalyticsEvent.TapLabel.RatePack);
                RatingDialog ratingDialog = new RatingDialog(this, pack);
                ratingDialog.show();
                break;
            case SETTINGS:
                packDetailsEvent.tap(PackDetailsAnalyticsEvent.TapLabel.Settings);
                // Opened for a result, so a result code from settings reaches onActivityResult
                // below.
                SettingsActivity.startActivityForResult(this, pack);
                break;
            case ITEMS:
                packDetailsEvent.tap(PackDetailsAnalyticsEvent.TapLabel.Items);
                ItemsListActivity.start(this, pack);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is ignored, so only the result code decides. The two codes checked are
        // distinct, so at most one branch runs; any other code leaves this screen open.
        if (resultCode == RESULT_OK) {
            LOG.i("onActivityResult(RESULT_OK");
            setResult(resultCode);
            finish();
        }
        if (resultCode == RESULT_MOVED_INTO_OTHER_SECTION) {
            LOG.i("onActivityResult(RESULT_MOVED_INTO_OTHER_SECTION");
            setResult(resultCode);
            finish();
        }
    }
}
