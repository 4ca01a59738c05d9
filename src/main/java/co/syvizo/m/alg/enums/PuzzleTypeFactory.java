/*
 * Turns packs into candidate puzzle types and picks one at random. toTypeList collects each pack's
 * non-null PuzzleType in list order and keeps duplicates. tryGetFor then draws uniformly from that
 * list, so a type held by several packs is proportionally more likely to be picked.
 */
package co.syvizo.m.alg.enums;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Class for creating PuzzleTypes from a List of Packs
 */
public class PuzzleTypeFactory {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleTypeFactory.class);

    public static ArrayList<PuzzleType> toTypeList(List<Pack> packs) {

        LOG.v("toTypeList( " + packs + " )");

        ArrayList<PuzzleType> typeList = new ArrayList<PuzzleType>();

        for (Pack pack : packs) {
            PuzzleType puzzleType = pack.getPuzzleType();

            if (puzzleType != null) {
                typeList.add(puzzleType);
            }
        }

        LOG.v("toTypeList(...) == " + typeList);
        return typeList;
    }


    public static PuzzleType tryGetFor(List<Pack> packs) {
        LOG.v("tryGetFor( " + packs + " )");
        ArrayList<PuzzleType> typeList = toTypeList(packs);

        // Returns null when no pack has a type, which includes an empty pack list, so callers must
        // handle null.
        if (typeList.size() == 0) {
            return  null;
        }

        int index = new Random().nextInt(typeList.size());
        return typeList.get(index);
    }
}
