/*
 * Shows one remote set's details, lets the user install it, and then lets them practise it. The
 * launcher builds the intent with the static getIntent or start, carrying the set id plus author,
 * image and rating, since the details query may come back without a creator. onCreate finds the
 * views, reads the intent and asks QueryFactory for the set; onSuccess or onFailure then switches
 * between the progress, details and error views. A loaded set is kept in the static currentSet,
 * which QuizletTermsActivity and the install and practice paths read. Installing runs
 * QuizletInstallForeignSetTask in the background and ends in onInstallFinished, which also moves
 * any onboarding flow on.
 */
package co.syvizo.m.home.quizlet.marketplace;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.RotateDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.BubblesStep;
import co.syvizo.m.boarding.bubbles.views.overlays.BubblesOverlayGetPack;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.views.StarRatingView;
import co.syvizo.m.home.dialog.ChangeUserMannerDialog;
import co.syvizo.m.home.quizlet.ActivityTransactionAnimationUtil;
import co.syvizo.m.home.quizlet.QueryCallback;
import co.syvizo.m.home.quizlet.QueryFactory;
import co.syvizo.m.home.quizlet.QuizletConstants;
import co.syvizo.m.home.quizlet.creator.IQuizletSet;
import co.syvizo.m.home.quizlet.creator.IQuizletUser;
import co.syvizo.m.home.quizlet.creator.tasks.QuizletInstallForeignSetTask;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.practice.PracticeCoordinator;
import co.syvizo.m.ui.circle.CircleImageView;

public class QuizletSetDetailsActivity extends AppCompatActivity
        implements QueryCallback<IQuizletSet>, QuizletInstallForeignSetTask.WeakOnInstallFinishedListener
{

    private static final LLog LOG = LLogImpl.getLogger(QuizletSetDetailsActivity.class, false);
    private final static String EXTRA_SET_ID = QuizletSetDetailsActivity.class.getSimpleName() + "_EXTRA_SET_ID";
    private final static String EXTRA_AUTHOR = QuizletSetDetailsActivity.class.getSimpleName() + "EXTRA_AUTHOR";
    private final static String EXTRA_IMG_URL = QuizletSetDetailsActivity.class.getSimpleName() + "EXTRA_IMG_URL";
    private final static String EXTRA_RATING = QuizletSetDetailsActivity.class.getSimpleName() + "EXTRA_RATING";

    private final static String PREF_NAME = QuizletSetDetailsActivity.class.getSimpleName() + "_PREFS";
    private final static String PREF_OVERLAY_SEEN = QuizletSetDetailsActivity.class.getSimpleName() + "_PREF_OVERLAY_SEEN";

    /**
     * Shared with QuizletTermsActivity. It is set only after initViewsFromSet has checked that the
     * set has at least one term. It stays set after this screen closes.
     */
    public static IQuizletSet currentSet;

    private String authorName;
    private String imgUrl;
    /**
     * Comes only from the intent, with 0 when the extra is missing. It is never taken from the
     * loaded set.
     */
    private float rating;

    private CircleImageView image;
    private TextView titleTv;
    private TextView authorTv;
    private TextView updatedAt;
    private TextView descTv;
    private TextView eleCount;
    private StarRatingView stars;

    private View showElementsBtn;
    private Toolbar actionBar;
    private View progress;
    private View detailsArea;
    private View errorView;
    private View installArea;
    private FloatingActionButton installFab;

    /**
     * Always greater than 0 once accepted. Ids of 0 or below, and a missing extra, go to
     * handleMissingSetId.
     */
    private int setId;
    /**
     * Starts from PackDao in initInstallButton and is overwritten by each install result. It
     * decides the back result and what a tap on the install area does.
     */
    private boolean isInstalled;
    private BubblesOverlayGetPack bubblesOverlay;
    /**
     * Taken once in initBubbles, so an onboarding run that starts or stops while this screen is
     * open is not seen here.
     */
    private boolean isInBubbles;

    private QuizletInstallForeignSetTask installTask;
    private ObjectAnimator installAnimator;

    @NonNull
    public static Intent getIntent(Activity fromActivity, IQuizletSet set, float rating){
        Intent resultIntent = new Intent(fromActivity, QuizletSetDetailsActivity.class);
        resultIntent.putExtra(EXTRA_SET_ID, set.getId());

        IQuizletUser creator = set.getCreator();
        if(creator != null){
            resultIntent.putExtra(EXTRA_AUTHOR, creator.getName());
            resultIntent.putExtra(EXTRA_IMG_URL, creator.getImageUrl());
        }

        resultIntent.putExtra(EXTRA_RATING, rating);
        return resultIntent;
    }

    @Override
    public void onBackPressed()
    {
        // Tells the caller whether the set is installed when the user leaves by back or by the
        // toolbar up arrow, which goes through onOptionsItemSelected.
        if(isInstalled)
        {
            this.setResult(RESULT_OK);
        } else {
            this.setResult(RESULT_CANCELED);
        }

        this.finish();
    }

    private void handleMissingSetId(){
        LOG.e("No set id provided.");
        // During onboarding a start without a set comes from the stored step: the set list opens instead.
        if (BubblesPreferences.isBubblesRunning()) {
            startActivity(BubblesStep.BROWSING.getIntent(this));
        }
        finish();
    }

    private boolean hasSeenOverlay(){
        return UYBApplication.get().getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .getBoolean(PREF_OVERLAY_SEEN, false);
    }

    private void initBubbles(){
        LOG.v("initBubbles()");

        this.isInBubbles = BubblesPreferences.isBubblesRunning();

        if(isInBubbles){
            // continuing Bubbles with pack details
            BubblesPreferences.setAsCurrent(BubblesStep.PACK_DETAILS);
        }

        // The overlay is controlled by its own preference, separately from isInBubbles. It shows
        // once, on the first visit to this screen, and the flag is stored right away, so it will
        // not show again even if the user leaves early.
        if(!hasSeenOverlay()){
            bubblesOverlay.show();
            setHasSeenOverlay(true);

            bubblesOverlay.addCircleTargetFor(actionBar);
            bubblesOverlay.addCircleTargetFor(installFab);

        } else {
            bubblesOverlay.setVisibility(View.GONE);
        }
    }

    private void initFromIntent(){
        LOG.v("initFromIntent()");

        Intent intent = getIntent();
        if(intent != null && intent.hasExtra(EXTRA_SET_ID)){
            // The -1 default cannot occur here because hasExtra was just checked. It still lands
            // in the range of 0 or below that is rejected.
            int set_id = intent.getIntExtra(EXTRA_SET_ID, -1);

            if(set_id <= 0){
                handleMissingSetId();
                return;
            }

            LOG.d("Got set id: " + set_id);
            this.setId = set_id;

            this.authorName = intent.getStringExtra(EXTRA_AUTHOR);
            this.imgUrl = intent.getStringExtra(EXTRA_IMG_URL);
            this.rating = intent.getFloatExtra(EXTRA_RATING, 0);

            if(authorName == null) {
                authorName = "";
            }

            // The reply comes back later, through onSuccess or onFailure.
            loadSetDetails();
        } else {
            handleMissingSetId();
        }
    }

    private void initInstallButton(){
        LOG.v("initInstallButton()");
        // Reads currentSet, so this may only run after initViewsFromSet has stored the set. After
        // a failed install it runs again to re-read the state and put the download icon back.
        this.isInstalled = PackDao.isPackInstalled(currentSet.getId());
        LOG.d("Is set installed: " + isInstalled);

        if(isInstalled){
            installFab.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.play_btn_24dp));
        } else {
            installFab.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.download_24dp));
        }

        installArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.d("install btn clicked");
                if(isInstalled){

                    // During onboarding, an already installed set ends this screen with RESULT_OK
                    // and does not start practice, so the onboarding flow can continue.
                    if(isInBubbles){
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        sendUserToPractice();
                    }

                } else {
                    installSet();
                }
            }
        });
    }

    private void initViews(){
        LOG.v("initViews()");

        this.image = (CircleImageView) findViewById(R.id.activity_quiz_set_details_image);

        this.titleTv = (TextView) findViewById(R.id.activity_quiz_set_details_title);
        this.authorTv = (TextView) findViewById(R.id.activity_quiz_set_details_author);
        this.updatedAt = (TextView) findViewById(R.id.activity_quiz_set_details_last_update);
        this.descTv = (TextView) findViewById(R.id.activity_quiz_set_details_desc_text);
        this.eleCount = (TextView) findViewById(R.id.activity_quiz_set_details_element_count);

        this.showElementsBtn = findViewById(R.id.activity_quiz_set_details_elements_btn);
        this.stars = (StarRatingView) findViewById(R.id.activity_quiz_set_details_starrating);
        this.progress = findViewById(R.id.activity_quiz_set_details_progress);
        this.detailsArea = findViewById(R.id.activity_quiz_set_details_area);
        this.errorView = findViewById(R.id.activity_quiz_set_details_error_view);
        this.installFab = (FloatingActionButton) findViewById(R.id.activity_quiz_set_details_install_btn);
        this.installArea = findViewById(R.id.activity_quiz_set_details_install_area);

        // Stays hidden until a set has loaded, because the terms screen reads currentSet.
        showElementsBtn.setVisibility(View.INVISIBLE);
        showElementsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showElements();
            }
        });

        installFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callOnClick runs the listener whether or not the view is clickable. This check
                // is what stops a second install from starting through the button while one is
                // running.
                if(installArea.isClickable()){
                    installArea.callOnClick();
                }
            }
        });

    }

    private void initViewsFromSet(final IQuizletSet set){
        LOG.v("initViewsFromSet()");

        // A set with no terms counts as a failed load, so it gets the error view and a retry.
        if(set == null || set.getTerms() == null || set.getTerms().isEmpty()){
            onFailure();
            return;
        }

        QuizletSetDetailsActivity.currentSet = set;

        this.progress.setVisibility(View.GONE);
        this.detailsArea.setVisibility(View.VISIBLE);
        this.errorView.setVisibility(View.GONE);
        this.showElementsBtn.setVisibility(View.VISIBLE);

        // The toolbar shows the title after QuizletConstants.removePackId. The text view below
        // shows the raw title with only that character sequence removed.
        setTitle(QuizletConstants.removePackId(set.getTitle()));

        String escapedTitle = set.getTitle().replace("¨¨","");
        titleTv.setText(escapedTitle);
        updatedAt.setText(TimeValueUtils.createShortDateString(set.getLastModified()));

        stars.setRating(this.rating);

        IQuizletUser creator = set.getCreator();
        // Fills in the creator from the intent extras when the detail reply has none. The set
        // object itself is changed, and that object is also stored in currentSet.
        if(creator == null){
            set.setCreator(authorName, imgUrl);
            creator = set.getCreator();
        }

        authorTv.setText(creator.getName());
        image.loadFromUrl(creator.getImageUrl());
        descTv.setText(set.getDescription());

        eleCount.setText(String.valueOf(set.getTermCount()));

        initInstallButton();
    }

    private void installSet(){
        LOG.d("installSet()");

        // Stays off until onInstallFinished, which blocks repeat taps. The thread pool executor
        // lets the task run beside other AsyncTasks instead of waiting behind them on the serial
        // default.
        installArea.setClickable(false);
        startInstallAnimation();

        installTask = new QuizletInstallForeignSetTask(currentSet, this);
        installTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void loadSetDetails(){
        LOG.v("loadSetDetails() for : " + this.setId);
        // Runs each time the user taps the error view to retry, as well as on first load.
        QueryFactory.getSetDetails(this.setId).execute(this);
    }

    private void sendUserToPractice(){
        LOG.v("sendUserToPractice()");
        // If no installed pack is found, nothing happens. The caller in onInstallFinished still
        // closes the screen.
        Pack installedSetPack = PackDao.tryGetInstalledPackById(currentSet.getId());

        if(installedSetPack != null){
            PracticeCoordinator.startStudy(this, installedSetPack);
        }
    }

    private void setHasSeenOverlay(boolean flag){
        UYBApplication.get().getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .edit()
                .putBoolean(PREF_OVERLAY_SEEN, flag)
                .apply();
    }

    private void setTitle(String title){
        // Binds the toolbar as the support action bar again on every call, then sets the title and
        // the up arrow.
        setSupportActionBar(this.actionBar);
        ActionBar actionBar = getSupportActionBar();

        if(actionBar != null){
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void showElements(){
        LOG.v("showElements()");

        Intent intent = new Intent(this, QuizletTermsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.hs_slide_in_right, R.anim.hs_slide_out_right);
    }

    private void showMannerDialog(Manner currentManner){
        LOG.d("showMannerDialog()");

        if(currentManner == null){
            currentManner = Manner.MIXED;
        }

        ChangeUserMannerDialog dialog = new ChangeUserMannerDialog(this, currentManner, new ChangeUserMannerDialog.Callback() {
            @Override
            public void onCancelClicked() {
            }

            @Override
            public void onNewMannerSaveClicked(Manner newManner) {
                LOG.d("Manner changed to " + newManner.name());

                Pack pack = PackDao.tryGetInstalledPackById(currentSet.getId());
                if(pack != null){
                    pack.setUserSetManner(newManner);
                    PackDao.update(pack);

                    LOG.d("New Manner " + newManner.name() + " saved.");
                }
            }
        });

        dialog.show();
    }

    public static void start(Activity startingActivity, IQuizletSet set, float rating){
        LOG.d("start() for: " + set.getId());
        startingActivity.startActivity(QuizletSetDetailsActivity.getIntent(startingActivity, set, rating));
    }

    /**
     * The resource must be a RotateDrawable or the cast throws. Level 10000 to 0 covers the whole
     * level range, so each 1000 ms cycle sweeps the full rotation the drawable defines. It repeats
     * until onInstallFinished or onDestroy cancels it.
     */
    private void startInstallAnimation(){
        RotateDrawable rotateDrawable = (RotateDrawable)
                ContextCompat.getDrawable(this, R.drawable.floating_install_button_animation);

        installFab.setImageDrawable(rotateDrawable);

        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(rotateDrawable, "level", 10000, 0);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setDuration(1000);
        objectAnimator.start();
        installAnimator = objectAnimator;

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quizlet_set_details);

        // The toolbar must be found before the first setTitle call, because setTitle reads
        // this.actionBar. initViews has to run before initFromIntent, since the loading callbacks
        // touch those views.
        this.actionBar = ViewGetterUtils.findView(this, R.id.activity_quiz_set_details_actionbar, Toolbar.class);
        actionBar.setTitle(R.string.s421_loading);
        this.bubblesOverlay = (BubblesOverlayGetPack) findViewById(R.id.activity_quiz_set_details_bubbles_overlay);

        setTitle(getString(R.string.s421_loading));

        initViews();
        initFromIntent();
        initBubbles();
    }

    @Override
    public void onFailure(){
        LOG.e("onFailure()");

        // View changes are sent to the main thread, whatever thread the query or initViewsFromSet
        // reports from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitle(getString(R.string.error));
                progress.setVisibility(View.GONE);
                detailsArea.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);

                // A retry only shows the progress view again. The error view stays until a later
                // success hides it in initViewsFromSet.
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadSetDetails();
                        progress.setVisibility(View.VISIBLE);
                    }
                });

            }
        });
    }

    @Override
    public void onInstallFinished(boolean success, @Nullable Manner manner, int foreignSetId)
    {
        installFab.clearAnimation();
        if(installAnimator != null){
            installAnimator.cancel();
            installAnimator = null;
        }
        // Taken straight from the result. On failure, initInstallButton below reads the stored
        // state again from PackDao.
        this.isInstalled = success;
        installArea.setClickable(true);


        if(isInstalled){
            this.setResult(RESULT_OK);

            installFab.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.play_btn_24dp));

            // Outside onboarding, a successful install goes straight to practice and closes this
            // screen with RESULT_OK. During onboarding, the PACK_DETAILS step is handed to
            // BubblesPreferences.onStop before the screen closes.
            if(!isInBubbles){
                LOG.e("Manner dialog taken out.");
                sendUserToPractice();
                finish();
            } else {
                BubblesPreferences.onStop(BubblesStep.PACK_DETAILS, this);

                finish();
            }
        } else {
            initInstallButton(); // should turn the button back to 'install'

            ToastCreator.showShortToast(this, R.string.error);
            ToastCreator.showLongToast(this, R.string.class_mates_loading_error_sub);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityTransactionAnimationUtil.setOnPauseAnimations(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the endlessly repeating spin if the screen closes while an install is still
        // running.
        if(installAnimator != null){
            installAnimator.cancel();
            installAnimator = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess(final IQuizletSet set){
        LOG.i("onSuccess()");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initViewsFromSet(set);
            }
        });
    }
}
