/*
 * Holds marker strings for Quizlet titles and URLs; removePackId strips every pack-id marker from
 * a name.
 */
package co.syvizo.m.home.quizlet;

public class QuizletConstants {

    public static final String ZERO_LENGTH_WS = "\u200B";

    public static final String ZERO_LENGTH_WS_URL_ENCODE = "%E2%80%8B";

    public static final String SEMPER_PACK_ID = "\u00a8\u00a8";


    public static String removePackId(String packName) {
        return packName.replace(QuizletConstants.SEMPER_PACK_ID, "");
    }
}
