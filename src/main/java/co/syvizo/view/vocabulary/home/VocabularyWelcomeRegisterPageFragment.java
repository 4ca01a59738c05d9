/*
 * Register page of the vocabulary welcome screens. It inflates one fixed layout, keeps a content
 * string across saved states, and reports a screen view to Tracker each time it starts.
 */
package co.syvizo.view.vocabulary.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.util.Tracker;
import co.syvizo.view.CustomViewPager;
import co.syvizo.view.InterceptingFragment;

@SuppressLint("ValidFragment")
public class VocabularyWelcomeRegisterPageFragment extends InterceptingFragment {

	private static final String KEY_CONTENT = "content";

	private String content;
	private View mainView;

	/**
	 * Public no-argument constructor, needed for the framework to re-create the fragment.
	 */
	public VocabularyWelcomeRegisterPageFragment() {

	}

	/**
	 * Hands the pager to the superclass setter.
	 */
	public VocabularyWelcomeRegisterPageFragment(CustomViewPager parentPager) {
		super.setParentViewPager(parentPager);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(KEY_CONTENT, content);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Content is restored only when the bundle holds the key; otherwise it stays null.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
			content = savedInstanceState.getString(KEY_CONTENT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, 
			ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_vocab_welcome_register, null);
		return mainView;
	}
	
	@Override
	public void onStart() {
		super.onStart();

		// The view name is the activity's simple name, a slash, then this class's simple name.
		Tracker.getInstance().trackView(getActivity().getClass().getSimpleName() + "/" + getClass().getSimpleName(), getActivity());
	}
}
