/*
 * Shows the details of one installed math pack: a header, a progress chart for its puzzle type,
 * the user level and target time, toolbar buttons to change difficulty or open settings, and a
 * practice button that starts a quiz. Intents carry the pack id as a PackIdList. onCreate only
 * binds views, and each onResume runs initViews, which reloads the pack from PackDao and fills the
 * screen. initPuzzleSettings must run before the chart, level and target-time steps because they
 * read the settings field it sets, and any exception in that setup is reported, shown as a toast,
 * and closes the activity.
 */
package co.syvizo.m.home.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.events.analytics.PackDetailsEvent;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.practice.PracticeCoordinator;
import co.syvizo.m.success.graph.MathChartView;
import co.syvizo.m.success.math.MathProgressStatistics;
import co.syvizo.m.ui.MathToolbarView;
import co.syvizo.m.ui.circle.CircleImageView;

public class MathPackDetailsActivity extends UybAppCompatActivity  {

    private static final LLog LOG = LLogImpl.getLogger(MathPackDetailsActivity.class);

    /**
     * Set in initViews; when the intent yields no id, the field keeps its earlier value, which is
     * null on the first resume.
     */
    private Pack pack;
    private CircleImageView packHeaderView;
    private MathToolbarView packToolbarView;
    private MathChartView mathGraphView;
    /**
     * The settings for the pack's puzzle type, shared by the chart, level, target time and
     * difficulty buttons; they are null until a pack has been found.
     */
    private PuzzleMathSettings settings;
    private TextView targetTimeTextView;
    private TextView levelTextView;
    private View practiceBtn;


    public MathPackDetailsActivity() {
        super(MathPackDetailsActivity.class.getSimpleName(), ActivityIdentifier.MathPackDetails);
    }

    /**
     * Packs the raw id without checking that such a pack exists; initViews does the lookup.
     */
    public static Intent createIntent(Context context, int pid) {

        PackIdList packId = PackIdList.forId(pid);

        Intent intent = new Intent(context, MathPackDetailsActivity.class);
        packId.putInto(intent);

        return intent;
    }

    @NonNull
    public static Intent createIntent(Context context, Pack pack) {
        PackIdList packId = PackIdList.forPack(pack);

        Intent intent = new Intent(context, MathPackDetailsActivity.class);
        packId.putInto(intent);

        return intent;
    }

    /**
     * Changes the stored target duration and then redraws the target time so the label matches the
     * new value.
     */
    private void decreaseDifficultyForPack() {
        ToastCreator.showShortToast(getApplicationContext(), R.string.s785_left_button_toast_text);
        PuzzleMathSettings.decreaseTargetDuration(settings);
        initTargetTime();
    }

    private void increaseDifficultyForPack() {
        ToastCreator.showShortToast(getApplicationContext(), R.string.s786_right_button_toast_text);
        PuzzleMathSettings.increaseTargetDuration(settings);
        initTargetTime();
    }

    private void initActionbar(Pack pack) {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(pack.getTitle());
    }

    private void initLevel() {
        int userLevel = settings.getUserLevel();
        levelTextView.setText(String.valueOf(userLevel));
    }

    private void initMathChart() {

        MathProgressStatistics mathProgressStatistics = MathProgressStatistics.getStatisticsForMathType(getApplicationContext(), settings.getType());
        mathGraphView.attachStatistics(mathProgressStatistics);
    }


    private void initPuzzleSettings() {
        PuzzleType puzzleType = pack.getPuzzleType();
        LOG.i("initPuzzleSettings() | puzzleType == " + puzzleType);
        settings = PuzzleMathSettings.findOrCreateSettings(puzzleType);
    }

    private void initTargetTime() {
        int targetMillis = settings.getTargetDuration();
        // Integer division truncates, so 7500 ms shows as "7" followed by the localized seconds
        // abbreviation.
        int targetSeconds = targetMillis / 1000;

        final Context appContext = getApplicationContext();
        String secondsString = appContext.getString(R.string.s695_math_chart_short_form_seconds);
        targetTimeTextView.setText(String.valueOf(targetSeconds) + " " + secondsString);
    }

    private void initViews() {

        try {

            PackIdList extractedPack = PackIdList.tryExtractFrom(getIntent());
            // Only the first id is used; a missing or empty list leaves pack unchanged.
            if (extractedPack != null && extractedPack.isNotEmpty()) {
                pack = PackDao.tryGetInstalledPackById(extractedPack.first());
            }

            // With no pack, the views stay unfilled and no error is raised.
            if (pack != null) {
                initPuzzleSettings();
                initMathChart();
                packHeaderView.bind(pack);
                // The toolbar calls back into onClick(ToolbarClick) on this activity.
                packToolbarView.attachCallback(this);
                initLevel();
                initTargetTime();
                initActionbar(pack);

                // The listener is replaced on each resume, and it reads the pack field at click
                // time.
                practiceBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PracticeCoordinator.startMathQuiz(v.getContext(), pack);
                    }
                });
            }
        }
        catch (Exception ex) {
            // Any exception from the lookup or view binding ends up here, and the screen closes
            // instead of showing partial data.
            ExceptionHandler.logAndSendException(ex);
            ToastCreator.showShortToast(getApplicationContext(), "Can't open pack!");
            finish();
        }
    }

    public static void start(Context context, Pack pack) {

        // A null pack is reported and the call ignored, so no screen opens.
        if (pack == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("NULL as argument is not valid, ignoring call"));
            return;
        }

        context.startActivity(createIntent(context, pack));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When a launched activity, such as the settings screen, returns RESULT_OK, this screen
        // passes that result on to its own caller and closes.
        if (resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * Each toolbar tap logs a PackDetailsEvent with a label; LEFT and RIGHT then change the target
     * duration, and SETTINGS opens settings for the current pack, with the result handled in
     * onActivityResult.
     */
    public void onClick(MathToolbarView.ToolbarClick clickedItem) {

        // Log the event
        PackDetailsEvent event = PackDetailsEvent.create();

        switch (clickedItem) {
            case LEFT:
                event.tap(PackDetailsEvent.TapLabel.RaiseDifficulty);
                decreaseDifficultyForPack();
                break;
            case RIGHT:
                event.tap(PackDetailsEvent.TapLabel.LowerDifficulty);
                increaseDifficultyForPack();
                break;
            case SETTINGS:
                event.tap(PackDetailsEvent.TapLabel.Settings);
                SettingsActivity.startActivityForResult(this, pack);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Views are only looked up here; filling them waits for onResume so the screen refreshes
        // when it returns from another activity.
        super.onCreate(bundle);
        setContentView(R.layout.activity_math_pack_details);

        final Toolbar actionBarWidget = (Toolbar) findViewById(R.id.activity_math_pack_details_actionBar);
        actionBarWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.setSupportActionBar(actionBarWidget);

        practiceBtn = ViewGetterUtils.findView(this, R.id.activity_math_pack_details_practiceBtn, View.class);
        packHeaderView = ViewGetterUtils.findView(this, R.id.activity_legacy_pack_details_packHeader, CircleImageView.class);
        packToolbarView = ViewGetterUtils.findView(this, R.id.activity_legacy_pack_details_legacyPackToolbar, MathToolbarView.class);
        mathGraphView = ViewGetterUtils.findView(this, R.id.activity_legacy_pack_details_mathChart, MathChartView.class);
        targetTimeTextView = ViewGetterUtils.findView(this, R.id.activity_legacy_pack_details_target_time, TextView.class);
        levelTextView = ViewGetterUtils.findView(this, R.id.activity_legacy_pack_details_level, TextView.class);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the level, target time and chart reflect any changes to the
        // settings.
        initViews();
    }
}
