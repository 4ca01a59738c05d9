/*
 * Holds overall puzzle-round statistics (percentage correct and counts of correct, incorrect,
 * solved and skipped rounds), which are loaded from PuzzleRoundDao on the first call to prepare
 * and then served from fields. The getters return the zero defaults until prepare has run, so
 * callers should check isPrepared or call prepare first.
 */
package co.syvizo.modules.success.objects;

import co.syvizo.database.dao.PuzzleRoundDao;

public class Accuracy
{

    // #####################################################
    // <editor-fold desc="Class members">

    private int percentage = 0;
    private long correct = 0;
    private long incorrect = 0;
    private long solved = 0;
    private long skipped = 0;
    /**
     * Set only by prepare; once it is true, later prepare calls skip the DAO queries.
     */
    private boolean isPrepared = false;

    // </editor-fold>
    // #####################################################

    
    // #####################################################
    // <editor-fold desc="Getter">

    public boolean isPrepared()
    {
        return isPrepared;
    }

    public int getPercentage() {
        return percentage;
    }

    public long getCorrect() {
        return correct;
    }

    public long getIncorrect() {
        return incorrect;
    }

    public long getSolved() {
        return solved;
    }

    public long getSkipped() {
        return skipped;
    }

    //</editor-fold>
    // #####################################################


    public Accuracy()
    {
    }


    // #####################################################
    // <editor-fold desc="Public methods">

    // TODO also find a way for "prepare-process" with long execution time
    public Accuracy prepare()
    {
        // Each statistic is a separate DAO call, and loading happens only once per instance, so
        // seeing newer data needs a fresh instance.
        if (!isPrepared)
        {
            this.percentage = PuzzleRoundDao.getPercentageCorrect();
            this.correct = PuzzleRoundDao.getCorrect();
            this.incorrect = PuzzleRoundDao.getIncorrect();
            this.solved = PuzzleRoundDao.getSolved();
            this.skipped = PuzzleRoundDao.getSkipped();

            isPrepared = true;
        }

        // Returning this lets a caller create, prepare and read an instance in one expression.
        return this;
    }

    //</editor-fold>
    // #####################################################
}
