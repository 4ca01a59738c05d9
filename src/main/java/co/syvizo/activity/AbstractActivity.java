/*
 * Serves as the shared base for the app's screens: it wires the Android lifecycle into an
 * AbstractController, analytics session tracking, the Tracker, and Facebook sharing. onCreate
 * initialises the application if needed, creates the controller and turns off window transitions.
 * It also prepares a back action that lets subclass sliders close before the real back navigation
 * runs. On every onResume it reopens the sliders, resets the controller's closing flag and
 * compares the installed version code with a forced-update preference. It then retries any
 * Facebook feed or request that was waiting on the Facebook registration screen. Subclasses supply
 * openSliders and closeSliders.
 */
package co.syvizo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.analytics.Analytics;
import co.syvizo.controller.AbstractController;
import co.syvizo.controller.FacebookController;
import co.syvizo.controller.FacebookPhotoShareController;
import co.syvizo.controller.PuzzleMathController;
import co.syvizo.m.application.database.DatabaseHelper;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.modules.lss.receivers.MemoryReceiver;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.util.Tracker;
import co.syvizo.view.AdjustTargetTimeDialog;
import co.syvizo.view.ShareGraphViewTypeHolder;
import co.syvizo.view.SlidingPanel.OnEndAnimation;

import com.facebook.Session;
import com.nineoldandroids.view.ViewPropertyAnimator;
import co.syvizo.m.application.log.LLogImpl;

public abstract class AbstractActivity extends FragmentActivity  {

	// =============================================
	// Constants
	// =============================================
	
	private static final LLog LOG = LLogImpl.getLogger(AbstractActivity.class);
	
	public static final String BUNDLE_EXTRA_ON_LOCKSCREEN = "onLockscreen";
	
	// =============================================
	// Members
	// =============================================
	
	private boolean pendingFacebookFeed;
	/**
	 * Held only while RegisterFacebookActivity is open, so that onResume can replay the share with
	 * the same graph; both fields are nulled after that retry.
	 */
	private Bitmap pendingFacebookFeedGraph;
	private ShareGraphViewTypeHolder pendingFacebookGraphViewType;
	private boolean pendingFacebookRequest;
	
	/**
	 * Static, so one remembered pixel format is shared by every activity instance; hasAlphaBug
	 * writes it and reads it back for the -10 sentinel.
	 */
	private static int defaultFormat;
	
	/**
	 * Only a BitmapDrawable background is changed; a null view, a null background or another
	 * drawable type leaves things as they are. mutate() comes first so that setting the tile mode
	 * does not alter other views built from the same drawable resource.
	 */
	public static void fixBackgroundRepeat(View view) {
		if (view != null) {
			Drawable bg = view.getBackground();
			if (bg != null) {
				if (bg instanceof BitmapDrawable) {
					BitmapDrawable bmp = (BitmapDrawable) bg;
					bmp.mutate(); // make sure that we aren't sharing state anymore
					bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				}
			}
		}
	}
	
	/**
	 * Returns true for every format except RGBA_8888. Any format other than -10 is also stored as
	 * the remembered default. For example, hasAlphaBug(RGB_565) stores RGB_565 and returns true,
	 * and a later hasAlphaBug(-10) reuses it and also returns true.
	 */
	public static boolean hasAlphaBug(int format) {
		// -10 means: use the last remembered format
		if (format == -10) {
			format = defaultFormat;
		} else {
			defaultFormat = format;
		}

		if (format == PixelFormat.RGBA_8888) {
			return false;
		}
		return true;
	}
	
	protected boolean areWindowFlagsSet(int windowFlags)
	{
		// Returns true when at least one of the given bits is set, not only when all of them are.
		return (getWindow().getAttributes().flags & windowFlags) != 0;
	}
	
	public boolean isDBOpenForWrites() {
		DatabaseHelper databaseHelper = UYBApplication.get().getDatabaseHelper();
		SQLiteDatabase writeableDatabase = databaseHelper.getWritableDatabase();
		return (writeableDatabase != null && writeableDatabase.isOpen() && !writeableDatabase
				.isReadOnly());
	}

	/**
	 * Created in onCreate; onBackPressed, onResume and facebookRequest use it directly, so they
	 * rely on onCreate having run.
	 */
	protected AbstractController controller;
	
	// =============================================
	// Private Members
	// =============================================
	
	private OnEndAnimation backPressedAction;
	
	/**
	 * Created lazily by getMathController on first use of getSettings.
	 */
	private PuzzleMathController mathController;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on to the active Facebook session so its login and dialog flows
		// can finish.
		Session session = Session.getActiveSession();
		if (session != null)
		{
			session.onActivityResult(this, requestCode, resultCode, data);
		}
	}
	
	public void callCloseSliders(OnEndAnimation command)
	{
		closeSliders(command);
	}
	
	protected abstract void closeSliders(OnEndAnimation command);
	
	/**
	 * A user without a Facebook id, whether null or empty, is sent to registration on the first
	 * try, and the graph and type are saved. onResume then calls back with secondTry true; if the
	 * user is still unregistered that call does nothing, so registration is never reopened in a
	 * loop.
	 */
	public void facebookFeed(boolean secondTry, Bitmap graph, ShareGraphViewTypeHolder viewType)
	{
		User user = UserDao.tryLoadUser();
		if (user.getFacebookId() == null || "".equals(user.getFacebookId()))
		{
			if (!secondTry)
			{
				LOG.d("register facebook");
				pendingFacebookFeed = true;
				pendingFacebookFeedGraph = graph;
				pendingFacebookGraphViewType = viewType;
				Intent facebookIntent = new Intent(this, RegisterFacebookActivity.class);
				startActivity(facebookIntent);
			}
		}
		else
		{
			pendingFacebookFeed = false;
			switch (viewType.getGraphType()){
				case APP_SHARE:
					LOG.d("Starting Facebook Feed");
					FacebookController facebookController = new FacebookController(this);
					facebookController.feedDialog();
					break;
				case AWARD:
				case MATH_STATS:
				case REVIEW:
				case DEVELOPMENT:
				case MEDAL:
				case FAVORITE_USER_TIME:
				case SPEED_AND_ROUND:
				case USAGE:
                    LOG.d("STARTING FACEBOOK PHOTO SHARING WITH TYPE : " + viewType.getGraphType());
                    FacebookPhotoShareController fb = new FacebookPhotoShareController(this, graph, viewType);
					fb.openShareDialog();
					break;
				// Graph types not listed above share nothing.
				default:
					break;
			}
		}
	}
	
	/**
	 * Same retry pattern as facebookFeed, but registration is checked with isFacebookRegistered
	 * and the screen is opened through the controller.
	 */
	public void facebookRequest(boolean secondTry)
	{
		User user = UserDao.tryLoadUser();
		if (user.isFacebookRegistered())
		{
			pendingFacebookRequest = false;
			FacebookController fb = new FacebookController(this);
			fb.requestDialog();				
		}
		else
		{
			if (!secondTry)
			{
				pendingFacebookRequest = true;
				controller.switchActivity(this, RegisterFacebookActivity.class);
			}
		}
	}

	public void fadeIn(View view, int fadingTime)
	{
		this.fadeIn(view, fadingTime, 1.0f); 
	}
	
	/**
	 * Animates alpha to newAlpha over fadingTime milliseconds. The fadeOut overload does the same
	 * thing and differs only in its default target of 0.
	 */
	public void fadeIn(View view, int fadingTime, float newAlpha)
	{
		ViewPropertyAnimator.animate(view).setDuration(fadingTime).alpha(newAlpha);
	}
	
	public void fadeOut(View view, int fadingTime)
	{
		this.fadeOut(view, fadingTime, 0.0f);
	}
	
	public void fadeOut(View view, int fadingTime, float newAlpha)
	{
		ViewPropertyAnimator.animate(view).setDuration(fadingTime).alpha(newAlpha);
	}
	
	private PuzzleMathController getMathController() {
		if(mathController == null) {
			mathController = new PuzzleMathController(this);
		}
		return mathController;
	}
	
	/**
	 * Settings are looked up per mode and type pair, and created if none exist yet.
	 */
	protected PuzzleMathSettings getSettings(PUZZLE_MODE mode, PuzzleType type) {
		return getMathController().findOrCreateSettings(mode, type);
	}
	
	// =============================================
	// Overriden Methods
	// =============================================
	
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		WindowManager.LayoutParams windowParams = getWindow().getAttributes();
		// Calling hasAlphaBug here also records the window's format as the remembered default. Any
		// format other than RGBA_8888 is replaced with RGBA_8888.
		if (hasAlphaBug(windowParams.format))
		{
			getWindow().setFormat(PixelFormat.RGBA_8888);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 * Close the sliders before the back action.
	 */
	@Override
	public void onBackPressed()
	{
		// The closing flag stops repeated back presses from starting the slider close again while
		// it is already running; onResume clears it. The real back navigation runs only when
		// closeSliders invokes backPressedAction.
		if (!controller.isClosingStarted())
		{
			controller.setClosingStarted(true);
			closeSliders(backPressedAction);				
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)  {
		
		super.onCreate(savedInstanceState);

		// Initialises the application if it has not been created yet, for example when this
		// activity is the first component to run.
		if(!UYBApplication.isCreated()) {
			UYBApplication application = (UYBApplication) this.getApplication();
			application.init();
		}
		
		this.controller = new AbstractController(this);

		// Zero window animations plus overridePendingTransition(0, 0) make screen changes instant;
		// onResume repeats both calls.
		getWindow().setWindowAnimations(0);
		overridePendingTransition(0, 0); // end pending activity transition

		// init back Pressed action
		backPressedAction = new OnEndAnimation() {

			@Override
			public void endAnimation()
			{
				// Qualified super reaches FragmentActivity's back handling directly; calling this
				// class's onBackPressed would only start closing the sliders again.
				AbstractActivity.super.onBackPressed();
			}
		};
		
		fixBackgroundRepeat(this.findViewById(android.R.id.content));
	}
	
	public void setOrientationForTablets()
	{
		int screenLayout = getResources().getConfiguration().screenLayout;
		// Keeps only the size bits. A large or xlarge screen lets the user rotate; every other
		// size keeps its current orientation.
		screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK; 

		switch (screenLayout) 
		{
		    case Configuration.SCREENLAYOUT_SIZE_LARGE:
		    case Configuration.SCREENLAYOUT_SIZE_XLARGE:
		    {
		    	LOG.i("Large or Xlarge screen, set SCREEN_ORIENTATION_USER");
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
				break;
		    }
		    default:
		    {
		    	break;
		    }
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Pairs with pauseSession in onPause.
		Analytics.getAmazonInsightsInstance().getSessionClient().resumeSession();

		this.getWindow().setWindowAnimations(0);
		this.overridePendingTransition(0, 0);
		
		this.openSliders();

		// Cleared after openSliders so the next back press can close the sliders again.
		this.controller.setClosingStarted(false);

		try {
			final PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
			final int versionCode = pInfo.versionCode; 

			// Holds the minimum version code allowed. With the default 0, a non-negative installed
			// code never triggers the dialog; with, say, installed 12 and a stored 15, the
			// forced-update dialog is shown.
			final int updateVersionCode = UYBPreference.getPreferenceInteger(APP_PREFERENCE.FORCE_UPDATE, 0);

			if (versionCode < updateVersionCode) 
			{
				showForceUpdateDialog();
			}
			else 
			{
				boolean showUpdateTargetTime = UYBPreference.getPreferenceBoolean(APP_PREFERENCE.SHOW_UPDATE_TARGET_TIME, false);
				if (showUpdateTargetTime) 
				{
					// The flag is cleared before the dialog is shown, so the target-time dialog
					// appears once per time the flag is set.
					UYBPreference.setPreferenceBoolean(APP_PREFERENCE.SHOW_UPDATE_TARGET_TIME, false);
					showAdjustTargetTimeDialog(false, false);
				}
			}
		}
		catch (PackageManager.NameNotFoundException e) 
		{
			// If the package lookup fails, neither dialog is shown, but the pending Facebook
			// retries below still run.
			ExceptionHandler.logAndSendException(e);
		}
		
		if (pendingFacebookRequest)
		{
			// Cleared before the retry; with secondTry true, facebookRequest cannot set the flag
			// again.
			pendingFacebookRequest = false;
			facebookRequest(true);
		}
		
		if (pendingFacebookFeed)
		{
			pendingFacebookFeed = false;
			facebookFeed(true, pendingFacebookFeedGraph, pendingFacebookGraphViewType);
			// Releases the saved bitmap and view type once the retry has been made.
			pendingFacebookFeedGraph = null;
			pendingFacebookGraphViewType = null;
		}
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// Tracker start and stop follow onStart and onStop.
		Tracker.getInstance().start(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		Analytics.getAmazonInsightsInstance().getSessionClient().pauseSession();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		Tracker.getInstance().stop(this);
	}
	
	abstract protected void openSliders();
	
	public void showAdjustTargetTimeDialog(boolean exitActivity, boolean isFromEditList)
	{
		AdjustTargetTimeDialog dialog = new AdjustTargetTimeDialog(this, exitActivity, false, isFromEditList);
		dialog.show();
	}
	
	private void showForceUpdateDialog()
	{
		// The dialog cannot be dismissed with back or by an outside touch. Its only button opens
		// the store page for this package and then finishes the activity.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setTitle(R.string.force_update_title);
 
		// set dialog message
		alertDialogBuilder
			.setMessage(R.string.force_update_message)
			.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog,int id)
				{
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("market://details?id=" + UYBApplication.get().getPackageName()));
					startActivity(i);
					dialog.dismiss();
					AbstractActivity.this.finish();
				}
			});
 
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * @return the controller
	 */
	public AbstractController getController() 
	{
		// Before onCreate this returns a new controller each time without storing it.
		if (controller != null) 
		{
			return controller;
		}
		return (new AbstractController(this));
	}
	
	public void sendFeedbackMail(String trackingInfo)
	{
		getController().sendFeedbackMail(trackingInfo);
	}
	
	/**
	 * The neutral button is added only when onlyStart is true; it opens VocabularyCourseActivity
	 * from the given activity.
	 */
	public void showNoVocabularyDialog(AbstractActivity activity, boolean onlyStart) {
		 
	    AlertDialog.Builder builderOuter = new AlertDialog.Builder(this);
	    builderOuter.setMessage(R.string.vocabulary_no_data_toast)
	            .setTitle(R.string.dialog_title_no_section_selected)
	            .setPositiveButton(R.string.ok, null)
	            .setCancelable(true);

	    if(onlyStart) {
	    	builderOuter.setNeutralButton(R.string.welcome_courses_button, getStartCoursesOnClick(activity));
	    }
	    
	    builderOuter.show();
	}
	
	private DialogInterface.OnClickListener getStartCoursesOnClick(final AbstractActivity activity) {
        return new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            	getController().switchActivity(activity, VocabularyCourseActivity.class);
            }
        };
    }
	
	/**
	 * Besides returning true when memory is low, this method shows a dialog, so callers only need
	 * to stop what they were about to do.
	 */
	public boolean isLowMemory() {
		if(MemoryReceiver.isDeviceMemoryLow()) {
			LOG.e("MEMORY LOW, SO WE CAN NOT SHOW PRACTICE");
			
			new AlertDialog.Builder(this).setMessage(R.string.dialog_message_low_memory)
            	.setTitle(R.string.dialog_title_low_memory)
            	.setPositiveButton(R.string.ok, null)
            	.setCancelable(true)
            	.show();
			
			return true;
			
		} else {
			// no memory problems
			return false;
		}
	}
}
