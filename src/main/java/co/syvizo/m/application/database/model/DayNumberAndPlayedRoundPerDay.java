/*
 * Pairs a day number (first) with a count of rounds played (second). The constructor takes ints,
 * so neither value is null.
 */
package co.syvizo.m.application.database.model;

import android.support.v4.util.Pair;

public class DayNumberAndPlayedRoundPerDay extends Pair<Integer, Integer> {

    public DayNumberAndPlayedRoundPerDay(int daynumber, int playedRounds) {
        super(daynumber, playedRounds);
    }

    /**
     * Subtracts the given day from this one: 120 minus 115 gives 5. A later given day yields a
     * negative result.
     */
    public int countOfDaysFromGivenDaysToToday(DayNumberAndPlayedRoundPerDay dayNumberAndPlayedRoundPerDay) {
        return this.first - dayNumberAndPlayedRoundPerDay.getDayNumber();
    }

    public int getDayNumber() {
        return this.first;
    }

    public int getRoundsPlayedWithUnlearnedItems() {
        return this.second;
    }

    @Override
    public String toString() {
        return "DayNumberAndPlayedRoundPerDay: day numer: " + String.valueOf(first) + " rounds: " + String.valueOf(second);
    }
}
