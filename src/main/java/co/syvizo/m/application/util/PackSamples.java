/*
 * Named numeric IDs for packs, a subcategory and a section. Several names share one value:
 * FrenchA1 and SmallPack, LargePack and SpanishA1, QuizPack and SpanishA2.
 */
package co.syvizo.m.application.util;

public class PackSamples {

    public static final long VALID_PACK_ID = 1379;

    public static final long VALID_SUBCATEGORY_ID = 5;

    public static final int VALID_SECTION_ID_INT = 1;
    /**
     * Same number as VALID_PACK_ID, given as an int.
     */
    public static final int VALID_PACK_ID_INT = 1379;

    public static final int Potention = 1768;
    public static final int FormularAsVocab = 43326;
    public static final int LargePack = 1238; /* Spain-A1 */
    public static final int QuizPack = 42678;  /* Spain-A2 */

    public static final int FrenchA1 = 42694;
    public static final int SmallPack = 42694;
    public static final int SpanishA1 = 1238;
    public static final int SpanishA2 = 42678;



}
