/*
 * Second step of choosing a practice session: for the puzzle type received in the "puzzelType"
 * extra, lets the user pick one of three practice speeds, shows that speed's description and the
 * user's level, and starts MathPracticeActivity with both choices. onCreate reads the type from
 * the intent and the last speed from preferences, defaulting to medium, then createSelector tags
 * the three layouts with their modes. switchSelectedTargetTime is both the click handler and the
 * one writer of currentTargetTime. onResume uses it to highlight the stored mode, and onPause
 * saves that mode.
 */
package co.syvizo.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import co.syvizo.R;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_TYPE;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.puzzle.PuzzleTypeAddition;
import co.syvizo.puzzle.PuzzleTypeHelper;
import co.syvizo.view.ResourceHelper;
import co.syvizo.view.SlidingPanel;

public class MathPickTargetTimeActivity extends AbstractActivity implements ViewSwitcher.ViewFactory {

	private SlidingPanel slidingPanelMain;
	private SlidingPanel slidingPanelFlag;
	private ViewSwitcher viewSwitcherDescriptionBox;
	private LinearLayout linearLayoutLogo;
	private LinearLayout linearLayoutRapid;
	private LinearLayout linearLayoutLife;
	private LinearLayout linearLayoutAcademic;
	private ImageButton buttonContinue;

	/**
	 * Assigned by createSelector; unselectAll iterates it, so createSelector must run before any
	 * selection.
	 */
	private View[] selectableView;
	private PuzzleType currentPuzzleType;
	private PUZZLE_MODE currentTargetTime;
	private LayoutInflater inflater;
	
	/**
	 * Both choices travel as enum names, which the receiver has to parse back.
	 */
	protected void continueToPractice() {
		
		final Bundle extras = new Bundle();
		extras.putString("puzzelType", this.currentPuzzleType.getRawType().name());
		extras.putString("puzzelTargetTime", this.currentTargetTime.name());
		this.getController().switchActivity(this, MathPracticeActivity.class, extras);
	}
	
	/**
	 * Pairs pTargetTime[i] with the i-th view, so the array needs at least as many entries as
	 * views. Each view must contain textViewTitle and imageViewIcon, since the holder keeps those
	 * for highlighting.
	 */
	private void createSelector(final PUZZLE_MODE[] pTargetTime, final View... viewsSelectable) {
		
		int index = 0;
		for(final View view : viewsSelectable) {
			SelectorViewHolder holder = new SelectorViewHolder(); 
			holder.textViewTitle = (TextView)view.findViewById(R.id.textViewTitle);
			holder.imageViewIcon = (ImageView)view.findViewById(R.id.imageViewIcon);
			holder.mode = pTargetTime[index];
			view.setClickable(true);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					switchSelectedTargetTime(v);
				}
			});
			view.setTag(holder);
			index++;
		}
		
		selectableView = viewsSelectable;
	}
	
	@Override
	protected void closeSliders(SlidingPanel.OnEndAnimation endAnimationAction) {
		
		slidingPanelMain.close(endAnimationAction);
		slidingPanelFlag.close();
		// The logo fades over the same duration the flag panel uses to slide.
		fadeOut(linearLayoutLogo, slidingPanelFlag.getSpeed());
	}
	
	private void initView() {
		slidingPanelMain = (SlidingPanel) findViewById(R.id.slidingPanelMain);
		slidingPanelFlag = (SlidingPanel) findViewById(R.id.slidingPanelFlag);
		linearLayoutRapid = (LinearLayout) findViewById(R.id.linearLayoutRapid);
		linearLayoutLife = (LinearLayout) findViewById(R.id.linearLayoutLife);
		linearLayoutAcademic = (LinearLayout) findViewById(R.id.linearLayoutAcademic);
		viewSwitcherDescriptionBox = (ViewSwitcher)findViewById(R.id.viewSwitcherDescriptionBox);
		linearLayoutLogo = (LinearLayout)findViewById(R.id.linearLayoutLogo);
		buttonContinue = (ImageButton)findViewById(R.id.imageButtonContinue);
		viewSwitcherDescriptionBox.setFactory(MathPickTargetTimeActivity.this);
		// Fixes the order of modes: rapid is fast, life is medium, academic is slow.
		createSelector(new PUZZLE_MODE[]{PUZZLE_MODE.PRACTICE_FAST, PUZZLE_MODE.PRACTICE_MEDIUM, PUZZLE_MODE.PRACTICE_SLOW}, linearLayoutRapid, linearLayoutLife, linearLayoutAcademic);
		buttonContinue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				continueToPractice();
			}
		});
	}
	
	@Override
	public View makeView() {
		// Unlike the puzzle picker's page, the get-it and store texts are GONE, so they take no
		// space, and the level line is shown.
		final View viewContent = inflater.inflate(R.layout.item_pickpuzzel_description, null);
		final ViewHolder viewHolder = new ViewHolder();
		viewHolder.textViewTitle = (TextView)viewContent.findViewById(R.id.textViewDescriptionTitle);
		viewHolder.textViewExample = (TextView)viewContent.findViewById(R.id.textViewDescriptionExample);
		viewHolder.textViewContent = (TextView)viewContent.findViewById(R.id.textViewDescriptionContent);
		viewHolder.textViewGetIt = (TextView)viewContent.findViewById(R.id.textViewGetIt);
		viewHolder.textViewStore= (TextView)viewContent.findViewById(R.id.textViewStore);
		viewHolder.textViewStore.setVisibility(View.GONE);
		viewHolder.textViewGetIt.setVisibility(View.GONE);
		viewHolder.textViewLevel= (TextView)viewContent.findViewById(R.id.textViewLevel);
		viewHolder.textViewLevel.setVisibility(View.VISIBLE);
		
		viewContent.setTag(viewHolder);
		return viewContent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_math_picktargettime);
		this.inflater = LayoutInflater.from(this);
		// A missing "puzzelType" string aborts creation with a RuntimeException.
		String typeString = this.getIntent().getExtras().getString("puzzelType");
		
		if(typeString == null) {
			throw new RuntimeException("No puzzle type provided!");
		}
		// An unknown type name is not caught here, so valueOf's exception ends onCreate.
		this.currentPuzzleType = PuzzleTypeHelper.getPuzzleTypeFromRawPuzzle(PUZZLE_TYPE.valueOf(typeString));
		// No default is given, so a missing or unknown stored mode reaches the catch below and
		// becomes PRACTICE_MEDIUM.
		final String stateMode = UYBPreference.getPreferenceString(APP_PREFERENCE.STATE_TARGET_TIME);
		
		try {
			this.currentTargetTime = PUZZLE_MODE.valueOf(stateMode);
			
		} catch (RuntimeException ex) {
			this.currentTargetTime = PUZZLE_MODE.PRACTICE_MEDIUM;
		}
		initView();
	}

	@Override
	protected void onPause() {
		
		UYBPreference.setPreferenceString(APP_PREFERENCE.STATE_TARGET_TIME, currentTargetTime.name());
		super.onPause();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		
		// Values set in onCreate win; the bundle is read only for fields still null, and fixed
		// defaults come last.
		if(currentPuzzleType == null) {
			if(savedInstanceState.containsKey("type")) {
				currentPuzzleType = PuzzleTypeHelper.getPuzzleTypeFromRawPuzzle((PUZZLE_TYPE)savedInstanceState.getSerializable("type"));
			}
		}
		
		if(this.currentTargetTime == null) {
			if(savedInstanceState.containsKey("mode")) {
				currentTargetTime = (PUZZLE_MODE)savedInstanceState.getSerializable("mode");
			}
		}
		
		if(this.currentPuzzleType == null) {
			currentPuzzleType = PuzzleTypeAddition.getInstance();
		}
		
		if(this.currentTargetTime == null) {
			currentTargetTime = PUZZLE_MODE.PRACTICE_MEDIUM;
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// LOCK_SCREEN shares the medium layout; a mode with no case here leaves nothing
		// highlighted.
		switch(this.currentTargetTime) {
			case PRACTICE_FAST:
				switchSelectedTargetTime(linearLayoutRapid);
				break;
			case PRACTICE_MEDIUM:
			case LOCK_SCREEN:
				switchSelectedTargetTime(linearLayoutLife);
				break;
			case PRACTICE_SLOW:
				switchSelectedTargetTime(linearLayoutAcademic);
				break;
		}
	}
	
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		
		// Both values are stored as their enum names.
		outState.putSerializable("type", this.currentPuzzleType.getRawType().name());
		outState.putSerializable("mode", this.currentTargetTime.name());
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void openSliders() {
		
		slidingPanelMain.open();
		slidingPanelFlag.open();
	}
	
	protected void switchSelectedTargetTime(final View v) {
		
		// Clearing every selector before marking this one keeps exactly one option highlighted.
		unselectAll(); 
		SelectorViewHolder holder = (SelectorViewHolder)v.getTag();
		this.currentTargetTime = holder.mode;
		holder.imageViewIcon.setSelected(true);
		holder.textViewTitle.setSelected(true);    
		View nextView = viewSwitcherDescriptionBox.getNextView();
		ViewHolder holderDescription = (ViewHolder) nextView.getTag();
		
		final PuzzleMathSettings settings = getSettings(this.currentTargetTime, this.currentPuzzleType);
		final int userLevel = settings.getUserLevel();
		holderDescription.textViewTitle.setText(ResourceHelper.getTargetTimeLevelName(this.currentTargetTime));
		holderDescription.textViewContent.setText(ResourceHelper.getTargetTimeDescription(this.currentTargetTime));
		holderDescription.textViewExample.setText(ResourceHelper.getTargetTimeSpeed(this.currentTargetTime));
		// The level_and_type string gets the user's level for this mode and puzzle type, followed
		// by the puzzle's title.
		holderDescription.textViewLevel.setText(getString(R.string.level_and_type, userLevel, getString(ResourceHelper.getPuzzleTitle(this.currentPuzzleType))));
		viewSwitcherDescriptionBox.showNext();
	}
	
	private void unselectAll() {
		SelectorViewHolder holder;
		for (View view : selectableView) {
			holder = (SelectorViewHolder)view.getTag();
			holder.imageViewIcon.setSelected(false);
			holder.textViewTitle.setSelected(false);    
		}
	}
	
	/**
	 * Per-option tag linking a selectable layout to its mode and the views that show the
	 * highlight.
	 */
	private static class SelectorViewHolder {
		public TextView textViewTitle;
		public ImageView imageViewIcon;
		public PUZZLE_MODE mode;
	}
	
	/**
	 * Text views of one description page; textViewLevel is used only on this screen.
	 */
	private class ViewHolder {
		public TextView textViewTitle;
		public TextView textViewExample;
		public TextView textViewContent;
		public TextView textViewLevel;
		public TextView textViewGetIt;
		public TextView textViewStore;
	}
}
