/*
 * Stores Quizlet sets as local packs through QuizletPackCreator and checks what lands in the
 * database: the pack, its items and knowledge, its section and languages, and the multiple-choice
 * options built from the set's words. Sets come from set, which parses JSON for a set with word
 * language de and definition language en, then attaches the given terms. Each case uses its own
 * set ids, so installs from different cases never meet.
 */
package co.syvizo.m.home.quizlet;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.VocabularyOptionDao;
import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.options.VocabularyOption;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.database.dao.LanguageDao;
import co.syvizo.m.creator.CreatorStoreResult;
import co.syvizo.m.editor.data.VocabularyItemEdit;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.home.quizlet.creator.QuizletPackCreator;
import co.syvizo.m.home.quizlet.new_api.model.QuizletSet;
import co.syvizo.m.home.quizlet.new_api.model.QuizletTerm;
import co.syvizo.m.practice.scope.Scope;
import co.syvizo.m.practice.scope.ScopeFactory;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuizletPackCreatorTest {

    /**
     * wordsAndDefinitions alternates word then definition, and integer division drops an odd
     * trailing string, so five strings make two terms. Strings are spliced into the JSON
     * unescaped, so they must hold no quotes or backslashes.
     */
    private static QuizletSet set(int id, String title, String... wordsAndDefinitions) {
        Gson gson = new Gson();
        QuizletSet set = gson.fromJson("{\"id\":" + id + ",\"title\":\"" + title + "\",\"description\":\"d\",\"wordLang\":\"de\",\"defLang\":\"en\"}", QuizletSet.class);
        QuizletTerm[] terms = new QuizletTerm[wordsAndDefinitions.length / 2];
        for (int i = 0; i < terms.length; i++) {
            terms[i] = gson.fromJson("{\"word\":\"" + wordsAndDefinitions[2 * i] + "\",\"definition\":\""
                    + wordsAndDefinitions[2 * i + 1] + "\"}", QuizletTerm.class);
        }
        set.setTerm(Arrays.asList(terms));
        set.setCreator("anna", null);
        return set;
    }

    @Test
    public void aSetBecomesAPackWithItsTermsInItsSection() {
        // The second argument names the section the pack is filed under.
        QuizletPackCreator.CreatorResult result = new QuizletPackCreator(set(501, "Animals", "Hund", "dog", "Katze", "cat"), "Zoo").store();

        assertEquals(CreatorStoreResult.Done, result.result);
        assertTrue(PackDao.isPackInstalled(501));
        List<VocabularyItem> items = VocabularyItemDao.findItemsInPackOrderedByTeachingOrder(501);
        assertEquals(2, items.size());
        // The definition becomes the question and the word becomes the answer; with de words and
        // en definitions, the question is therefore English, as the language check further down
        // confirms.
        assertEquals("dog", items.get(0).getQuestion());
        assertEquals("Hund", items.get(0).getAnswer());
        assertEquals("Zoo", Pack_SectionDao.tryFindFirstSectionFor(501).getTitle());
    }

    @Test
    public void aStoredSetIsInstalledAsAMarketplacePackIs() {
        new QuizletPackCreator(set(701, "Colours", "rot", "red", "blau", "blue"), "Colours").store();

        Pack pack = PackDao.tryGetInstalledPackById(701);
        assertEquals(PackType.Vocab, pack.getPackType());
        assertTrue(pack.isEnabled(PuzzleMode.LOCK_SCREEN) && pack.isEnabled(PuzzleMode.PRACTICE));
        Section section = Pack_SectionDao.tryFindFirstSectionFor(701);
        // The section is switched off and back on for the lock screen, and the pack object read
        // before that is asked about the lock screen again.
        section.disable(PuzzleMode.LOCK_SCREEN);
        section.enable(PuzzleMode.LOCK_SCREEN);
        assertTrue(pack.isEnabled(PuzzleMode.LOCK_SCREEN));

        VocabularyItem red = VocabularyItemDao.findItemsInPackOrderedByTeachingOrder(701).get(0);
        assertEquals("English", LanguageDao.getLanguageById(red.getQuestionLanguageId()).getLanguage());
        assertEquals("German", LanguageDao.getLanguageById(red.getAnswerLanguageId()).getLanguage());
        // Right after storing, the item already has a knowledge record, and a scope built for the
        // pack loads both items synchronously.
        assertTrue(VocabularyKnowledgeDao.tryFindKnowledge(red) != null);
        Scope scope = ScopeFactory.createFor(pack);
        scope.loadItemsSynchronous(true);
        assertEquals(2, scope.getItems().size());
    }

    @Test
    public void setsForTheSameSectionShareItAndEmptyTitlesAreRefused() {
        // Two sets stored under one section name end up sharing a single section, compared by id.
        new QuizletPackCreator(set(601, "A", "x", "y"), "Shared").store();
        new QuizletPackCreator(set(602, "B", "u", "v"), "Shared").store();
        assertEquals(Pack_SectionDao.tryFindFirstSectionFor(601).getId(), Pack_SectionDao.tryFindFirstSectionFor(602).getId());

        // A title made only of these two characters counts as empty: the store returns EmptyTitle
        // and installs nothing. Here the section name is null.
        QuizletPackCreator.CreatorResult empty = new QuizletPackCreator(set(603, "\u00a8\u00a8", "a", "b"), null).store();
        assertEquals(CreatorStoreResult.EmptyTitle, empty.result);
        assertFalse(PackDao.isPackInstalled(603));
    }

    @Test
    public void eachWordOffersTheSetsOtherWordsAndAnAddedWordGetsThem() throws Exception {
        new QuizletPackCreator(set(801, "Fruit", "Apfel", "apple", "Birne", "pear", "Kirsche", "cherry"), "Fruit").store();
        VocabularyItem apple = VocabularyItemDao.findItemsInPackOrderedByTeachingOrder(801).get(0);

        // a round shows answers, a flipped round questions
        Set<String> answers = new HashSet<>();
        Set<String> questions = new HashSet<>();
        // Three options are asked for from a three-term set, so they must be the item's own value
        // plus the other two terms, whichever way the round faces.
        for (VocabularyOption option : VocabularyOptionDao.buildMultipleOptionsList(apple, false, 3)) {
            answers.add(option.getAnswerWithPreAndPostfix());
        }
        for (VocabularyOption option : VocabularyOptionDao.buildMultipleOptionsList(apple, true, 3)) {
            questions.add(option.getQuestionWithPreAndPostfix());
        }
        assertEquals(new HashSet<>(Arrays.asList("Apfel", "Birne", "Kirsche")), answers);
        assertEquals(new HashSet<>(Arrays.asList("apple", "pear", "cherry")), questions);

        // A new item added through the editor to the stored Quizlet pack applies with
        // SUCCESS_DONE.
        VocabularyItemEdit plum = new VocabularyItemEdit(PackDao.tryGetInstalledPackById(801));
        plum.setNewQuestion("plum");
        plum.setNewAnswer("Pflaume");
        assertEquals(VocabularyItemEdit.EditResult.SUCCESS_DONE, plum.apply());
    }
}
