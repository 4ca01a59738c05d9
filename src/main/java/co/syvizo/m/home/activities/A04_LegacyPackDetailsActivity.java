/*
 * Shows a legacy math pack: its header, a progress chart for its puzzle type, the user's level and
 * the target time, plus buttons to practice and to change the difficulty. onCreate only finds the
 * views and enables the up arrow. onResume reads the pack from the launching intent again each
 * time the screen comes back, and reloads the puzzle settings that the chart, level, target time
 * and difficulty handlers share. If the id is missing, the pack is unknown or the pack is not
 * legacy, a toast is shown and the screen closes. A RESULT_OK from the settings screen is passed
 * back to the caller and closes this screen.
 */
package co.syvizo.m.home.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.activities.UybActivity;
import co.syvizo.a.intents.simple.ShowPracticeIntent;
import co.syvizo.a.intents.simple.Show_A04_LegacyPackDetailsIntent;
import co.syvizo.a.intents.simple.Show_A06_SettingsIntentFor;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.events.analytics.PackDetailsAnalyticsEvent;
import co.syvizo.m.home.views.V008_ToolbarLegacy;
import co.syvizo.m.home.views.V021_PackHeaderView;
import co.syvizo.m.success.math.MathProgressStatistics;
import co.syvizo.m.success.graph.view.V200_MathGraphView;

public class A04_LegacyPackDetailsActivity extends UybActivity implements V008_ToolbarLegacy.PackToolbarClickedCallback {

    private final static LLog LOG = LLogImpl.getLogger(A04_LegacyPackDetailsActivity.class);

    private Pack pack;
    private View practiceBtn;
    private V021_PackHeaderView packHeaderView;
    private V008_ToolbarLegacy packToolbarView;
    private V200_MathGraphView mathGraphView;
    private TextView targetTimeTextView;
    private TextView levelTextView;
    /**
     * Loaded by initPuzzleSettings from the pack's puzzle type; the chart, level and target-time
     * methods read it, and the difficulty handlers change it.
     */
    private PuzzleMathSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a04_legacy_details);

        Toolbar bar = (Toolbar) findViewById(R.id.activity_legacy_pack_details_actionBar);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(bar);

        practiceBtn = ViewGetterUtils.findView(this, R.id.a04_practice_btn, View.class);
        packHeaderView = ViewGetterUtils.findView(this, R.id.activity_legacy_pack_details_packHeader, V021_PackHeaderView.class);
        packToolbarView = ViewGetterUtils.findView(this, R.id.activity_legacy_pack_details_legacyPackToolbar, V008_ToolbarLegacy.class);
        mathGraphView = ViewGetterUtils.findView(this, R.id.activity_legacy_pack_details_mathChart, V200_MathGraphView.class);
        targetTimeTextView = ViewGetterUtils.findView(this, R.id.activity_legacy_pack_details_target_time, TextView.class);
        levelTextView = ViewGetterUtils.findView(this, R.id.activity_legacy_pack_details_level, TextView.class);

        // The title is set in initViews, once the pack has been read from the intent during
        // onResume.
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        if(pack != null) {
            actionBar.setTitle(pack.getTitle());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so values changed while another screen was open, such as on the
        // settings screen, appear when the user returns.
        initViews();
    }

    private void initViews() {
        // The pack field is assigned here on every resume, from the same intent each time.
        pack = getPackFromIntent();

        if(pack != null) {
            // Must run before initMathChart, initLevel and initTargetTime, because all three read
            // the settings field it assigns.
            initPuzzleSettings();
            getSupportActionBar().setTitle(pack.getTitle());
            initMathChart();
            packHeaderView.attach(pack);
            packToolbarView.attachCallback(this);
            initLevel();
            initTargetTime();
            initPracticeBtn();
        } else {
            // The toast comes first because finish() only closes the screen after this call
            // returns.
            ToastCreator.showShortToast("Can't open pack!", getApplicationContext());
            finish();
        }
    }

    private void initPracticeBtn() {
        practiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPracticeIntent intent = new ShowPracticeIntent(pack, A04_LegacyPackDetailsActivity.this);
                startActivity(intent);
            }
        });
    }

    private void initMathChart() {
        MathProgressStatistics statistics = MathProgressStatistics.getStatisticsForMathType(getApplicationContext(), settings.getType());
        mathGraphView.attachStatistics(statistics);
    }

    private void initLevel() {
        int level = settings.getUserLevel();
        levelTextView.setText(String.valueOf(level));
    }

    private void initPuzzleSettings() {
        PuzzleType type = pack.getPuzzleType();
        settings = PuzzleMathSettings.findOrCreateSettings(type);
    }

    private void initTargetTime() {
        // The target duration is in milliseconds, and integer division truncates, so 4500 ms shows
        // as "4" followed by the seconds abbreviation.
        int targetTimeInSeconds = settings.getTargetDuration()/1000;
        String seconds = getApplicationContext().getString(R.string.s695_math_chart_short_form_seconds);
        targetTimeTextView.setText(String.valueOf(targetTimeInSeconds) + " " + seconds);
    }

    /**
     * Returns null in each failure case, after logging which one occurred: no intent data, an id
     * of -1, a pack that is not installed, or a pack that is not legacy.
     */
    public Pack getPackFromIntent() {
        Pack returnValue = null;

        Show_A04_LegacyPackDetailsIntent pocketReader = Show_A04_LegacyPackDetailsIntent.tryExtractFromBundle(this);
        if (pocketReader != null) {
            int packId = pocketReader.getPackId();
            // -1 is read as "no id supplied", so no lookup is made.
            if (packId != -1) {
                Pack tmpPack = PackDao.tryGetInstalledPackById(packId);

                if (tmpPack == null) {
                    LOG.e("Pack not found, aborting, ID: " + packId);
                    returnValue = null;
                } else if (!tmpPack.isLegacy()) {
                    LOG.e("Pack must be legacy pack! SectionListView might be corrupt!");
                    returnValue = null;
                } else {
                    returnValue = tmpPack;
                }
            } else {
                LOG.e("Can't find id in intent!");
            }

        } else {
            LOG.e("Intent must not be null!");
        }

        return returnValue;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean onSuperClass;
        switch (item.getItemId()) {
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
        return new ProductViewTrackingInfo(ProductViewIdentifier.MathPackDetails);
    }

    @Override
    public void onClick(V008_ToolbarLegacy.ToolbarClick valueNew) {
        PackDetailsAnalyticsEvent packDetailsEvent = PackDetailsAnalyticsEvent.create();

        // The left and right branches change the stored target duration and then redraw the target
        // time at once, without waiting for the next resume.
        switch (valueNew) {
            case RIGHT:
                packDetailsEvent.tap(PackDetailsAnalyticsEvent.TapLabel.LowerDifficulty);
                increaseDifficultyForPack();
                break;
            case LEFT:
                packDetailsEvent.tap(PackDetailsAnalyticsEvent.TapLabel.RaiseDifficulty);
                decreaseDifficultyForPack();
                break;
            case SETTINGS:
                packDetailsEvent.tap(PackDetailsAnalyticsEvent.TapLabel.Settings);
                Intent settingsIntent = new Show_A06_SettingsIntentFor(pack, this);
                // Request code 1 is not checked when the result comes back.
                startActivityForResult(settingsIntent, 1);
                break;
        }
    }

    /**
     * Shows a toast and decreases the target duration
     */
    private void decreaseDifficultyForPack() {
        ToastCreator.showShortToast(R.string.s785_left_button_toast_text, getApplicationContext());
        // Changes the shared settings object, and initTargetTime then reads it again to refresh
        // the text.
        PuzzleMathSettings.decreaseTargetDuration(settings);
        initTargetTime();
    }


    /**
     * Shows a toast and increases the target duration
     */
    private void increaseDifficultyForPack() {
        ToastCreator.showShortToast(R.string.s786_right_button_toast_text, getApplicationContext());
        PuzzleMathSettings.increaseTargetDuration(settings);
        initTargetTime();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is passed on here; any other code keeps the screen open, and the
        // following onResume reloads the pack and settings.
        if(resultCode == A03_PackDetailsActivity.RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }
}
