package co.syvizo.m.home.quizlet.creator;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.VocabularyPackItemDao;
import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.creator.CreatorStoreResult;
import co.syvizo.m.getpacks.data.core.AuthorKind;
import co.syvizo.m.getpacks.data.core.ContentKind;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.home.quizlet.QuizletConstants;

import java.util.List;

/**
 * Turns a fully loaded Quizlet set into a pack: the pack row (id = set id), one vocabulary item
 * per term (word = answer, definition = question) and the relation to its section.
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
            pack.setSectionName(sectionName == null || sectionName.isEmpty() ? title : sectionName);
            pack.setDeleted(false);

            List<IQuizletTerm> terms = set.getTerms();
            pack.setNumberOfTerms(terms.size());
            PackDao.createOrUpdate(pack);

            for (int i = 0; i < terms.size(); i++)
            {
                IQuizletTerm term = terms.get(i);
                VocabularyItem item = new VocabularyItem(
                        VocabularyItem.createHash(term.getDefinition(), term.getWord(), author, content), author, content);
                item.setQuestion(term.getDefinition());
                item.setAnswer(term.getWord());
                item = VocabularyItemDao.findOrCreate(item);
                VocabularyPackItemDao.create(new VocabularyPackItem(item, pack, i));
            }

            if (!Pack_SectionDao.hasParentSections(pack))
            {
                Pack_SectionDao.createRelation(pack, findOrCreateSection(pack));
            }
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
