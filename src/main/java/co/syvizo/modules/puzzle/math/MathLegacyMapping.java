/*
 * Maps a pack's legacy mapping code to a math puzzle type. The constructor fills a lookup with
 * five upper-case codes, and tryGetPuzzleType upper-cases the pack's code before looking it up, so
 * "ma" and "MA" both give ADDITION. It returns null when the pack has no code or the code is not
 * one of the five.
 */
package co.syvizo.modules.puzzle.math;

import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.puzzle.PUZZLE_TYPE;

import java.util.HashMap;
import java.util.Map;

public class MathLegacyMapping {

    private static final String MAPPING_ADDITION = "MA";
    private static final String MAPPING_ROMAN_ADDITION = "MAR";
    private static final String MAPPING_SUBSTRACTION = "MS";
    private static final String MAPPING_MULTIPLICATION = "MM";
    private static final String MAPPING_DIVISION = "MD";

    private final Pack pack;
    private final Map<String, PUZZLE_TYPE> mapping;

    public MathLegacyMapping(Pack pack) {
        this.pack = pack;

        mapping = new HashMap<String, PUZZLE_TYPE>();
        mapping.put(MAPPING_ADDITION, PUZZLE_TYPE.ADDITION);
        mapping.put(MAPPING_ROMAN_ADDITION, PUZZLE_TYPE.ROMAN_ADDITION);
        mapping.put(MAPPING_SUBSTRACTION, PUZZLE_TYPE.SUBTRACTION);
        mapping.put(MAPPING_MULTIPLICATION, PUZZLE_TYPE.MULTIPLICATION);
        mapping.put(MAPPING_DIVISION, PUZZLE_TYPE.DIVISION);
    }

    public PUZZLE_TYPE tryGetPuzzleType() {
        PUZZLE_TYPE type = null;
        String legacyMapping = pack.getLegacyMapping();

        if(legacyMapping != null) {
            legacyMapping = legacyMapping.toUpperCase();
            type = mapping.get(legacyMapping);
        }

        return type;
    }
}
