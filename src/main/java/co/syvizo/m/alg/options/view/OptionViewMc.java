/*
 * Multiple-choice option view that can bind any of the option types accepted by its public factory
 * overloads. Each static inflateOptionView reuses a cached view when it is an OptionViewMc, or
 * inflates the option layout without attaching it to the container, then binds the option. Binding
 * goes through the base class, which stores the option and its listener, and then hands the option
 * to the front slide view and the ghost wrapper. The overloads differ only in option type, so
 * compile-time overload resolution picks the matching attach and setOption calls.
 */
package co.syvizo.m.alg.options.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.alg.options.impl.UiOptionBridge;
import co.syvizo.m.alg.options.impl.UiOptionFlashcard;
import co.syvizo.m.alg.options.impl.UiOptionGetPremium;
import co.syvizo.m.alg.options.impl.UiOptionInBubbles;
import co.syvizo.m.alg.options.impl.UiOptionMath;
import co.syvizo.m.alg.options.impl.UiOptionShare;
import co.syvizo.m.alg.options.impl.UiOptionVocab;
import co.syvizo.m.alg.options.view.front.OptionSlideView;
import co.syvizo.m.alg.options.view.ghost.OptionGhostViewWrapper;
import co.syvizo.m.application.util.ViewGetterUtils;

public class OptionViewMc extends OptionViewBase {

	/**
	 * The same two children the base class finds, kept here under their concrete types for
	 * binding.
	 */
	private OptionSlideView frontView;
	private OptionGhostViewWrapper ghostWrapper;

	public OptionViewMc(Context context) {
		super(context);
	}

	public OptionViewMc(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OptionViewMc(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Unlike the other overloads this one is declared to return OptionViewBase, though the object
	 * is still an OptionViewMc.
	 */
	public static OptionViewBase inflateOptionView(View cachedView, ViewGroup container, final UiOptionShare uiOption) {
		OptionViewMc optionView = inflateView(cachedView, container);
		optionView.set(uiOption);
		return optionView;
	}
	public static OptionViewMc inflateOptionView(View cachedView, ViewGroup container, final UiOptionBridge uiOption) {
		OptionViewMc optionView = inflateView(cachedView, container);
		optionView.set(uiOption);
		return optionView;
	}

	public static OptionViewMc inflateOptionView(View cachedView, ViewGroup container, final UiOptionFlashcard uiOption) {
		OptionViewMc optionView = inflateView(cachedView, container);
		optionView.set(uiOption);
		return optionView;
	}

	public static OptionViewMc inflateOptionView(View cachedView, ViewGroup container, final UiOptionGetPremium uiOption) {
		OptionViewMc optionView = inflateView(cachedView, container);
		optionView.set(uiOption);
		return optionView;
	}

	public static OptionViewMc inflateOptionView(View cachedView, ViewGroup container, final UiOptionInBubbles uiOption) {
		OptionViewMc optionView = inflateView(cachedView, container);
		optionView.set(uiOption);
		return optionView;
	}

	public static OptionViewMc inflateOptionView(View cachedView, ViewGroup container, final UiOptionMath uiOption) {
		OptionViewMc optionView = inflateView(cachedView, container);
		optionView.set(uiOption);
		return optionView;
	}

	public static OptionViewMc inflateOptionView(View cachedView, ViewGroup container, final UiOptionVocab uiOption) {
		OptionViewMc optionView = inflateView(cachedView, container);
		optionView.set(uiOption);
		return optionView;
	}




	/**
	 * A cached view of any other class is ignored. A freshly inflated view is not added to
	 * container, so the caller must add it. The cast throws ClassCastException if the layout root
	 * is not an OptionViewMc.
	 */
	private static OptionViewMc inflateView(View cachedView, ViewGroup container) {
		OptionViewMc optionView;

		if (cachedView != null && cachedView instanceof OptionViewMc) {
			optionView = (OptionViewMc) cachedView;
		} else {
			optionView = (OptionViewMc) LayoutInflater.from(container.getContext()).inflate(R.layout.optionview, container, false);
		}

		return optionView;
	}

    /**
     * The base set runs first, so the option and listener are stored before the front view and
     * ghost wrapper receive the option.
     */
    private void set(UiOptionBridge uiOption) {
        super.set(uiOption);
        frontView.attach(uiOption);
        ghostWrapper.setOption(uiOption);
    }

    private void set(UiOptionFlashcard uiOption) {
        super.set(uiOption);
        frontView.attach(uiOption);
        ghostWrapper.setOption(uiOption);
    }

    private void set(UiOptionGetPremium uiOption) {
        super.set(uiOption);
        frontView.attach(uiOption);
        ghostWrapper.setOption(uiOption);
    }

    private void set(UiOptionInBubbles uiOption) {
        super.set(uiOption);
        frontView.attach(uiOption);
        ghostWrapper.setOption(uiOption);
    }

    private void set(UiOptionMath uiOption) {
        super.set(uiOption);
        frontView.attach(uiOption);
        ghostWrapper.setOption(uiOption);
    }

	private void set(UiOptionShare uiOption) {
		super.set(uiOption);
		frontView.attach(uiOption);
		ghostWrapper.setOption(uiOption);
	}


	/**
	 * Reached from the UiOptionVocab factory; rebinding a reused cached view overwrites the option
	 * it held before.
	 */
	private void set(UiOptionVocab uiOption) {
        super.set(uiOption);
        frontView.attach(uiOption);
        ghostWrapper.setOption(uiOption);
	}


	@Override
	protected void onFinishInflate() {
		// super runs first and looks up the same two children; both fields are filled before any
		// factory method can call set.
		super.onFinishInflate();
		ghostWrapper = ViewGetterUtils.findView(this, R.id.ghost_view_wrapper, OptionGhostViewWrapper.class);
		frontView = ViewGetterUtils.findView(this, R.id.option_slide_view, OptionSlideView.class);
	}

	@Override
	public String toString() {
		// Prints only the class name, without the bound option.
		return this.getClass().getSimpleName();
	}
}
