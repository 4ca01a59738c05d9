/*
 * Lets the user browse the math puzzle types in a horizontal gallery and see, for the selected
 * type, its description, whether it is active in the purchase controller, and the user's level in
 * the fast, medium and slow practice modes. The chosen type is then passed to the target-time
 * screen. onCreate restores the last type from preferences, falling back to addition, and builds
 * the views. onResume and gallery selection both route through switchSelectedPuzzle, the one place
 * that sets currentPuzzle and refills the description box, and onPause writes currentPuzzle back.
 * The adapter and the item listener both index PuzzleTypeHelper.getAllMathTypes(), so a gallery
 * position maps to the same type in each.
 */
package co.syvizo.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import co.syvizo.R;
import co.syvizo.controller.PurchaseController;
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

import java.util.List;

public class MathPickPuzzleActivity extends AbstractActivity implements ViewSwitcher.ViewFactory {
	
	private SlidingPanel slidingPanelMain;
	private SlidingPanel slidingPanelFlag;
	private Gallery galleryChoosePuzzle;
	private ViewSwitcher viewSwitcherDescriptionBox;
	private ImageButton imageButtonContinue;
	private TextView textViewLevel1;
	private TextView textViewLevel2;
	private TextView textViewLevel3;
	private PurchaseController purchaseController;

	/**
	 * Selected puzzle type; set in onCreate before any view work, then read by onPause,
	 * onSaveInstanceState and startPickTargetTimeActivity.
	 */
	private PuzzleType currentPuzzle;
	/**
	 * Must be assigned before initView, because setFactory there calls makeView, which inflates
	 * with it.
	 */
	private LayoutInflater inflater;
	
	/**
	 * Maps a puzzle's raw type to its selector drawable; any raw type without a case yields 0,
	 * which callers pass unchanged to setImageResource.
	 */
	protected static int getPuzzelDrawableRessouce(final PuzzleType pType) {
		int result;
		
		switch(pType.getRawType()) {
			case ADDITION:
				result = R.drawable.selector_button_add;
				break;
			case DIVISION:
				result = R.drawable.selector_button_divide;
				break;
			case SUBTRACTION:
				result = R.drawable.selector_button_substract;
				break;
			case MULTIPLICATION:
				result = R.drawable.selector_button_multiply;
				break;
			case ROMAN_ADDITION:
				result = R.drawable.selector_button_rom_add;
				break;
			default:
				result = 0;
		}
		return result;
	}
	
	@Override
	protected void closeSliders(SlidingPanel.OnEndAnimation endAnimationAction) {
		
		// Only the main panel carries the end-of-animation action; the flag panel closes with no
		// callback.
		slidingPanelMain.close(endAnimationAction);
		slidingPanelFlag.close();
	}
	
	private void initView() {
		slidingPanelMain = (SlidingPanel)findViewById(R.id.slidingPanelMain);
		slidingPanelFlag = (SlidingPanel)findViewById(R.id.slidingPanelFlag);
		galleryChoosePuzzle = (Gallery)findViewById(R.id.galleryChoosePuzzle);
		galleryChoosePuzzle.bringToFront();
		viewSwitcherDescriptionBox = (ViewSwitcher)findViewById(R.id.viewSwitcherDescriptionBox);
		// ViewSwitcher calls makeView to create its two children here, so both description pages
		// exist before switchSelectedPuzzle reads them.
		viewSwitcherDescriptionBox.setFactory(MathPickPuzzleActivity.this);
		
		imageButtonContinue= (ImageButton) findViewById(R.id.imageButtonContinue);
		textViewLevel1= (TextView) findViewById(R.id.textViewLevel1);
		textViewLevel2= (TextView) findViewById(R.id.textViewLevel2);
		textViewLevel3= (TextView) findViewById(R.id.textViewLevel3);
		
		final ChoosePuzzelAdapter choosePuzzelAdapter = new ChoosePuzzelAdapter(inflater);
		galleryChoosePuzzle.setAdapter(choosePuzzelAdapter);
		galleryChoosePuzzle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int index, long arg3) {
				// The gallery position indexes the same list the adapter uses, so position 0 is
				// the first type from getAllMathTypes().
				PuzzleType pType = PuzzleTypeHelper.getAllMathTypes().get(index);
				switchSelectedPuzzle(pType);
				// Walks only the children the gallery currently holds, resetting each image from
				// the PuzzleType stored in its adapter ViewHolder tag; the selected view, if it is
				// not null, is then set from pType.
				for (int i=0;i < galleryChoosePuzzle.getChildCount();i++) {
					View childeView = galleryChoosePuzzle.getChildAt(i);
					ChoosePuzzelAdapter.ViewHolder convert = (ChoosePuzzelAdapter.ViewHolder)childeView.getTag();
					convert.imageViewPuzzle.setImageResource(MathPickPuzzleActivity.getPuzzelDrawableRessouce(convert.puzzle));
				}
				if(view != null) {
					ChoosePuzzelAdapter.ViewHolder convert = (ChoosePuzzelAdapter.ViewHolder)view.getTag();
					convert.imageViewPuzzle.setImageResource(MathPickPuzzleActivity.getPuzzelDrawableRessouce(pType));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}});
		
		imageButtonContinue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// switchSelectedPuzzle sets this tag to null when the current type is active and
				// to the PuzzleType otherwise.
				if(v.getTag() != null && v.getTag() instanceof PUZZLE_TYPE) {
					return;
				}
				startPickTargetTimeActivity();
			}
		});
	}
	
	@Override
	public View makeView() {
		// Inflated without a parent because the ViewSwitcher adds it; the ViewHolder tag is what
		// switchSelectedPuzzle later fetches from getNextView().
		final View viewContent = inflater.inflate(R.layout.item_pickpuzzel_description, null);
		final ViewHolder viewHolder = new ViewHolder();
		viewHolder.textViewTitle = (TextView)viewContent.findViewById(R.id.textViewDescriptionTitle);
		viewHolder.textViewExample = (TextView)viewContent.findViewById(R.id.textViewDescriptionExample);
		viewHolder.textViewContent = (TextView)viewContent.findViewById(R.id.textViewDescriptionContent);
		viewHolder.textViewGetIt = (TextView)viewContent.findViewById(R.id.textViewGetIt);
		viewHolder.textViewStore= (TextView) viewContent.findViewById(R.id.textViewStore);
		viewContent.setTag(viewHolder);
		return viewContent;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_math_pickpuzzel);
		
		this.purchaseController = new PurchaseController(this);
		// Falls back to the ADDITION name when no value has been stored yet.
		final String statePuzzle = UYBPreference.getPreferenceString(APP_PREFERENCE.STATE_PUZZLE_TYPE, PUZZLE_TYPE.ADDITION.name());
		
		// valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
		// null; catching RuntimeException turns either into the addition default.
		try {
			this.currentPuzzle = PuzzleTypeHelper.getPuzzleTypeFromRawPuzzle(PUZZLE_TYPE.valueOf(statePuzzle));
			
		} catch (RuntimeException ex) {
			this.currentPuzzle = PuzzleTypeHelper.getPuzzleTypeFromRawPuzzle(PUZZLE_TYPE.ADDITION);
		}
		this.inflater = LayoutInflater.from(this);
		
		initView();
	}

	@Override
	protected void onPause() {
		
		UYBPreference.setPreferenceString(APP_PREFERENCE.STATE_PUZZLE_TYPE, currentPuzzle.getRawType().name());
		super.onPause();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		// onCreate has normally set currentPuzzle already, so the bundle is read only when it is
		// still null; addition is the last fallback.
		if(currentPuzzle == null) {
			if(savedInstanceState.containsKey("type")) {
				currentPuzzle = PuzzleTypeHelper.getPuzzleTypeFromRawPuzzle((PUZZLE_TYPE)savedInstanceState.getSerializable("type"));
			}
		}
		
		if(currentPuzzle == null) {
			currentPuzzle = PuzzleTypeAddition.getInstance();
		}	
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		
		// Runs after onCreate has built the views, so the restored type is shown and its
		// gallery-independent texts are filled before the screen appears.
		if(this.currentPuzzle != null) {
			switchSelectedPuzzle(this.currentPuzzle);
		}
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		
		// Stores the raw enum under the key "typ".
		outState.putSerializable("typ", currentPuzzle.getRawType());
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void openSliders() {
		
		slidingPanelMain.open();
		slidingPanelFlag.open();
	}
	
	protected void startPickTargetTimeActivity() {
		
		final Bundle bundle = new Bundle();
		// Sent as the enum name; MathPickTargetTimeActivity turns it back with
		// PUZZLE_TYPE.valueOf.
		bundle.putString("puzzelType", this.currentPuzzle.getRawType().name());
		
		this.getController().switchActivity(this, MathPickTargetTimeActivity.class, bundle);
	}
	
	protected void switchSelectedPuzzle(PuzzleType type) {
		
		this.currentPuzzle = type;
		// Fills the hidden page of the switcher and then calls showNext, so the new text animates
		// in while the old page leaves.
		final View nextView = viewSwitcherDescriptionBox.getNextView();
		final ViewHolder viewHolder = (ViewHolder)nextView.getTag();
		// A type counts as active when its raw type appears in the purchase controller's list.
		final List<PUZZLE_TYPE> activePuzzleTypes = this.purchaseController.getActivePuzzleTypes();
		final boolean isActive = activePuzzleTypes.contains(type.getRawType());
		
		final int viewTitleRes = ResourceHelper.getPuzzleTitle(type);
		final int viewExampleRes = ResourceHelper.getPuzzleExample(type);
		final int viewContentRes = ResourceHelper.getPuzzleDescription(type);
		// These placeholders stay when ResourceHelper returns 0 for a resource id.
		String viewTitleString = "UNKOWN TITLE!";
		String viewExampleString = "UNKOWN EXAMPLE!";
		String viewContentString = "UNKOWN CONTENT!";
		
		if (viewTitleRes != 0) viewTitleString = this.getResources().getString(viewTitleRes);
		if (viewExampleRes != 0) viewExampleString = this.getResources().getString(viewExampleRes);
		if (viewContentRes != 0) viewContentString = this.getResources().getString(viewContentRes);
		
		viewHolder.textViewTitle.setText(viewTitleString);
		viewHolder.textViewExample.setText(viewExampleString);
		viewHolder.textViewContent.setText(viewContentString);
		//hide get it and shop
		viewHolder.textViewStore.setVisibility(View.INVISIBLE);
		viewHolder.textViewGetIt.setVisibility(View.INVISIBLE);
		
		viewSwitcherDescriptionBox.showNext();
		// With merge set to false the button's drawable state becomes exactly state_enabled when
		// active, or an empty state otherwise.
		imageButtonContinue.setImageState(isActive ? new int[]{android.R.attr.state_enabled} : new int[]{},false);
		// The three practice modes map in order to the level labels: fast to level 1, medium to
		// level 2, slow to level 3.
		PuzzleMathSettings pmf = getSettings(PUZZLE_MODE.PRACTICE_FAST, type);
		PuzzleMathSettings pmm = getSettings(PUZZLE_MODE.PRACTICE_MEDIUM, type);
		PuzzleMathSettings pms = getSettings(PUZZLE_MODE.PRACTICE_SLOW, type);
		textViewLevel1.setText(Integer.toString(pmf.getUserLevel()));
		textViewLevel2.setText(Integer.toString(pmm.getUserLevel()));
		textViewLevel3.setText(Integer.toString(pms.getUserLevel()));

		imageButtonContinue.setTag(isActive ? null : type);
		
	}
	
	/**
	 * Item count and items come from getAllMathTypes() on each call, and an item's id is its
	 * position.
	 */
	private static class ChoosePuzzelAdapter extends BaseAdapter {
		
		private LayoutInflater layoutInflater;
		
		public ChoosePuzzelAdapter(LayoutInflater inflater) {
			this.layoutInflater = inflater;
		}
		
		@Override
		public int getCount() {
			return PuzzleTypeHelper.getAllMathTypes().size();
		}

		@Override
		public Object getItem(int position) {
			return PuzzleTypeHelper.getAllMathTypes().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final PuzzleType puzzle = (PuzzleType)getItem(position);
			ViewHolder holder;
			
			// A recycled view keeps its holder; a new one is inflated and tagged. holder.puzzle is
			// rewritten every time so the selection listener reads the type now shown.
			if (convertView != null) {
				holder = (ViewHolder)convertView.getTag();
			} else {
				convertView = this.layoutInflater.inflate(R.layout.item_pickpuzzel, null);
				holder = new ViewHolder();
				holder.imageViewPuzzle = (ImageView)convertView.findViewById(R.id.imageViewPuzzel);
				convertView.setTag(holder);
			}
			
			holder.puzzle = puzzle;
			holder.imageViewPuzzle.setImageResource(MathPickPuzzleActivity.getPuzzelDrawableRessouce(puzzle));
			
			return convertView;
		}
		
		protected static class ViewHolder {
			private ImageView imageViewPuzzle;
			private PuzzleType puzzle;
		}
	}
	
	/**
	 * Holds the text views of one description page created in makeView.
	 */
	private class ViewHolder {
		public TextView textViewTitle;
		public TextView textViewExample;
		public TextView textViewContent;
		public TextView textViewGetIt;
		public TextView textViewStore;
	}
}
