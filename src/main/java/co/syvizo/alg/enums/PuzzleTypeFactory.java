/*
 * Derives puzzle types from packs: toTypeList collects each pack's non-null type, keeping
 * duplicates, and tryGetFor turns an id list into packs and picks one of their types.
 */
package co.syvizo.alg.enums;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.PackIdList;
import co.syvizo.alg.PackList;
import co.syvizo.m.getpacks.data.core.Pack;

import java.util.ArrayList;
import java.util.Random;

public class PuzzleTypeFactory
{
    private static final LLog LOG = LLogImpl.getLogger(PuzzleTypeFactory.class);

    public static PuzzleType tryGetFor(PackIdList packIdList)
    {
        LOG.v("tryGetFor( " + packIdList + " )");
        PuzzleType result = null;

        PackList packList = packIdList.toPackList();
        ArrayList<PuzzleType> list = toTypeList(packList);
        // No typed packs gives null, so callers must handle a null result; a single type is
        // returned without drawing a random number.
        if (list.size() == 0)
        {
            result = null;
        }
        else if (list.size() == 1)
        {
            result = list.get(0);
        }
        else
        {
            // Duplicates weight the draw, e.g. [ADDITION, ADDITION, VOCABULARY] gives ADDITION two
            // chances in three.
            Random rnd = new Random();
            int integer = rnd.nextInt(list.size());
            result = list.get(integer);
        }

        return result;
    }


    public static ArrayList<PuzzleType> toTypeList(PackList packList)
    {
        LOG.v("toTypeList( " + packList + " )");
        ArrayList<PuzzleType> typeList = new ArrayList<PuzzleType>();

        for (Pack pack : packList)
        {
            PuzzleType type = pack.getPuzzleType();
            // Packs without a type are skipped, so the list can be shorter than packList.
            if (type != null)
            {
                typeList.add(type);
            }
        }

        LOG.v("toTypeList(...) == " + typeList);
        return typeList;
    }
}
