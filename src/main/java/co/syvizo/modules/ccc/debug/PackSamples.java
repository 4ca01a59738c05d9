/*
 * Fixed pack, subcategory and section ids for debug code, several of them aliases of one another.
 */
package co.syvizo.modules.ccc.debug;

public class PackSamples
{
    public static final long VALID_PACK_ID = 1379;
    public static final long VALID_SUBCATEGORY_ID = 5;
    /**
     * Holds the same number as VALID_PACK_ID, typed as int, so the two must be changed together.
     */
    public static final int VALID_PACK_ID_INT = 1379;
    public static final int VALID_SECTION_ID_INT = 1;

    public static final int SmallPack = 42694;
    /**
     * FrenchA1 equals SmallPack, LargePack equals SpanishA1 and QuizPack equals SpanishA2, so
     * changing one id moves its alias too.
     */
    public static final int FrenchA1 = SmallPack;
    public static final int SpanishA1 = 1238;
    public static final int SpanishA2 = 42678;
    public static final int Potention = 1768;
    public static final int FormularAsVocab = 43326;

    public static final int LargePack = SpanishA1;
    public static final int QuizPack = SpanishA2;
}
