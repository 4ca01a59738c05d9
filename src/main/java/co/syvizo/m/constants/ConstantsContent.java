/*
 * Holds pack ids grouped into labelled arrays, plus a debug path that fetches a pack's details off
 * the UI thread and then starts its download. ensurePackInstalledAsync is called directly or
 * through the Math and Vocab wrappers. It shows a toast and, for every type except Debug_Flashcard
 * and Debug_Vocab, creates a new AsyncDownloader. Its doInBackground maps the type to one tryGet
 * helper, which calls GetPacksDetailsRequest.tryLoadFromNetwork with a fresh
 * NewPackInstallContext. onPostExecute then passes a non-null response's id to
 * PackDownloadService.executeMacroDownload, or shows a failure toast.
 */
package co.syvizo.m.constants;

import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.m.getpacks.data.api.GetPacksDetailsRequest;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.packcontext.NewPackInstallContext;
import co.syvizo.m.getpacks.services.PackDownloadService;
import co.syvizo.m.notification.ToastCreator;

public class ConstantsContent {

    /* ******************************************************************************************
     *                                      Packs
     * ******************************************************************************************/

    public static final String MandarinTestPacksLabel = " [Mandarin Test Packs] ";
    public static final int AUTHOR_CONTENT_KIND_TEST_PACK_1_1 = 64432;
    public static final int AUTHOR_CONTENT_KIND_TEST_PACK_2_2 = 67612;
    public static final int AUTHOR_CONTENT_KIND_TEST_PACK_2_1 = 67827;
    public static final int AUTHOR_CONTENT_KIND_TEST_PACK_3_1 = 68574;
    public static final int AUTHOR_CONTENT_KIND_TEST_PACK_3_2 = 68567;

    public static final int PACK_ID_Mc_Small_DE_KO = 68060;
    public static final int PACK_ID_Mc_Small_KO_DE = 68061;

    /* ******************************************************************************************
    *                                 Pack id Fields
    * ******************************************************************************************/

    /* Spanish - English */
    public static final int SPANISH_A1_SOURCE_LANG_EN = 48131;

    /**
     * Same label text as packIdsVocabIdent, so the two groups cannot be told apart by label alone.
     */
    public static final String packIdsSpanishIdent = " [Spanish - English] ";
    public static final int[] packIdsSpanish
            = new int[] {
            SPANISH_A1_SOURCE_LANG_EN

    };

    /**
     * 48131 is written as a literal equal to SPANISH_A1_SOURCE_LANG_EN, so changing that constant
     * does not update this array.
     */
    public static final int[] packIdsVocab
            = new int [] {
            48131,
            48098,
            48249
    };
    public static final String packIdsVocabIdent = " [Spanish - English] ";

    public static final String packIdsFlashcardIdent = " [Flashcard] ";
    public static final int PACK_ID_FlashcardPack = 65609;
    public static final int[] packIdsFlashcard = {
            PACK_ID_FlashcardPack
    };

    public static final String packIdsMathIdent = " [Math] ";
    public static final int MATH_ADDITION       = 1520;
    public static final int MATH_SUBTRACTION    = 1523;
    public static final int MATH_DIVISION       = 1521;
    public static final int MATH_MULTIPLICATION = 1522;
    public static final int MATH_ROMAN          = 1524;

    public static final String packIdsMathMultiplicationOnlyIdent = " [Multiplication] ";
    /**
     * Holds a single id, MATH_MULTIPLICATION, which is also the fourth entry of packIdsMath.
     */
    public static final int[] packIdsMathMultiplicationOnly = {
            MATH_MULTIPLICATION
    };

    public static final int[] packIdsMath = {
        MATH_ADDITION,
        MATH_SUBTRACTION,
        MATH_DIVISION,
        MATH_MULTIPLICATION,
        MATH_ROMAN
    };

    public static final String packIdsTestPacks_Ident = " [Test Packs] ";
    /**
     * Built from named constants, so it takes one id each from the Spanish, flashcard and math
     * groups and follows any change to those constants.
     */
    public static final int[] packIdsTestPacks = new int[] {
            SPANISH_A1_SOURCE_LANG_EN,
            PACK_ID_FlashcardPack,
            MATH_MULTIPLICATION
    };

    public static final String packIdsChrisIdent = " [Sam - Test] ";
    public static final int[] packIdsChris =  new int[] {
            79192,
    };

    /// Long items
    public static final String packIdsLongItemsIdent = " [Long Answers] ";
    public static final int[] packIdsLongItems =  new int[] {
            44428,
            47823,
            65536
    };

    /// ACK page tests packs
    public static final String packIds_ACK_TestsIdent = " [A_C_Title | 1_1_SpanJustArr | 2_2_EEG | 2_1_2000Day | 3_2_Gen |  3_1_Welkom ] ";
    /**
     * Order follows the label string above (1_1, 2_2, 2_1, 3_2, 3_1), not the numeric order of the
     * constant names.
     */
    public static final int[] packIds_ACK_Tests =  new int[] {
            AUTHOR_CONTENT_KIND_TEST_PACK_1_1, // 1_1_SpanJustArr
            AUTHOR_CONTENT_KIND_TEST_PACK_2_2, // 2_2_EEG
            AUTHOR_CONTENT_KIND_TEST_PACK_2_1, // 2_1_2000Day
            AUTHOR_CONTENT_KIND_TEST_PACK_3_2, // 3_2_Gen
            AUTHOR_CONTENT_KIND_TEST_PACK_3_1, // 3_1_Welkom

    };

    /**
     * No id array in this class goes with this label.
     */
    public static final String upackUninstallIdent = " [Uninstall All] ";

    /**
     * Ten ids in two groups of five; only a comment separates the groups, so the array itself
     * carries no group boundary.
     */
    public static final int[] MandarinTestPackIdents = new int[] {
            65467,
            51264,
            65505,
            51305,
            66193,

            // Second Set
            1299,
            67703,
            1383,
            68683,
            68401,
    };

    /* ******************************************************************************************
    *                                 Custom Methods
    * ******************************************************************************************/

    public static void ensurePackInstalledAsync(Context context, DebugDownloadPackType type) {
        // A null type throws NullPointerException here, because switching on a null enum reference
        // does.
        switch (type) {
            // Debug_Flashcard and Debug_Vocab share one branch that only shows a toast and starts
            // no task.
            case Debug_Flashcard:
            case Debug_Vocab:
                ToastCreator.showShortToast(context, type.name() + " Currently not working");
                break;
            // Covers the five math types and any enum constant added later, so a new constant will
            // launch a download by default.
            default:
                ToastCreator.showShortToast(context, "Launching download for: " + type.name());
                (new AsyncDownloader(context, type)).execute();
                break;
        }
    }

    /**
     * Static nested class, so it holds no reference to an outer instance, only the context and
     * type given to its constructor.
     */
    public static class AsyncDownloader extends AsyncTask<Void, Void, GetPacksDetailsResponse> {

        private final Context context;
        private final DebugDownloadPackType debugDownloadPackType;

        public AsyncDownloader(Context context, DebugDownloadPackType debugDownloadPackType) {
            this.context = context;
            this.debugDownloadPackType = debugDownloadPackType;

        }

        @Override
        protected GetPacksDetailsResponse doInBackground(Void... params) {
            // Stays null for any type without a branch below, such as Debug_Vocab or
            // Debug_Flashcard, which makes onPostExecute show the failure toast.
            GetPacksDetailsResponse response = null;
            // Runs on the AsyncTask background thread, so the tryGet helpers called here execute
            // off the UI thread.
            switch (debugDownloadPackType) {
                case Debug_Math_Addition:
                    response = tryGetMathPackAddition(context);
                    break;
                case Debug_Math_Division:
                    response = tryGetMathPackDivision(context);
                    break;
                case Debug_Math_Multiplication:
                    response = tryGetMathPackMultiplication(context);
                    break;
                case Debug_Math_Roman:
                    response = tryGetMathPackRoman(context);
                    break;
                case  Debug_Math_Subtraction:
                    response = tryGetMathPackSubtraction(context);
                    break;

            }

            return response;
        }

        @Override
        protected void onPostExecute(GetPacksDetailsResponse getPacksDetailsResponse) {
            // A null response is the only failure signal; any non-null response counts as success.
            if (getPacksDetailsResponse != null) {
                ToastCreator.showLongToast(context, "Download started for pack: " + debugDownloadPackType.name());
                // Creates a second NewPackInstallContext, separate from the one the tryGet helper
                // used to fetch the details.
                PackDownloadService.executeMacroDownload(context, getPacksDetailsResponse.getId(), NewPackInstallContext.create());
            } else {
                ToastCreator.showLongToast(context, "Failed to download pack: " + debugDownloadPackType.name());
            }
        }
    }

    /**
     * Declaring a constant here is not enough to download its pack: it also needs a branch in
     * AsyncDownloader.doInBackground, or the result stays null.
     */
    public enum DebugDownloadPackType {
        Debug_Vocab,
        Debug_Flashcard,
        Debug_Math_Addition,
        Debug_Math_Division,
        Debug_Math_Multiplication,
        Debug_Math_Subtraction,
        Debug_Math_Roman;
    }

    /* ******************************************************************************************
     *                                     Math
     * ******************************************************************************************/

    public static class Math {

        /**
         * Each wrapper fixes one type and returns at once; the outcome is reported later only
         * through a toast from AsyncDownloader.
         */
        public static void ensureAdditionInstalled(Context context) {
            ensurePackInstalledAsync(context, DebugDownloadPackType.Debug_Math_Addition);

        }

        public static void ensureSubtractionInstalled(Context context) {
            ensurePackInstalledAsync(context, DebugDownloadPackType.Debug_Math_Subtraction);

        }

        public static void ensureDivisionInstalled(Context context) {
            ensurePackInstalledAsync(context, DebugDownloadPackType.Debug_Math_Division);

        }

        public static void ensureMultiplicationInstalled(Context context) {
            ensurePackInstalledAsync(context, DebugDownloadPackType.Debug_Math_Multiplication);

        }

        public static void ensureRomanInstalled(Context context) {
            ensurePackInstalledAsync(context, DebugDownloadPackType.Debug_Math_Roman);

        }
    }

    /* ******************************************************************************************
     *                                     Vocab
     * ******************************************************************************************/

    public static class Vocab {
        /**
         * Passes Debug_Vocab, which ensurePackInstalledAsync answers with a toast and no download.
         */
        public static void installOne(Context context) {
            ensurePackInstalledAsync(context, DebugDownloadPackType.Debug_Vocab);
        }
    }

    /**
     * An int, separate from the private long ROOT_NODE_ID in ConstantsGetPacks that holds the same
     * value; changing one does not change the other.
     */
    public static final int ROOT_NODE_ID = 1;

    /**
     * Each helper pairs one fixed pack id with a new NewPackInstallContext and returns whatever
     * tryLoadFromNetwork returns, including null.
     */
    public static GetPacksDetailsResponse tryGetFlashcardPack(Context context) {
        return GetPacksDetailsRequest.tryLoadFromNetwork(PACK_ID_FlashcardPack, context, NewPackInstallContext.create());
    }

    public static GetPacksDetailsResponse tryGetMathPackAddition(Context context) {
        return GetPacksDetailsRequest.tryLoadFromNetwork(MATH_ADDITION, context, NewPackInstallContext.create());
    }

    public static GetPacksDetailsResponse tryGetMathPackSubtraction(Context context) {
        return GetPacksDetailsRequest.tryLoadFromNetwork(MATH_SUBTRACTION, context, NewPackInstallContext.create());
    }

    public static GetPacksDetailsResponse tryGetMathPackDivision(Context context) {
        return GetPacksDetailsRequest.tryLoadFromNetwork(MATH_DIVISION, context, NewPackInstallContext.create());
    }

    public static GetPacksDetailsResponse tryGetMathPackMultiplication(Context context) {
        return GetPacksDetailsRequest.tryLoadFromNetwork(MATH_MULTIPLICATION, context, NewPackInstallContext.create());
    }

    public static GetPacksDetailsResponse tryGetMathPackRoman(Context context) {
        return GetPacksDetailsRequest.tryLoadFromNetwork(MATH_ROMAN, context, NewPackInstallContext.create());
    }

    /**
     * A general form of the fixed-id helpers that works for any pack id; the local variable only
     * names the result before returning it.
     */
    public static GetPacksDetailsResponse tryGetPack(int packId, Context context) {
        GetPacksDetailsResponse getPacksDetailsResponse = GetPacksDetailsRequest.tryLoadFromNetwork(packId, context, NewPackInstallContext.create());
        return getPacksDetailsResponse;
    }

}
