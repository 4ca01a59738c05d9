/*
 * Holds the study cards for one session and moves their covers as a group. Cards come either
 * ready-made or as stubs that become cards on first access, and until everything is loaded, size
 * reports the stub count while get builds cards up to the requested position. Each method that
 * removes, reorders or changes all cards first loads the rest, so the loaded cards always match
 * the start of the stub list. Two lists are kept: a working one that shuffle and remove change,
 * and an append-only copy in load order that resetAll restores from. A group cover state is
 * applied to new and existing cards, and the last left or right side is remembered for closing
 * again.
 */
package co.syvizo.m.study.data;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.study.dao.StudyModeItemStub;
import co.syvizo.m.tts.misc.TtsArguments;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StudyModeItemUiCollection {
	private static final LLog LOG = LLogImpl.getLogger(StudyModeItemUiCollection.class, true);

	/**
	 * Working list in display order; in the ready-item constructor this is the caller's own list,
	 * so shuffle and remove change it.
	 */
	private List<StudyModeUiItem> studyModeUiItems;
    /**
     * Cards in load order, only ever appended to, so resetAll can restore the original order and
     * any removed cards.
     */
    private List<StudyModeUiItem> unalteredStudyModeUiItems;
	/**
	 * While true, cards are built on demand from the stub list and size reports the stub count.
	 */
	private boolean lazyLoading;
	private List<StudyModeItemStub> stubListForLazyLoading;
	/**
	 * Cover given to newly loaded cards and the target of group operations; NoCover after openAll.
	 */
	private StudyModeItemCoverState currentCoverState = StudyModeItemCoverState.LeftCover;
	/**
	 * Last left or right side in use, kept so closeAll and a card's toggle can return to it;
	 * package-private because StudyModeUiItem reads it.
	 */
	StudyModeItemCoverState leftOrRightCoverState = StudyModeItemCoverState.LeftCover;

	private StudyModeItemUiCollection(List<StudyModeUiItem> studyModeUiItems) {
		this.studyModeUiItems = studyModeUiItems;
        // Copied so later shuffles and removals on the working list leave the load order intact.
        this.unalteredStudyModeUiItems = new ArrayList<StudyModeUiItem>(studyModeUiItems);
		this.lazyLoading = false;
		// There is no stub list here, so initAll only clears the lazy flag.
		this.initAll();
	}

	private StudyModeItemUiCollection(List<StudyModeItemStub> studyModeUiItems, boolean lazyLoading) {
		this.studyModeUiItems = new ArrayList<StudyModeUiItem>();
        this.unalteredStudyModeUiItems = new ArrayList<StudyModeUiItem>();
		this.stubListForLazyLoading = studyModeUiItems;
		this.lazyLoading = lazyLoading;

		if (!lazyLoading) {
			this.initAll();
		} else {
			LOG.d("lazyLoading == true, will not load items now");
		}
	}

    /**
     * An empty stub list in lazy mode, so size reports 0.
     */
    public static StudyModeItemUiCollection empty() {
        return new StudyModeItemUiCollection(new ArrayList<StudyModeItemStub>(), true);
    }

    /**
     * Starts lazy, so no card is built until one is requested.
     */
    public static StudyModeItemUiCollection create(List<StudyModeItemStub> options) {
        return new StudyModeItemUiCollection(options, true);
    }

	/**
	 * Builds numbered placeholder cards without speech support; they get no parent collection,
	 * unlike cards built by loadNow.
	 */
	public static StudyModeItemUiCollection forPreview(int debugOptionAmount) {
		List<StudyModeUiItem> studyModeUiItems = new ArrayList<StudyModeUiItem>();
		for (int i = 0; i < debugOptionAmount; i++) {
			studyModeUiItems.add(StudyModeUiItem.create("Answer_" + i, "Question_" + i, i, TtsArguments.forUnsupportedTts(), TtsArguments.forUnsupportedTts(), 0));
		}

		return new StudyModeItemUiCollection(studyModeUiItems);
	}

	// ############################################################################
	// Lazy loading
	// ############################################################################

	/**
	 * Will fetch the vocabularyItem from the database, use at the last possible moment.
	 * The loaded item gets the current cover state.
	 */
	private void loadNow(int itemToLoad) {
        if (stubListForLazyLoading == null)
        {
            ExceptionHandler.logAndSendException(new IllegalStateException("Cant lazy load, no stub list"));
        }

        if (stubListForLazyLoading.size() < itemToLoad) {
            LOG.e("this.stubListForLazyLoading.size() < itemToLoad | " + stubListForLazyLoading.size() + " | "  + itemToLoad);
            ExceptionHandler.logAndSendException(new IllegalStateException("Stub list too small"));
        }


        // Items are appended in stub order, so every missing position up to itemToLoad is loaded
        // first. Any position below the loaded count is already present.
        if (this.studyModeUiItems.size() > itemToLoad) {
            LOG.v("Skipping load, item already loaded");
            return;
        } else {
            LOG.v("loadNow( " + itemToLoad  + " )");
            // Example: with 2 cards loaded, loadNow(4) builds positions 2, 3 and 4 in stub order,
            // keeping card indexes equal to stub indexes.
            for (int i = this.studyModeUiItems.size(); i <= itemToLoad; i++) {
            StudyModeItemStub stub = this.stubListForLazyLoading.get(i);
            LOG.d("itemStub: " + stub);

            StudyModeUiItem item = StudyModeUiItem.createFor(stub);
            item.setParentCollection(this);
            // New cards take the group's current cover so late-loaded cards match those already
            // shown.
            item.setCoverState(this.currentCoverState);
            this.studyModeUiItems.add(item);
            // The same instance goes into both lists, so a cover change on it shows in either.
            this.unalteredStudyModeUiItems.add(item);
            }
        }
	}

	/**
	 * Important: We only clear lazyLoading afterwards.
	 */
	private void initAll() {
		// Collections built from ready items have no stub list
		if (this.stubListForLazyLoading != null) {
			// loadNow skips positions already present, so cards built earlier on demand are not
			// built again.
			for (int i = 0; i < this.stubListForLazyLoading.size(); i++) {
				this.loadNow(i);
			}
		}

		this.lazyLoading = false;
		LOG.d("initAll() called, clearing lazy loading flag");
	}

	public StudyModeUiItem remove(int position) {
		// Respect lazy loading
		if (this.lazyLoading) {
			this.initAll();
		}

		// Only the working list loses the card; the load-order list keeps it, so resetAll brings
		// it back.
		return this.studyModeUiItems.remove(position);
	}

	public int size() {
		if (this.lazyLoading) {
			// Reports the full stub count even when fewer cards have been built so far.
			return this.stubListForLazyLoading.size();
		} else {
			return this.studyModeUiItems.size();
		}
	}

	public StudyModeUiItem get(int position) {
		if (this.lazyLoading) {
			// Builds every missing card up to this position, not just this one.
			this.loadNow(position);
		}

		return this.studyModeUiItems.get(position);
	}

	// ############################################################################
	// Cover stuff
	// ############################################################################

	public void openAll() {
		// Respect lazy loading
		if (this.lazyLoading) {
			this.initAll();
		}

		// Remember the side before opening; if the cards are already open, the stored side is
		// kept. Example: RightCover, then openAll, then closeAll restores RightCover.
		if (this.isACoverShown(currentCoverState)) {
			this.leftOrRightCoverState = this.currentCoverState;
		}

		this.currentCoverState = StudyModeItemCoverState.NoCover;
		this.updateCoverStates(this.currentCoverState);
	}

	private boolean isACoverShown(StudyModeItemCoverState coverState) {
		return coverState != StudyModeItemCoverState.NoCover;
	}

	private void updateCoverStates(StudyModeItemCoverState coverState) {
		for (StudyModeUiItem option : this.studyModeUiItems) {
			option.setCoverState(coverState);
		}
	}



	public void closeAll() {
		// Respect lazy loading
		if (this.lazyLoading) {
			this.initAll();
		}

		// Returns to the remembered side, which is LeftCover if no flip or open ever changed it.
		this.currentCoverState = this.leftOrRightCoverState;
		this.updateCoverStates(this.leftOrRightCoverState);
	}

	public void flipAllCovers() {
		// Respect lazy loading
		if (this.lazyLoading) {
			this.initAll();
		}

		// Update global state
		this.currentCoverState = this.flipCoverState(this.currentCoverState);

		// Only cards that currently show a cover are updated,
		// cards without a cover stay open
		for (StudyModeUiItem option : this.studyModeUiItems) {
			if (this.isACoverShown(option.getCoverState())) {
				option.setCoverState(this.currentCoverState);
			}
		}
	}

	private StudyModeItemCoverState flipCoverState(StudyModeItemCoverState coverState) {
		if (this.isACoverShown(coverState)) {
			// Reads currentCoverState rather than the parameter; flipAllCovers passes that same
			// value.
			coverState = this.flipBetweenLeftRight(this.currentCoverState);
			this.leftOrRightCoverState = coverState;
		}

		return coverState;
	}

	private StudyModeItemCoverState flipBetweenLeftRight(StudyModeItemCoverState coverState) {
		// Anything other than RightCover, NoCover included, maps to RightCover.
		return (coverState == StudyModeItemCoverState.RightCover) ? StudyModeItemCoverState.LeftCover : StudyModeItemCoverState.RightCover;
	}

	// ############################################################################
	// Misc
	// ############################################################################

	public void shuffle() {
		// Respect lazy loading
		if (this.lazyLoading) {
			this.initAll();
		}

		// Reorders only the working list; the load-order copy stays as it was for resetAll.
		Collections.shuffle(this.studyModeUiItems);
	}

    /**
     * Reorders items such that they are in original order again <br>
     * In this case, some item could have been switched around in the list
     */
    public void resetAll() {
        //Respect lazy loading
        if (this.lazyLoading) {
            this.initAll();
        }

        // Rebuilds the working list from the load-order copy, restoring both the order and any
        // cards taken out by remove.
        this.studyModeUiItems.clear();
        this.studyModeUiItems.addAll(this.unalteredStudyModeUiItems);

        // Covers go back to the initial left side, and every card is covered again.
        this.currentCoverState = StudyModeItemCoverState.LeftCover;
        this.leftOrRightCoverState = StudyModeItemCoverState.LeftCover;
        this.updateCoverStates(this.currentCoverState);
    }
}
