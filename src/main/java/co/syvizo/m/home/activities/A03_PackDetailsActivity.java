/*
 * Shows one installed pack, identified by the first id of a pack id list in the launching intent,
 * and sends the user on to practice, the item list, settings, search, sharing or rating. onCreate
 * first looks up the pack and closes the screen if the id list, the pack or the action bar is
 * missing. Only when all three are present does it bind the views and wire the practice button.
 * The toolbar, floating button and menu handlers all read the same pack field. When the settings
 * screen returns RESULT_OK or RESULT_MOVED_INTO_OTHER_SECTION, that code is passed on to this
 * screen's caller and the screen closes.
 */
package co.syvizo.m.home.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import co.syvizo.R;
import co.syvizo.a.activities.UybActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.a.intents.simple.ShowCramModeIntent;
import co.syvizo.a.intents.simple.ShowPracticeIntent;
import co.syvizo.a.intents.simple.Show_A05_PackItemActivity;
import co.syvizo.a.intents.simple.Show_A06_SettingsIntentFor;
import co.syvizo.a.intents.simple.Show_A10_SearchingFullscreenIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.a.sharing.utils.SharePackIntentFactory;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.application.bugtracking.exceptions.NoActionBarFoundException;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.events.navigation.ActionBarAnalyticsEvent;
import co.syvizo.m.analytics.events.navigation.MenuShareAnalyticsEvent;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.events.analytics.PackDetailsAnalyticsEvent;
import co.syvizo.m.getpacks.views.PackRatingView;
import co.syvizo.m.home.dialog.V601_RatingDialog;
import co.syvizo.m.home.views.V007_ToolbarPackView;
import co.syvizo.m.home.views.V009_PackDetailsView;
import co.syvizo.m.home.views.V021_PackHeaderView;

import com.melnykov.fab.FloatingActionButton;

public class A03_PackDetailsActivity extends UybActivity implements V007_ToolbarPackView.PackToolbarClickedCallback {

    private static final LLog LOG = LLogImpl.getLogger(A03_PackDetailsActivity.class);

    private PackRatingView ratingView;
    private V021_PackHeaderView packHeaderView;
    private V007_ToolbarPackView toolbarPackView;
    private V009_PackDetailsView packDetailsView;
    private FloatingActionButton practiceBtn;

    private Pack pack;

    /**
     * Result code that a child screen can return and that this activity passes on to its own
     * caller; its value differs from Android's RESULT_OK (-1) and RESULT_CANCELED (0), so the two
     * can be told apart.
     */
    public static final int RESULT_MOVED_INTO_OTHER_SECTION = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.a03_pack_details);


        Toolbar bar;
        bar = (Toolbar) findViewById(R.id.a03_actionBar);
        // A tap anywhere on the toolbar, not only on the up arrow, acts as back navigation.
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setSupportActionBar(bar);

        ratingView = ViewGetterUtils.findView(this, R.id.v007_ratingView, PackRatingView.class);
        packHeaderView = ViewGetterUtils.findView(this, R.id.a03_packHeader, V021_PackHeaderView.class);
        toolbarPackView = ViewGetterUtils.findView(this, R.id.a003_packToolbar, V007_ToolbarPackView.class);
        packDetailsView = ViewGetterUtils.findView(this, R.id.a03_packDetails, V009_PackDetailsView.class);
        practiceBtn = ViewGetterUtils.findView(this, R.id.a03_practice_btn, FloatingActionButton.class);


        Intent intent = getIntent();
        // Only the first id of the list is used; any further ids are ignored.
        PackIdList idList = PackIdList.tryExtractFrom(intent);
        if (idList != null) {
            pack = PackDao.tryGetInstalledPackById(idList.first());
            // finish() does not return from onCreate, so the else branch is what keeps the views
            // from being bound to a null pack.
            if(pack == null) {
                finish();
            }
            else {
                ActionBar actionBar = getSupportActionBar();
                // A missing action bar is reported through the exception handler and closes the
                // screen, instead of failing on setTitle below.
                if (actionBar == null) {
                    ExceptionHandler.logAndSendException(new NoActionBarFoundException(getClass()));
                    finish();
                }
                else {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setTitle(pack.getTitle());

                    packHeaderView.attach(pack);
                    toolbarPackView.attachCallback(this);
                    packDetailsView.attach(pack);

                    ratingView.setStarColorRes(R.color.yellow_v4);
                    ratingView.setRating(pack.getRating());

                    practiceBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent showPractice;

                            // Legacy packs open the practice screen and all other packs open cram
                            // mode; the button icon set below follows the same test.
                            if(pack.isLegacy()) {
                                showPractice = new ShowPracticeIntent(pack, A03_PackDetailsActivity.this);
                            } else {
                                showPractice = new ShowCramModeIntent(pack, A03_PackDetailsActivity.this);
                            }

                            startActivity(showPractice);
                        }
                    });
                    practiceBtn.setImageResource(provideImageResourceFor(pack.isLegacy()));
                }

            }
        } else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("No pack provided"));
            finish();
        }
    }

    /**
     * Returns the play-arrow icon for legacy packs and the open-book icon otherwise, matching the
     * screen the practice button opens.
     */
    private int provideImageResourceFor(boolean isLegacyPack) {
        if(isLegacyPack) {
            return R.drawable.i039_play_arrow_24dp;
        } else {
            return R.drawable.i340_book_open_24dp;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean onSuperClass;
        switch (item.getItemId()) {
            // The up arrow goes through onBackPressed so it behaves like system back, and
            // returning true marks the item as handled.
            case android.R.id.home:
                onBackPressed();
                onSuperClass = true;
                break;
            default:
                onSuperClass = super.onOptionsItemSelected(item);
                break;
        }
        return onSuperClass;
    }

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.InstalledPackDetails);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.a03_menu, menu);

        MenuItem searchButton = menu.findItem(R.id.activity_pack_details_menu_searchBtn);
        // MULTIPLY mode tints the icon by multiplying its pixels with the colour, so transparent
        // areas stay transparent.
        searchButton.getIcon().setColorFilter(getResources().getColor(R.color.black_v4), PorterDuff.Mode.MULTIPLY);
        searchButton.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                ActionBarAnalyticsEvent.get().tapButton(ActionBarAnalyticsEvent.Button.Search);
                Intent intent = new Show_A10_SearchingFullscreenIntent(A03_PackDetailsActivity.this);
                startActivity(intent);
                return true;
            }
        });

        MenuItem shareBtn = menu.findItem(R.id.activity_pack_details_menu_shareBtn);
        shareBtn.getIcon().setColorFilter(getResources().getColor(R.color.grey_medium_v4), PorterDuff.Mode.MULTIPLY);
        shareBtn.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The share intent is built from the pack field set in onCreate, and the share is
                // logged to analytics after the intent has been started.
                Intent sharePackIntent = SharePackIntentFactory.createSharePackIntentFor(pack, A03_PackDetailsActivity.this);
                startActivity(sharePackIntent);
                MenuShareAnalyticsEvent.get().tracePackSharing(pack.getId());
                return true;
            }
        });

        return true;
    }

    /**
     * Called by the toolbar view registered through attachCallback in onCreate; each branch logs
     * its analytics tap before it acts.
     */
    @Override
    public void onClick(V007_ToolbarPackView.ToolbarClick valueNew) {
        PackDetailsAnalyticsEvent packDetailsEvent = PackDetailsAnalyticsEvent.create();

        switch (valueNew) {
            case SETTINGS:
                packDetailsEvent.tap(PackDetailsAnalyticsEvent.TapLabel.Settings);
                Intent settingsIntent = new Show_A06_SettingsIntentFor(pack, this);
                // Request code 1 is not checked in onActivityResult, so any child result with a
                // matching result code closes this screen.
                startActivityForResult(settingsIntent, 1);
                LOG.i("startActivityForResult(A06_SettingsActivity)");
                break;
            case ITEMS:
                packDetailsEvent.tap(PackDetailsAnalyticsEvent.TapLabel.Items);
                Intent packItemIntent = new Show_A05_PackItemActivity(A03_PackDetailsActivity.this);
                // The item screen receives the pack in the same PackIdList form that onCreate
                // reads from its own intent.
                PackIdList.forPack(pack).putInto(packItemIntent);
                startActivity(packItemIntent);
                break;
            case RATE:
                packDetailsEvent.tap(PackDetailsAnalyticsEvent.TapLabel.RatePack);
                V601_RatingDialog ratingDialog = new V601_RatingDialog(this, pack);
                ratingDialog.show();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches copy the child's result code to this activity's result and finish, so the
        // caller sees it; any other code, such as RESULT_CANCELED, leaves the screen open.
        if(resultCode == A03_PackDetailsActivity.RESULT_OK) {
            LOG.i("onActivityResult(RESULT_OK");

            setResult(resultCode);
            finish();
        }
        if(resultCode == A03_PackDetailsActivity.RESULT_MOVED_INTO_OTHER_SECTION) {
            LOG.i("onActivityResult(RESULT_MOVED_INTO_OTHER_SECTION");
            setResult(resultCode);
            finish();
        }
    }
}
