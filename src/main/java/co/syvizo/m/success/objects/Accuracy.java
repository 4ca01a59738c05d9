/*
 * Caches accuracy counts read from RoundDao. prepare() fills the percentage and the correct,
 * incorrect, solved and skipped counts once, sets isPrepared, and returns this so calls can be
 * chained. Every getter returns 0 until prepare() has run.
 */
package co.syvizo.m.success.objects;

import co.syvizo.m.alg.round_dao.RoundDao;

/**
 * Holds the accuracy statistics
 */
public class Accuracy {

    private int percentage = 0;
    private long correct = 0;
    private long incorrect = 0;
    private long solved = 0;
    private long skipped = 0;

    private boolean isPrepared = false;

    public boolean isPrepared() {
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

    public Accuracy prepare() {

        // Guarded by isPrepared, so the values are never refreshed after the first call; fresh
        // numbers need a new Accuracy.
        if (!isPrepared) {

            percentage  = RoundDao.getPercentageCorrect();

            correct     = RoundDao.countCorrectSolved();
            incorrect   = RoundDao.countIncorrectSolved();
            solved      = RoundDao.countSolved();
            skipped     = RoundDao.countSkips();

            isPrepared = true;
        }

        return this;
    }
}
