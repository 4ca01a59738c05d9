package co.syvizo.puzzle;

import co.syvizo.UYBApplication;
import co.syvizo.controller.PuzzleController;
import co.syvizo.controller.PuzzleControllerImp;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.database.model.PuzzleSettings;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.exceptions.NoActiveItemsException;
import co.syvizo.exceptions.PuzzleRoundCreationException;
import co.syvizo.alg.exceptions.PuzzleRoundRetrievalException;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import co.syvizo.m.application.log.LLogImpl;

/**
 * <p/>
 * This class is used to generate the active puzzle questions, which can be fetched using the fetch-method.
 * the idea is to generate multiple rounds beforehand to prevent the loss of time for calculation.
 * once a question of a puzzleType (vocabulary, etc.) has been retrieved,
 * this class may generate new questions of that type.
 * the length of time it takes for this class to generate a new question must be less than the average time
 * an exercise is in use, if not the queue will be empty and the UI non-responsive.
 */
public class PuzzleRoundQueue {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleRoundQueue.class);

    private PuzzleController controller;

    /**
     * the max length for the queue for each puzzle type
     */
    private static final int MAX_QUEUE_SIZE = 6;

    /**
     * Caps regeneration in createNewUniqueRound. After 50 retries a duplicate round is accepted,
     * so generation always ends.
     */
    private static final int MAX_TRIES_GENERATE_UNIQUE_PUZZLE = 50;

    private PUZZLE_MODE mode;
    /**
     * Set on every take. Generator threads compare new rounds against it so the round just shown
     * is not handed out again at once.
     */
    private PuzzleRound lastFetchedRound;

    /**
     * Holds the puzzle round queue
     */
    private static volatile Map<PuzzleType, ArrayBlockingQueue<PuzzleRound>> puzzleRoundMap = null;

    /**
     * constructor
     * @param mode the puzzle-mode for which the rounds will be generated
     * @param controller the puzzle-controller which is used to generate the puzzles and read the settings
     */
    public PuzzleRoundQueue(PUZZLE_MODE mode, PuzzleControllerImp controller) {
        this.mode = mode;
        this.controller = controller;

        // queries the controller's type list
        getValidPuzzleTypes();

        // check if the queue has already been initialized
        // if not (i.e. first fresh start of the app) prepare the queue
        if (puzzleRoundMap == null) {
            // The map is static and shared by all instances, so only the first construction builds
            // it. Rounds queued by another instance are reused, and setValuesToRound overwrites
            // their mode on fetch.
            preparePuzzleQueue();
        }
    }

    /**
     * makes sure the puzzleRoundMap has been set up with the correct puzzle types
     */
    private static void preparePuzzleQueue() {
        // create hashmap to store the queue of puzzle types
        puzzleRoundMap = new HashMap<PuzzleType, ArrayBlockingQueue<PuzzleRound>>();

        for(PuzzleType type : PuzzleTypeHelper.getAllPuzzleTypes()) {
            // One bounded queue per known type with capacity MAX_QUEUE_SIZE (6). offer on a full
            // queue returns false instead of blocking.
            puzzleRoundMap.put(type, new ArrayBlockingQueue<PuzzleRound>(MAX_QUEUE_SIZE));
        }
    }

    /**
     * fetches the controller's list of puzzle types; the result is not used.
     */
    private void getValidPuzzleTypes() {
        List<PuzzleType> typeList = controller.getTypesList();
        typeList.size();
    }

    /**
     * gets the next puzzle from the queue. if the queue is empty, the generation of a new question
     * is started and this call waits for it. if the queue should grow, the generator will be invoked to
     * fill it up again in a separate thread.
     *
     * @param type specifies the puzzleType of the round
     * @return the created puzzle
     * @throws PuzzleRoundRetrievalException
     */
    public PuzzleRound fetch(PuzzleType type) throws PuzzleRoundRetrievalException {
        // If the counter already shows MAX_QUEUE_SIZE pending, no thread starts and the take below
        // waits on rounds already counted.
        if (isTypeQueueEmpty(type)) {
            //The queue is empty, in this case generate a new question
            generateQuestion(type);
        }
        PuzzleRound round = takePuzzleOfTypeFromQueue(type);
        // Per-fetch fields are stamped here, at fetch time, so time a round spent waiting in the
        // queue is not counted.
        setValuesToRound(round);
        return round;
    }

    /**
     * Clears up the queue of the puzzle type and resets its counter.
     */
    public static synchronized void resetQueue(PuzzleType type) {
        // Does nothing before any instance has built the map.
        if(puzzleRoundMap != null) {
            // remove all the elements in the queue
            puzzleRoundMap.get(type).clear();
            // The counter becomes 0 only if the type already has an entry.
            FutureQueueSizeCounter.resetCounter(type);
        }
    }

    /**
     * Clears up all queues of all puzzle types.
     */
    public static synchronized void resetAllQueues() {
        if(puzzleRoundMap != null) {
            // The map is dropped and at once rebuilt with empty queues, so instances in use keep working.
            puzzleRoundMap = null;
            // remove all the elements in the queues
            preparePuzzleQueue();

            // Pending counts restart from zero to match the rebuilt queues.
            FutureQueueSizeCounter.resetAllCounters();
        }
    }

    /**
     * Gets the list of vocabulary ids that are currently queued.
     * @return a list containing the 'solution item ids' of vocacas.
     */
    public static synchronized List<Integer> getQueuedVocabularyItemIds() {
        List<Integer> itemIds = new ArrayList<Integer>();
        StringBuilder itemsString = new StringBuilder();
        itemsString.append("ItemIds in queue: ");

        // Returns an empty list when there is no map or no vocabulary queue. Iteration is weakly
        // consistent, so rounds taken or added meanwhile may or may not appear.
        if(puzzleRoundMap != null && puzzleRoundMap.get(PuzzleTypeVocabulary.getInstance()) != null) {
            ArrayBlockingQueue<PuzzleRound> vocabularyRounds = puzzleRoundMap.get(PuzzleTypeVocabulary.getInstance());
            for (PuzzleRound round : vocabularyRounds) {
                // Every round in the vocabulary queue must be a PuzzleVocabularyRound, or the cast
                // throws ClassCastException.
                itemIds.add(((PuzzleVocabularyRound)round).getSolutionItemId());
                itemsString.append(((PuzzleVocabularyRound) round).getSolutionItemId()).append(", ");
            }
        }
        return itemIds;
    }

    /**
     * checks if the queue of the type is empty?
     *
     * @param type
     * @return true, empty | false, filled with items
     */
    private boolean isTypeQueueEmpty(PuzzleType type) {
        LOG.d("puzzleRoundMap: " + puzzleRoundMap + (puzzleRoundMap == null ? "" : ("type: " + puzzleRoundMap.get(type))));
        // Requires the map to be built and to hold the type, otherwise NullPointerException.
        return puzzleRoundMap.get(type).size() == 0;
    }

    /**
     * this method is used to set the PuzzleRound-Values which are the same for every round
     * that is currently created.
     *
     *
     * @param round the round for which the values should be set
     */
    private void setValuesToRound(PuzzleRound round) {
        long time = System.currentTimeMillis();

        if (round != null) {
            round.setDeviceId(UYBApplication.get().getDevice().getId());
            round.setMode(mode);
            round.setOsId(UYBApplication.get().getOperatingSystem().getId());
            round.setPracticeId(0);
            round.setSoftwareVersion(Integer.toString(UYBApplication.get().getVersionCode()));
            round.setStartTime(time);
            PuzzleSettings settings = controller.getCurrentPuzzleSettings();
            // Uses the settings current at fetch, not at generation.
            round.setTargetDuration(settings.getTargetDuration());
        }
    }

    /**
     * this method gets a puzzle from the queue and checks whether the queue should grow.
     * if it should, a new question will be generated.
     *
     * @param type the puzzle type that should be taken from the queue
     * @return a puzzle from the queue, waiting until one is available
     */
    private PuzzleRound takePuzzleOfTypeFromQueue(PuzzleType type) throws PuzzleRoundRetrievalException {
        PuzzleRound element = safelyTakePuzzleAndUpdateCounter(type);
        // Checked after the take so the counter already reflects the removed round.
        if (shouldQueueGrow(type)) {
            generateQuestion(type);
        }
        return element;
    }

    /**
     * takes the head PuzzleRound from the queue and updates the counter.
     *
     * NOTE:
     * A PuzzleRoundRetrievalException is thrown when the thread is interrupted while waiting,
     * e.g. because a generator thread failed to create a round.
     *
     * @param type the type from which the puzzle has been taken
     * @return the taken PuzzleRound
     */
    private synchronized PuzzleRound safelyTakePuzzleAndUpdateCounter(PuzzleType type) throws PuzzleRoundRetrievalException {
        PuzzleRound element;

        try {
            // Blocks until a round arrives. An interrupt from a failing generator ends the wait
            // with PuzzleRoundRetrievalException.
            element = puzzleRoundMap.get(type).take();
        } catch (InterruptedException e) {
            throw new PuzzleRoundRetrievalException(type);
        }

        // The counter covers both queued and still-generating rounds, so it drops by one per taken
        // round.
        FutureQueueSizeCounter.decrementFutureSize(type);
        lastFetchedRound = element;
        return element;
    }

    /**
     * checks whether the generation of a new question is possible and generates one if so.
     *
     * @param type the puzzle type for which a question should be generated
     */
    private void generateQuestion(PuzzleType type) {
        // The counter includes pending rounds, so queued plus pending never passes MAX_QUEUE_SIZE
        // through this path.
        if (!isQueueTooBig(type)) {
            startThreadsForPuzzleGeneration(type);
        }
    }


    /**
     * checks whether the future queue size has reached it's limit
     *
     * @param type
     * @return
     */
    private boolean isQueueTooBig(PuzzleType type) {
        return FutureQueueSizeCounter.getFutureQueueSize(type) >= MAX_QUEUE_SIZE;
    }

    /**
     * creates and starts a thread to generate the next puzzles of the type before the
     * active one may be finished.
     *
     * @param type
     */
    private synchronized void startThreadsForPuzzleGeneration(PuzzleType type) {
        // Each call gets its own single-thread executor, so its one or two generators run one
        // after another. The second one sees the first one's round in its uniqueness check.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        // The calling thread is passed in so the generator can interrupt it if creation fails.
        executorService.execute(new QuestionGenerator(puzzleRoundMap, type, mode, Thread.currentThread()));
        // Counted at submission, before the round exists, so later checks treat it as pending.
        FutureQueueSizeCounter.incrementFutureSize(type);

        // A second round is submitted only if the growth rules still allow it after counting the
        // first.
        if (shouldQueueGrow(type)) {
            executorService.execute(new QuestionGenerator(puzzleRoundMap, type, mode, Thread.currentThread()));
            FutureQueueSizeCounter.incrementFutureSize(type);
        }

        // shutdown still runs both submitted tasks, then lets the thread end.
        executorService.shutdown();
    }


    /**
     * checks if the queue should grow at this moment.
     * the decision is based on the type of puzzle question and the user's active word count.
     *
     * the queue grows only if the type should be queued and
     * - the future queue size is smaller than the active word count, if that count is below MAX_QUEUE_SIZE
     * - otherwise the future queue size is at most MAX_QUEUE_SIZE - 1
     *
     * @param type the current puzzle type that has been fetched from the queue
     * @return true, if the queue should grow
     */
    private boolean shouldQueueGrow(PuzzleType type) {
        boolean shouldGrow = true;
        int futureQueueSize = FutureQueueSizeCounter.getFutureQueueSize(type);

        int activeWords = getActiveWordsCount();

        // Example: preference 4 gives activeWords 3, so growth only while the counter is below 3.
        // Preference 10 gives 9, so growth while the counter is at most 5. Types that should not
        // be queued never grow.
        if(activeWords < MAX_QUEUE_SIZE) {
            if( !type.shouldBeQueued() ||                //the type should be queued
                futureQueueSize >= activeWords)    //no growth once the future size reaches the activeWords
            {
                shouldGrow = false;
            }
        } else {
            if( !type.shouldBeQueued() ||                       //the type should be queued
                    futureQueueSize > MAX_QUEUE_SIZE - 1)      // the queue should grow till one space is left for the actual word
            {
                shouldGrow = false;
            }
        }
        return shouldGrow;
    }

    /**
     * calculates the number of available words for creating rounds.
     * this number will be reduced by 1 if it is larger than 2.
     *
     * @return
     */
    private int getActiveWordsCount() {
        // Defaults to 1 when unset. Values up to 2 pass unchanged; 3 becomes 2 and 10 becomes 9.
        int reducedWordCount = UYBPreference.getPreferenceInteger(APP_PREFERENCE.VOCABULARY_ACTIVE_WORDS, 1);
        if (reducedWordCount > 2) {
            reducedWordCount--;
        }
        return reducedWordCount;
    }

    /**
     * this method is only meant to keep the code more simple and readable through a
     * certain encapsulation. It creates a round with the given type's generator.
     *
     * @param mode
     * @param type
     * @return
     */
    private PuzzleRound createNewRound(PUZZLE_MODE mode, PuzzleType type) throws PuzzleRoundCreationException {
        PuzzleGenerator generator = type.getGenerator();
        // The final false is passed as throwOnFailure.
        return generator.generatePuzzle(controller, controller.getLastSolution(mode, type), false);
    }

    /**
     * this class uses static hashmap to keep track of the future size of the queues
     * it is also synchronized to prevent the retrieval of old data.
     */
    private static class FutureQueueSizeCounter {
        //Define variables that check the future queue size

        private static Map<PuzzleType, Integer> futureCount = new HashMap<PuzzleType, Integer>();

        /**
         * gets the future queue size of a certain PuzzleType
         *
         * @return
         */
        public static synchronized int getFutureQueueSize(PuzzleType type) {
            // A type with no entry reads as 0.
            return futureCount.get(type) != null ? futureCount.get(type) : 0;
        }

        /**
         * increments the futureQueueSize for a certain PuzzleType
         *
         * @param type
         */
        public static synchronized void incrementFutureSize(PuzzleType type) {
            if (futureCount.containsKey(type)) {
                Integer value = futureCount.get(type);
                value = value + 1;
                futureCount.put(type, value);
            } else {
                futureCount.put(type, 1);
            }
        }

        /**
         * decrements the futureQueueSize for a certain PuzzleType
         *
         * @param type
         */
        public static synchronized void decrementFutureSize(PuzzleType type) {
            // A type without an entry stays absent. Nothing clamps the value at zero.
            if (futureCount.containsKey(type)) {
                Integer value = futureCount.get(type);
                value = value - 1;
                futureCount.put(type, value);
            }
        }

        /**
         * resets all the counters in the future queue size map
         */
        public static synchronized void resetAllCounters() {
            // A fresh map makes every type read as 0.
            futureCount = new HashMap<PuzzleType, Integer>();
        }

        /**
         * resets certain type's counter
         *
         * @param type
         */
        public static synchronized void resetCounter(PuzzleType type) {
            // Types never incremented keep no entry, which reads as 0 anyway.
            if (futureCount.containsKey(type)) {
                futureCount.put(type, 0);
            }
        }
    }

    /**
     * Produces one round of a type. It is submitted to an executor, so it runs on the executor's
     * thread rather than being started as its own thread.
     */
    protected class QuestionGenerator extends Thread {
        private PuzzleType type;
        /**
         * Map reference captured at construction; replacing the static map later does not change
         * it.
         */
        private Map<PuzzleType, ArrayBlockingQueue<PuzzleRound>> puzzleRoundMap;
        private PUZZLE_MODE mode;
        private Thread parentThread;

        public QuestionGenerator(Map<PuzzleType, ArrayBlockingQueue<PuzzleRound>> puzzleRoundMap, PuzzleType type, PUZZLE_MODE mode, Thread parentThread) {
            this.type = type;
            this.puzzleRoundMap = puzzleRoundMap;
            this.mode = mode;
            this.parentThread = parentThread;
        }


        @Override
        public void run() {
            synchronized (this) {
                try {
                    createNewRoundIfPossible();
                } catch (PuzzleRoundCreationException e) {
                    LOG.e("Could not create a round for type: " + type.getRawType().name() + ", mode: " + mode);
                    // the round counted as pending will never arrive
                    FutureQueueSizeCounter.decrementFutureSize(type);
                    // wakes up the fetching thread waiting on the queue
                    parentThread.interrupt();
                }
            }
        }

        private void createNewRoundIfPossible() throws PuzzleRoundCreationException {
            // a new round will be created with the given mode and type.
            try {
                // NoActiveItemsException is handled below. Other creation errors reach run, which
                // interrupts the fetching thread.
                PuzzleRound round = createNewUniqueRound(mode, type);
                insertIntoQueue(round, type);
            } catch (NoActiveItemsException e) {
                /**
                 * no round could be generated because the queue already contains
                 * all the active items.
                 *
                 * in this case the future queue size counter needs to be decremented so that there
                 * is enough space for other words.
                 *
                 */
                FutureQueueSizeCounter.decrementFutureSize(type);
                // wakes up the fetching thread if nothing is queued for it to take
                if (puzzleRoundMap.get(type).isEmpty()) {
                    parentThread.interrupt();
                }

                LOG.d("all the active items are in the queue");
            }
        }

        /**
         * inserts the puzzle round into the corresponding PuzzleType's queue
         *
         * @param round
         * @param type
         */
        private void insertIntoQueue(PuzzleRound round, PuzzleType type) {
            // inserts the newly generated puzzle round into the queue
            if (!puzzleRoundMap.get(type).offer(round)) {
                // The round is dropped, and the counter goes down so it matches the queue again.
                LOG.w("queue was full!");
                FutureQueueSizeCounter.decrementFutureSize(type);
            }
        }


        /**
         * creates a new PuzzleRound from the mode and type and checks
         * if it is unique in the current queue of the given type.
         *
         * if no unique PuzzleRound has been generated within the MAX_TRIES_GENERATE_UNIQUE_PUZZLE
         * iterations, it will also return the non-unique puzzle.
         *
         * @param mode the current puzzle mode
         * @param type the current puzzle type
         * @return a new PuzzleRound that should be unique in it's corresponding queue
         * @throws PuzzleRoundCreationException if the new puzzle could not be created
         */
        private synchronized PuzzleRound createNewUniqueRound(PUZZLE_MODE mode, PuzzleType type) throws PuzzleRoundCreationException {
            // Example: with 50 tries at most 51 rounds are generated, and the last one is returned
            // even if it is a duplicate.
            PuzzleRound round = createNewRound(mode, type);
            int tries = 0;
            while (tries < MAX_TRIES_GENERATE_UNIQUE_PUZZLE && !isRoundUniqueInQueue(round, type) ) {
                round = createNewRound(mode, type);
                ++tries;
            }
            LOG.d("current queue tried to generate unique puzzle " + tries + " times");
            return round;
        }

        /**
         * checks if the given PuzzleRound differs from the last fetched round and
         * from every round in the queue of its type, using PuzzleRound's equals-method.
         *
         * @param round the round that needs to be checked against identical solutions in the queue
         * @param type the current puzzle type (queue identifier)
         * @return true if the PuzzleRound is unique, false else
         */
        private synchronized boolean isRoundUniqueInQueue(PuzzleRound round, PuzzleType type) {
            //if this puzzleRound is the last round that was actually fetched, discard it.
            if (!round.equals(lastFetchedRound)) {
                //if its not the same round, check if there is one in the queue that is identical.
                for (PuzzleRound currentQueueElement : puzzleRoundMap.get(type)) {
                    // Relies on PuzzleRound.equals. The fetcher may take from the queue during
                    // this loop, which ArrayBlockingQueue iteration tolerates.
                    if (currentQueueElement.equals(round)) {
                        return false; // puzzle is not unique because there was one with the same solution
                    }
                }
                return true; // there was NO identical puzzle to the current one in the full queue.
            } else {
                //since the last fetched puzzle is equal to this round, return false
                return false;
            }
        }
    }
}
