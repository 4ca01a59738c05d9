/*
 * Lists fixed developer install choices, each pairing a display label with the pack ids to
 * install. DevSwitchContent turns each value into one install runnable.
 */
package co.syvizo.m.application.dev.misc;

import co.syvizo.m.application.test.core.TestData;
import co.syvizo.m.constants.ConstantsContent;

public enum  DevSwitchContentData implements TestData {

    Install_Math_Multiplication(" [Multiplication] ", ConstantsContent.packIdsMathMultiplicationOnly),
    Install_Math(" [Math] ", ConstantsContent.packIdsMath),
    Install_Flashcard(" [Flashcard] ", ConstantsContent.packIdsFlashcard),
    Install_Vocab(" [Spanish - English] ", ConstantsContent.packIdsVocab),
    Install_Spanish(" [Spanish - English] ", ConstantsContent.packIdsSpanish),
    Install_Vocab_LongItems(" [Long Answers] ", ConstantsContent.packIdsLongItems),
    Install_TestPacks(" [Test Packs] ", ConstantsContent.packIdsTestPacks),
    Install_TestChris(" [Sam - Test] ", ConstantsContent.packIdsChris),
    Install_Mandarin_TestPacks(" [Mandarin Test Packs] ", ConstantsContent.MandarinTestPackIdents),
    Install_ACK_TestPacks(" [A_C_Title | 1_1_SpanJustArr | 2_2_EEG | 2_1_2000Day | 3_2_Gen |  3_1_Welkom ] ", ConstantsContent.packIds_ACK_Tests);

    /**
     * Label text is appended to the info line. Install_Vocab and Install_Spanish use the same
     * label, so only their pack ids tell them apart.
     */
    public final String label;
    public final int[] packIds;

    DevSwitchContentData(String label, int[] packIds) {
        this.label = label;
        this.packIds = packIds;
    }
}
