/*
 * Holds the ordered list of cram-mode options together with one shared cover state, and links
 * every option back to itself when built. currentCoverState is what all options show now.
 * leftOrRightCoverState remembers the last covered side, so closeAll and an option's toggle can
 * return to it after openAll has set NoCover. The stored list is the caller's own list, so remove,
 * shuffle and resetAll change it directly. A copy taken at construction lets resetAll restore the
 * first content and order.
 */
package co.syvizo.m.study.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CramModeOptionsCollection
{
    private List<StudyModeUiOption> options;
    private StudyModeOptionCoverState currentCoverState = StudyModeOptionCoverState.LeftCover;
    /**
     * Package-private so StudyModeUiOption.toggleCoverState can read it. Here it is only ever set
     * to LeftCover or RightCover.
     */
    StudyModeOptionCoverState leftOrRightCoverState = StudyModeOptionCoverState.LeftCover;

    /**
     * Copy of the initial members and their order; later removals and shuffles do not touch it.
     */
    private List<StudyModeUiOption> originOptions;

    private CramModeOptionsCollection(List<StudyModeUiOption> options)
    {
        this.options = options;
        originOptions = new ArrayList<>(options);
        init();
    }

    public static CramModeOptionsCollection create(List<StudyModeUiOption> options)
    {
        return new CramModeOptionsCollection(options);
    }

    public static CramModeOptionsCollection forPreview(int debugOptionAmount)
    {
        List<StudyModeUiOption> cramModeOptions = new ArrayList<>();
        for (int i = 0; i < debugOptionAmount; i++)
        {
            cramModeOptions.add(StudyModeUiOption.create(
                    "Answer_" + i,
                    "Question_" + i,
                    i,
                    null,
                    null
            ));
        }

        return CramModeOptionsCollection.create(cramModeOptions);
    }

    private void init()
    {
        // Every option starts with the collection's initial LeftCover state and gets its parent
        // link, which toggleCoverState needs.
        for (StudyModeUiOption option : options)
        {
            option.parentCollection = this;
            option.coverState = currentCoverState;
        }
    }

    /**
     * @return The position where the item was removed.
     */
    public int remove(StudyModeUiOption cramModeOption)
    {
        // indexOf gives -1 when the option is not in the list; remove then leaves the list
        // unchanged and -1 is returned.
        int position = options.indexOf(cramModeOption);
        options.remove(cramModeOption);
        return position;
    }

    public int size()
    {
        return options.size();
    }

    public StudyModeUiOption get(int position)
    {
        return options.get(position);
    }

    public void openAll()
    {
        // Only a real side is remembered. Calling openAll twice keeps the side from before the
        // first call instead of overwriting it with NoCover.
        if (isACoverShown(currentCoverState))
        {
            this.leftOrRightCoverState = this.currentCoverState;
        }

        currentCoverState = StudyModeOptionCoverState.NoCover;
        updateCoverStates(currentCoverState);

    }

    private boolean isACoverShown(StudyModeOptionCoverState coverState)
    {
        return coverState != StudyModeOptionCoverState.NoCover;
    }

    private void updateCoverStates(StudyModeOptionCoverState coverState)
    {
        for (StudyModeUiOption option : options)
        {
            option.coverState = coverState;
        }
    }

    /**
     * Puts the remembered side back on every option, including options that were opened one by
     * one.
     */
    public void closeAll()
    {
        this.currentCoverState = leftOrRightCoverState;
        updateCoverStates(leftOrRightCoverState);
    }


    /**
     * Example: a current LeftCover becomes RightCover, and only options that still show a cover
     * switch sides. Options opened individually keep NoCover.
     */
    public void flipAllCovers()
    {
        this.currentCoverState = flipCoverState(this.currentCoverState);
        for (StudyModeUiOption option : options)
        {
            if (isACoverShown(option.coverState)) option.coverState = this.currentCoverState;
        }
    }

    /**
     * Switches between left and right cover and remembers the new side; a state without cover stays unchanged.
     */
    private StudyModeOptionCoverState flipCoverState(StudyModeOptionCoverState coverState)
    {
        if (isACoverShown(coverState))
        {
            coverState = flipBetweenLeftRight(this.currentCoverState);
            leftOrRightCoverState = coverState;
        }
        return coverState;
    }

    private StudyModeOptionCoverState flipBetweenLeftRight(StudyModeOptionCoverState coverState)
    {
        return coverState == StudyModeOptionCoverState.RightCover ? StudyModeOptionCoverState.LeftCover : StudyModeOptionCoverState.RightCover;
    }

    public void shuffle()
    {
        // Changes only the order; cover states and the original copy stay as they are.
        Collections.shuffle(options);
    }

    /**
     * Undoes removals and shuffles by refilling from the copy, then covers every option on the
     * left side again.
     */
    public void resetAll()
    {
        this.options.clear();
        this.options.addAll(originOptions);
        this.currentCoverState = StudyModeOptionCoverState.LeftCover;
        this.leftOrRightCoverState = StudyModeOptionCoverState.LeftCover;
        updateCoverStates(this.currentCoverState);
    }
}
