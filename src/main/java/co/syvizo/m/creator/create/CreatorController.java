/*
 * Backs the pack creator screen. load either resumes the last unfinished open pack or creates and
 * stores a new one, then attaches its items and details to the two fragments. The title,
 * description and language setters write straight to that open pack. store checks the title, then
 * builds upload data from the fragments and runs the Quizlet upload-and-install task.
 * onInstallFinished records the result as an own pack, clears the creator's stored data, opens the
 * new pack's first section and reports Done or Error to the listener saved by store.
 */
package co.syvizo.m.creator.create;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.creator.CreatorStoreResult;
import co.syvizo.m.creator.CreatorVocabularyItem;
import co.syvizo.m.creator.CreatorVocabularyItemFactory;
import co.syvizo.m.creator.PAckCreatorController;
import co.syvizo.m.creator.PAckCreatorControllerBase;
import co.syvizo.m.creator.create.data.PackDetailsCreatorData;
import co.syvizo.m.creator.database.OwnPack;
import co.syvizo.m.creator.database.PackCreatorItem;
import co.syvizo.m.creator.database.PackCreatorItemOption;
import co.syvizo.m.creator.database.PackCreatorOpenPack;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.home.quizlet.creator.LanguageMapping;
import co.syvizo.m.home.quizlet.creator.tasks.QuizletInstallForeignSetTask;
import co.syvizo.m.home.quizlet.creator.tasks.QuizletUploadAndInstallUserPackTask;
import co.syvizo.m.home.quizlet.creator.tasks.logic.data.TermData;
import co.syvizo.m.home.quizlet.creator.tasks.logic.data.UploadSetData;
import co.syvizo.m.section.activities.SectionDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class CreatorController extends PAckCreatorControllerBase implements CreatorVocabularyItemFactory,
        QuizletInstallForeignSetTask.WeakOnInstallFinishedListener {

    private static final LLog LOG = LLogImpl.getLogger(CreatorController.class);

    private static final int MIN_OPTIONS_AMOUNT = 40;

    /**
     * Null until load runs; every setter and createEmptyItem dereference it, so load must be
     * called first.
     */
    private PackCreatorOpenPack creatorPack;

    /**
     * Set only when store passes validation and starts the upload; onInstallFinished reports
     * through it.
     */
    private PAckCreatorController.OnStoreDoneListener listener;

    public CreatorController(Context context) {
        super(context);
    }

    @Override
    public CreatorVocabularyItem createEmptyItem() {
        return creatorPack.createEmptyItem();
    }

    @Override
    public void load() {
        if(PackCreatorOpenPack.hasOpenPack()) {
            creatorPack = PackCreatorOpenPack.getLast();

            LOG.i("Reload not finished pack: " + creatorPack);
        } else {
            // creator pack
            int localId = (int) PackDao.countAll() + 1000000;
            // The local id is the installed pack count plus 1000000, so 5 installed packs give
            // 1000005, and the new open pack is stored right away.
            creatorPack = new PackCreatorOpenPack(localId);

            LOG.i("Create empty pack: " + creatorPack);
            creatorPack.store();
        }

        // Both fragments receive the open pack's saved state, so a resumed pack shows its earlier
        // items, title, description and language.
        vocabularyItemsFragment.attach(this, creatorPack.getPackItems());

        packDetails.attach(creatorPack.getTitle(), creatorPack.getDescription(), creatorPack.getPackLanguage());
    }

    @NonNull
    private PackDetailsCreatorData collectPackData() {
        // Details come from the details fragment; the id and items are filled in from the open
        // pack and the items fragment.
        PackDetailsCreatorData packData = packDetails.getPackDetailsData();
        packData.setId(creatorPack.getTargetPackId());
        packData.setItemList(vocabularyItemsFragment.getEnteredItems());
        return packData;
    }

    private UploadSetData getUploadData() {
        PackDetailsCreatorData packData = collectPackData();

        // prepare terms list
        List<TermData> terms = new ArrayList<>();
        for(CreatorVocabularyItem item : packData.getItemList()) {
            // Each term is built with the answer first and the question second, matching
            // TermData's argument order.
            terms.add(new TermData(item.getAnswer(), item.getQuestion()));
        }

        // Language ids are turned into ISO 639-1 codes through LanguageMapping.
        String answerIso = LanguageMapping.getById(packData.getAnswerLanguageId()).iso639_1;
        String questionIso = LanguageMapping.getById(packData.getQuestionLanguageId()).iso639_1;

        return new UploadSetData(packData.getPackTitle() + "\u00a8\u00a8", packData.getPackDescription(),
                answerIso, questionIso, terms);
    }

    @Override
    public void onInstallFinished(boolean isSuccessful, @Nullable Manner manner, int packId) {
        if(isSuccessful) {
            // The created pack is recorded as the user's own, which OwnPacksActivity lists.
            OwnPack.storeAsOwn(packId);
            // After a successful install, the creator's stored open pack, items and options are
            // cleared, and then the first section of the new pack is opened.
            PackCreatorOpenPack.clear();
            PackCreatorItem.clear();
            PackCreatorItemOption.clear();

            SectionDetailsActivity.start(getContext(), Pack_SectionDao.tryFindFirstSectionFor(packId));
            // This is the listener saved by store, which runs before the task that calls back
            // here.
            listener.onStore(CreatorStoreResult.Done);
        } else {
            listener.onStore(CreatorStoreResult.Error);
        }
    }

    @Override
    public void setDescription(String description) {
        // Each setter writes the change to the open pack straight away rather than waiting for
        // store.
        creatorPack.storeDescription(description);
    }

    @Override
    public void setPackLanguage(int languageId) {
        creatorPack.storePackLanguage(languageId);
    }

    @Override
    public void setTitle(String title) {
        creatorPack.storeTitle(title);
    }

    @Override
    public void store(PAckCreatorController.OnStoreDoneListener listener) {
        PackDetailsCreatorData packData = collectPackData();
        // When the title fails validation, no upload starts and the listener is not saved: a null
        // or empty title gives EmptyTitle, and any other invalid title gives InvalidTitle.
        if(!packDetails.isTitleValid()) {
            if(packData.getPackTitle() == null || packData.getPackTitle().isEmpty()) {
                listener.onStore(CreatorStoreResult.EmptyTitle);
            } else {
                listener.onStore(CreatorStoreResult.InvalidTitle);
            }

            return;
        }

        this.listener = listener;
        // The upload and install run on the shared thread pool, and onInstallFinished receives the
        // outcome.
        new QuizletUploadAndInstallUserPackTask(getUploadData(), this, true)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
