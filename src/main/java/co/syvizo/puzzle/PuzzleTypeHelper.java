/*
 * Builds lists of the puzzle type singletons: all types, math or vocabulary subsets, the math
 * types enabled for the lock screen from boolean preferences, and a lookup from raw enum value to
 * instance. Each call returns a new list, but its elements are the shared instances.
 */
package co.syvizo.puzzle;

import co.syvizo.database.UYBPreference;
import co.syvizo.m.preferences.APP_PREFERENCE;

import java.util.ArrayList;
import java.util.List;

public final class PuzzleTypeHelper {

    //Disallow instances
    private PuzzleTypeHelper() {}


    /**
     * Math types come first, then vocabulary; PuzzleRoundQueue creates one bounded queue per entry
     * of this list.
     */
    public static List<PuzzleType> getAllPuzzleTypes() {
        List<PuzzleType> allTypes = new ArrayList<PuzzleType>();
        allTypes.addAll(getAllMathTypes());
        allTypes.addAll(getAllVocabularyTypes());
        return allTypes;
    }

    public static List<PuzzleType> getAllMathTypes() {
        List<PuzzleType> mathTypes = new ArrayList<PuzzleType>();
        mathTypes.add(PuzzleTypeAddition.getInstance());
        mathTypes.add(PuzzleTypeSubtraction.getInstance());
        mathTypes.add(PuzzleTypeMultiplication.getInstance());
        mathTypes.add(PuzzleTypeDivision.getInstance());
        mathTypes.add(PuzzleTypeRomanAddition.getInstance());
        return mathTypes;
    }

    public static List<PuzzleType> getAllVocabularyTypes() {
        List<PuzzleType> vocabularyTypes = new ArrayList<PuzzleType>();
        vocabularyTypes.add(PuzzleTypeVocabulary.getInstance());
        return vocabularyTypes;
    }

    /**
     * Preferences are read in the order subtraction, multiplication, division, Roman addition,
     * each defaulting to off; addition is placed in front afterwards.
     */
    public static List<PuzzleType> getLockscreenMathTypes() {
        List<PuzzleType> lockscreenTypes = new ArrayList<PuzzleType>();

        if (UYBPreference.getPreferenceBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_PUZZLE_SUB, false)){
            lockscreenTypes.add(PuzzleTypeSubtraction.getInstance());
        }

        if (UYBPreference.getPreferenceBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_PUZZLE_MUL, false)){
            lockscreenTypes.add(PuzzleTypeMultiplication.getInstance());
        }

        if (UYBPreference.getPreferenceBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_PUZZLE_DIV, false)){
            lockscreenTypes.add(PuzzleTypeDivision.getInstance());
        }

        if (UYBPreference.getPreferenceBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_PUZZLE_ADD_ROM, false)){
            lockscreenTypes.add(PuzzleTypeRomanAddition.getInstance());
        }

        // addition is used when enabled or when no other type is enabled
        if (UYBPreference.getPreferenceBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_PUZZLE_ADD, false) || lockscreenTypes.size() == 0){
            // With only division enabled the result is [Division]; with nothing enabled it is
            // [Addition]; with addition and multiplication enabled it is [Addition,
            // Multiplication], so the list is never empty.
            lockscreenTypes.add(0, PuzzleTypeAddition.getInstance());
        }

        return lockscreenTypes;
    }

    @Deprecated
    public static PuzzleType getPuzzleTypeFromRawPuzzle(PUZZLE_TYPE puzzleType) {
        // Maps each raw enum value to its singleton; a value without a case here throws
        // IllegalArgumentException, and a null argument fails in the switch with
        // NullPointerException.
        switch (puzzleType) {

            case ADDITION:
                return PuzzleTypeAddition.getInstance();
            case SUBTRACTION:
                return PuzzleTypeSubtraction.getInstance();
            case MULTIPLICATION:
                return PuzzleTypeMultiplication.getInstance();
            case DIVISION:
                return PuzzleTypeDivision.getInstance();
            case ROMAN_ADDITION:
                return PuzzleTypeRomanAddition.getInstance();
            case VOCABULARY:
                return PuzzleTypeVocabulary.getInstance();

            default:
                throw new IllegalArgumentException("this type is not included in the converter!");
        }
    }
}
