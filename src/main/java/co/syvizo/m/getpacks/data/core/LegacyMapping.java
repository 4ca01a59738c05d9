/*
 * Turns a pack's legacy mapping code into a PuzzleType through a fixed table of five codes, filled
 * in a static block. getType ignores case and falls back to ADDITION only when the pack has no
 * code at all.
 */
package co.syvizo.m.getpacks.data.core;

import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import java.util.HashMap;

public class LegacyMapping
{
    //region Fields
    private static final String MAPPING_ADDITION = "MA";
    private static final String MAPPING_ROMAN_ADDITION = "MAR";
    private static final String MAPPING_SUBTRACTION = "MS";
    private static final String MAPPING_MULTIPLICATION = "MM";
    private static final String MAPPING_DIVISION = "MD";

    private static final HashMap<String, PuzzleType> mapping = new HashMap<>();


    static {
        mapping.put(MAPPING_ADDITION, PuzzleType.ADDITION);
        mapping.put(MAPPING_ROMAN_ADDITION, PuzzleType.ROMAN_ADDITION);

        mapping.put(MAPPING_SUBTRACTION, PuzzleType.SUBTRACTION);

        mapping.put(MAPPING_MULTIPLICATION, PuzzleType.MULTIPLICATION);
        mapping.put(MAPPING_DIVISION, PuzzleType.DIVISION);
    }
    //endregion

    public static PuzzleType getType(Pack pack) {
        String legacyMapping = pack.getLegacyMapping();
        PuzzleType type;

        // A missing code is reported and defaults to ADDITION. An empty or unrecognised code
        // instead yields null, since no table key matches it.
        if (legacyMapping == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException(pack.toString()));
            type = PuzzleType.ADDITION;
        } else {
            if ("".equals(legacyMapping)) {
                ExceptionHandler.logAndSendException(new IllegalArgumentException("legacyMapping should be NULL or predefined value | " + pack));
            }

            // Upper-casing lets "mar" match MAR, so it resolves to ROMAN_ADDITION.
            legacyMapping = legacyMapping.toUpperCase();
            type = mapping.get(legacyMapping);
        }

        return type;
    }
}
