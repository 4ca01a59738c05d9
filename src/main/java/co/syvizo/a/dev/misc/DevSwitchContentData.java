/*
 * Named content sets for test installs, each pairing a display label with the pack ids to install;
 * AutoInstaller.getAll collects these ids.
 */
package co.syvizo.a.dev.misc;

import co.syvizo.m.constants.ConstantsContent;
import co.syvizo.test.core.TestData;

public enum DevSwitchContentData implements TestData {

    Install_Math_Multiplication(" [Multiplication] ", ConstantsContent.packIdsMathMultiplicationOnly),
    Install_Math(" [Math] ", ConstantsContent.packIdsMath),
    Install_Flashcard(" [Flashcard] ", ConstantsContent.packIdsFlashcard),
    Install_Vocab(" [Spanish - English] ", ConstantsContent.packIdsVocab),
    Install_Spanish(" [Spanish - English] ", ConstantsContent.packIdsSpanish),
    Install_Boarding(" [Boarding] ", ConstantsContent.packIdsBoarding),
    Install_Vocab_LongItems(" [Long Answers] ", ConstantsContent.packIdsLongItems),
    Install_TestPacks(" [Test Packs] ", ConstantsContent.packIdsTestPacks),
    Install_Mandarin_TestPacks(" [Mandarin Test Packs] ", ConstantsContent.MandarinTestPackIdents),
    Install_ACK_TestPacks(" [A_C_Title | 1_1_SpanJustArr | 2_2_EEG | 2_1_2000Day | 3_2_Gen |  3_1_Welkom ] ", ConstantsContent.packIds_ACK_Tests)

    ;

    /**
     * Labels are not unique: Install_Vocab and Install_Spanish share the same text, so identify a
     * set by its constant, not its label.
     */
    public final String label;
    /**
     * Array taken from ConstantsContent as is; ids may repeat across sets.
     */
    public final int[] packIds;

    DevSwitchContentData(String label, int[] packIds) {
        this.label = label;
        this.packIds = packIds;
    }
}
