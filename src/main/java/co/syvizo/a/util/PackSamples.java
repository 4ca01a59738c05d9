/*
 * Named sample ids for packs, a subcategory and a section; several names share one value, such as
 * SmallPack and FrenchA1 at 42694.
 */
package co.syvizo.a.util;

@SuppressWarnings("UnusedDeclaration")
public class PackSamples
{
    public static final int SmallPack = 42694;
    public static final int FrenchA1  = 42694;
    public static final int SpanishA1 = 1238;
    public static final int SpanishA2 = 42678;
    public static final int LargePack = 1238;
    public static final int QuizPack  = 42678;
    public static final int FormularAsVocab = 43326;
    public static final int Potention = 1768;





    /**
     * The same id 1379 in long and in int form, for callers that need either type.
     */
    public static final long VALID_PACK_ID = 1379;
    public static final int  VALID_PACK_ID_INT = 1379;
    
    public static final long VALID_SUBCATEGORY_ID = 5;
    

    public static final int VALID_SECTION_ID_INT = 1;
}
