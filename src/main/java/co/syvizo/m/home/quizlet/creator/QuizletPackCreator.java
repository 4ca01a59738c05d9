package co.syvizo.m.home.quizlet.creator;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.VocabularyOptionDao;
import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.VocabularyPackItemDao;
import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.alg.options.VocabularyOption;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackRecommendationDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.creator.CreatorStoreResult;
import co.syvizo.m.getpacks.data.core.AuthorKind;
import co.syvizo.m.getpacks.data.core.ContentKind;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.dao.PackHistoryDao;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.getpacks.data.section.SectionUtils;
import co.syvizo.m.getpacks.install.PackInstaller;
import co.syvizo.m.home.quizlet.QuizletConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a fully loaded Quizlet set into a pack as the app's install does for a marketplace pack:
 * the pack row (id = set id, a vocabulary pack), one vocabulary item per term (word = answer in the
 * set's word language, definition = question in its definition language), for each item the set's
 * other terms as its options (as a marketplace pack brings them), the relation to its section with
 * the pack's selections set as the section's, and then the knowledge, item selection and scope
 * rows through {@link PackInstaller#initializeForeignTables()}.
 */
public class QuizletPackCreator
{
    private static final LLog LOG = LLogImpl.getLogger(QuizletPackCreator.class, false);

    private final IQuizletSet set;
    private final String sectionName;

    public QuizletPackCreator(IQuizletSet set)
    {
        this(set, QuizCreatorStatics.INSTALL_SECTION);
    }

    /**
     * A null or empty section name files the pack under its own title.
     */
    public QuizletPackCreator(IQuizletSet set, String sectionName)
    {
        this.set = set;
        this.sectionName = sectionName;
    }

    public CreatorResult store()
    {
        String title = set.getTitle() == null ? "" : QuizletConstants.removePackId(set.getTitle()).trim();
        if (title.isEmpty())
        {
            return new CreatorResult(CreatorStoreResult.EmptyTitle, null);
        }

        // Sets made in the app's creator carry the pack id marker in their title.
        AuthorKind authorKind = set.getTitle().contains(QuizletConstants.SEMPER_PACK_ID) ? AuthorKind.Creator : AuthorKind.User;
        int author = authorKind.getEnumId();
        int content = ContentKind.Language.getEnumId();
        Manner manner = Manner.VOCABULARY;

        try
        {
            Pack pack = new Pack(set.getId());
            pack.setTitle(title);
            pack.setDescription(set.getDescription());
            IQuizletUser creator = set.getCreator();
            if (creator != null)
            {
                pack.setAuthor(creator.getName());
                pack.setIconUrl(creator.getImageUrl());
            }
            pack.setAuthorKind(author);
            pack.setContentKind(content);
            pack.setManner(manner.getInt());
            pack.setPackType(PackType.Vocab.getEnumId());
            pack.setSectionName(sectionName == null || sectionName.isEmpty() ? title : sectionName);
            pack.setDeleted(false);

            List<IQuizletTerm> terms = set.getTerms();
            pack.setNumberOfTerms(terms.size());
            PackDao.createOrUpdate(pack);

            int questionLanguage = LanguageMapping.getByIso639_1(set.getDefLang()).id;
            int answerLanguage = LanguageMapping.getByIso639_1(set.getWordLang()).id;
            List<VocabularyItem> items = new ArrayList<VocabularyItem>();
            for (int i = 0; i < terms.size(); i++)
            {
                IQuizletTerm term = terms.get(i);
                VocabularyItem item = new VocabularyItem(
                        VocabularyItem.createHash(term.getDefinition(), term.getWord(), author, content), author, content);
                item.setQuestion(term.getDefinition());
                item.setAnswer(term.getWord());
                item.setQuestionLanguageId(questionLanguage);
                item.setAnswerLanguageId(answerLanguage);
                item = VocabularyItemDao.findOrCreate(item);
                VocabularyPackItemDao.create(new VocabularyPackItem(item, pack, i));
                items.add(item);
            }
            for (VocabularyItem item : items)
            {
                for (VocabularyItem source : items)
                {
                    if (source.getId() != item.getId())
                    {
                        // the source item's texts, offered on this item
                        VocabularyOption option = source.createCorrectOption();
                        option.setForItemId(item);
                        VocabularyOptionDao.create(option);
                    }
                }
            }

            if (!Pack_SectionDao.hasParentSections(pack))
            {
                Section section = findOrCreateSection(pack);
                // before the relation, so a new section's pack is enabled for every mode
                SectionUtils.prepareEnabledPackSettingForSection(section, pack);
                Pack_SectionDao.createRelation(pack, section);
            }
            new PackInstaller(DbSingleton.getDatabaseHelperStatic().getWritableDatabase(), null, authorKind, ContentKind.Language)
                    .initializeForeignTables();
            PackRecommendationDao.onPackInstall(pack);
            PackHistoryDao.onFinishedInstallTask(pack);
            LOG.i("Stored set " + set.getId() + " with " + terms.size() + " terms");
            return new CreatorResult(CreatorStoreResult.Done, manner);
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
            return new CreatorResult(CreatorStoreResult.Error, null);
        }
    }

    private static Section findOrCreateSection(Pack pack)
    {
        for (Section section : SectionDao.queryForAll())
        {
            if (pack.getSectionName().equals(section.getTitle()))
            {
                return section;
            }
        }
        return SectionDao.createSectionForPack(pack);
    }

    public static class CreatorResult
    {
        public final CreatorStoreResult result;
        /**
         * The manner the pack was stored with; null when nothing was stored.
         */
        public final Manner creatorSetManner;

        public CreatorResult(CreatorStoreResult result, Manner creatorSetManner)
        {
            this.result = result;
            this.creatorSetManner = creatorSetManner;
        }
    }
}
