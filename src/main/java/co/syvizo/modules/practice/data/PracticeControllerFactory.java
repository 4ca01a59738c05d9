/*
 * Chooses and builds the practice controller for a practice request that covers every active pack,
 * one section, or one pack. createController routes on the intent's flags, and each branch ends
 * the same way. Legacy packs get a math controller built from a single pack's puzzle type, and
 * other packs get a vocab controller given a list of pack ids. When a section or pack cannot be
 * found, the problem is logged and reported, and the caller receives null.
 */
package co.syvizo.modules.practice.data;

import android.app.Activity;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.application.database.exceptions.NullPackException;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.ccc.intents.simple.Show_A30_PracticeWith;
import co.syvizo.m.home.exceptions.NullSectionException;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.practice.controller.PracticeController;
import co.syvizo.modules.practice.controller.PracticeControllerBase;
import co.syvizo.modules.practice.controller.PracticeControllerMath;
import co.syvizo.modules.practice.controller.PracticeControllerVocab;
import co.syvizo.puzzle.PUZZLE_TYPE;
import co.syvizo.alg.exceptions.PuzzleRoundRetrievalException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import co.syvizo.m.application.log.LLogImpl;

public class PracticeControllerFactory
{
    private static final LLog LOG = LLogImpl.getLogger(PracticeControllerFactory.class);

    private final Activity activity;

    public PracticeControllerFactory(Activity activity) {
        this.activity = activity;
    }

    /**
     * isAll is checked before isSection, so an intent with both flags set is treated as all packs.
     * The result can be null whenever the chosen branch finds nothing to practise.
     */
    public PracticeController createController(Show_A30_PracticeWith intent) throws PuzzleRoundRetrievalException {
        PracticeController controller = null;

        if (intent.isAll()) {
            LOG.i("Practice with ALL KEY");
            controller = getPracticeControllerForAllPacks(intent);
        }
        else if (intent.isSection()) {
            LOG.i("Practice with a Section");
            controller = getPracticeControllerForSection(intent.getSectionId(), intent);
        }
        else {
            LOG.i("Practice with a Pack");
            controller = getPracticeControllerForSinglePack(intent.getPackId(), intent);
        }

        return controller;
    }

    /**
     * Picks one pack type at random, weighted by how many active practice packs each type has,
     * then builds a controller for the active practice packs of that type.
     */
    public PracticeController getPracticeControllerForAllPacks(Show_A30_PracticeWith intent) throws PuzzleRoundRetrievalException {
        // The total number of active practice packs across all types is the range for the random
        // pick below.
        int countAll = (int) PackDao.countActivePacks(ActiveOn.PRACTICE);
        if (countAll != 0) {
            // Do an exact split over all packs over their amount

            Random r = new Random();
            // value lies in [0, countAll).
            int value = r.nextInt(countAll);

            int rangeBot;
            int rangeTop = 0;
            List<Pack> packs = new ArrayList<Pack>();
            PackType chosenType = null;
            // Each type, in enum order, owns the half-open slice [rangeBot, rangeTop), whose width
            // is its own active count, so a type is picked in proportion to its count. For
            // example, if the first type has 2 packs and the second has 3, the total is 5: values
            // 0 and 1 pick the first type, and values 2 to 4 pick the second.
            for (PackType type : PackType.values()) {
                rangeBot = rangeTop;
                rangeTop = (int) (rangeTop + PackDao.countActivePacks(ActiveOn.PRACTICE, type));
                if (value >= rangeBot && value < rangeTop) {
                    // The packs themselves come from getPacks(type) filtered by the practice flag,
                    // a separate query from the counts used for the slices.
                    for (Pack p : PackDao.getPacks(type)) if (p.isEnabled(PuzzleMode.PRACTICE)) packs.add(p);
                    chosenType = type;
                    break;
                }
            }

            if (chosenType.equals(PackType.Legacy)) {
                // Shuffling and then taking index 0 picks one enabled legacy pack uniformly at
                // random, and that pack alone supplies the puzzle type.
                Collections.shuffle(packs);
                Pack legacyPack = packs.get(0);
                return new PracticeControllerMath(activity, intent, legacyPack.tryGetPuzzleType());
            } else {
                // Other types are practised together: every active practice pack of the chosen type
                // goes to the vocab controller by id.
                List<Integer> packIds = new ArrayList<Integer>();
                for (Pack p : packs) packIds.add(p.getId());
                return new PracticeControllerVocab(activity, intent, packIds);
            }
        } else {
            // With no active practice packs there is nothing to choose from, so null is returned
            // after logging.
            LOG.e("Can't determine pack if there is no pack installed! NPE now.");
            return null;
        }
    }

    /**
     * A missing section is reported through ExceptionHandler with its id, and null is returned.
     */
    private PracticeController getPracticeControllerForSection(int sectionId, Show_A30_PracticeWith intent) throws PuzzleRoundRetrievalException {
        PracticeControllerBase base;
        Section s = SectionDao.getSectionById(sectionId);
        
        if (s == null) {
            ExceptionHandler.logAndSendException(new NullSectionException(sectionId));
            return null;
        }

        List<Pack> packsInSection = s.getPacks();
        // A section without packs has nothing to practise, so callers get null.
        if (packsInSection.isEmpty()) {
            return null;
        }

        // A legacy section uses the first pack's puzzle type.
        if (s.isLegacySection() && !packsInSection.isEmpty()) {
            Pack legacyPack = packsInSection.get(0);
            PUZZLE_TYPE puzzleType = legacyPack.tryGetPuzzleType();
            base = new PracticeControllerMath(activity, intent, puzzleType);
        } else {
            List<Integer> packIds = new ArrayList<Integer>();
            // Here every pack in the section is passed by id, without the practice-enabled filter
            // used in the all-packs path.
            for (Pack p : packsInSection) packIds.add(p.getId());
            base = new PracticeControllerVocab(activity, intent, packIds);
        }

        return base;
    }

    /**
     * The controller kind is decided by this pack's own PackType, not by a section flag.
     */
    private PracticeController getPracticeControllerForSinglePack(int packId, Show_A30_PracticeWith intent) throws PuzzleRoundRetrievalException {
        PracticeControllerBase base;
        Pack pack = PackDao.tryGetPackById(packId);

        if (pack == null) {
            LOG.e("Pack not found (by id) for practice, check programming.");
            ExceptionHandler.logAndSendException(new NullPackException(packId));
            return null;
        } else if (pack.getPackType() == PackType.Legacy ) {
            PUZZLE_TYPE puzzleType = pack.tryGetPuzzleType();
            LOG.i("Practice math pack: " + puzzleType + " | " + pack);
            base = new PracticeControllerMath(activity, intent, puzzleType);
        } else {
            LOG.i("Practice vocab pack: " + pack);
            List<Integer> packIds = new ArrayList<Integer>();
            // A one-element list is used so the vocab controller gets the same input shape as in
            // the section and all-packs paths.
            packIds.add(packId);
            base = new PracticeControllerVocab(activity, intent, packIds);
        }

        return base;
    }
}
