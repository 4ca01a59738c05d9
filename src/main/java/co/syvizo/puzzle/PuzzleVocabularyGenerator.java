package co.syvizo.puzzle;

import android.util.SparseIntArray;

import co.syvizo.controller.PuzzleController;
import co.syvizo.controller.WordBundleObserverImpl;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.database.dao.VocabularyItemKnowledgePairDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.VocabularyOptionDao;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.database.model.PuzzleVocabularySettings;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.options.VocabularyOption;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.exceptions.NoItemForIdException;
import co.syvizo.exceptions.PuzzleRoundCreationException;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.util.ItemKnowledgePair;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.math.MathUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Builds vocabulary rounds. The settings, flipped and stopFetchingNewWords fields carry state
 * between calls, so one instance is meant to serve successive rounds.
 */
public class PuzzleVocabularyGenerator extends PuzzleGenerator {
	private static final LLog LOG = LLogImpl.getLogger(PuzzleVocabularyGenerator.class);
	private PuzzleVocabularySettings settings;
	private boolean flipped;
	private boolean stopFetchingNewWords = false;

	private void logD(String string) {
		LOG.d(string);
	}

	private void logE(String string) {
		LOG.e(string);
	}

	/**
	 * Variant of generatePuzzle() that only uses the {@link PuzzleTypeVocabulary} as type.
	 */
	@Override
	public PuzzleVocabularyRound generatePuzzle(PuzzleController controller, int lastSolution, boolean throwOnFailure) throws PuzzleRoundCreationException {
		// preparation
		settings = (PuzzleVocabularySettings) controller.getCurrentPuzzleSettings();

		// obtain data
		VocabularyItem solutionItem = generateSolution();
		// settings must be assigned above first, because generateSolution reads the average
		// knowledge index from it.
		VocabularyKnowledge solutionKnowledge = VocabularyKnowledgeDao.findKnowledge(solutionItem);
		// This must run before generateOptions, which passes flipped on when building a list of
		// several options.
		flipped = determineIfItemShouldBeFlipped(solutionItem.getId());
		List<VocabularyOption> optionConnections = generateOptions(solutionItem);

		// put it all together
		PuzzleVocabularyRound round = createPuzzle(PuzzleTypeVocabulary.getInstance(), solutionItem, optionConnections);
		round.setKnowledge(solutionKnowledge);
		return round;
	}

	/**
	 * Decides which solution-finding algorithm is used based on the average knowledge index
	 */
	private VocabularyItem generateSolution() throws PuzzleRoundCreationException {
		VocabularyItem item;
		float avgKi = getCurrentOrMinimumAverageKnowledgeIndex();
		// An average of 0, which includes a NaN average mapped to 0, means a uniform random pick
		// among the active items. Any other value uses the knowledge-weighted pick.
		if (avgKi == 0.0f) {
			try {
				item = findFirstSolution();
			} catch (SQLException e) {
				ExceptionHandler.logAndSendException(e);
				// fallback solution
				item = findNextSolution();
			}
		} else {
			item = findNextSolution();
		}
		return item;
	}

	private List<VocabularyOption> generateOptions(VocabularyItem solution) {
		return findNextOptions(solution);
	}

	/**
	 * Picks a random item out of the active items.
	 */
	private VocabularyItem findFirstSolution() throws SQLException, PuzzleRoundCreationException {
		List<VocabularyItem> activeItems = getNewVocabularyItems();
		ArrayList<Integer> itemIds = new ArrayList<>();
		for (VocabularyItem item : activeItems) {
			itemIds.add(item.getId());
		}
		return VocabularyItemDao.randomlyPickItemFromIdList(itemIds);
	}

	private VocabularyItem findNextSolution() throws PuzzleRoundCreationException {
		// This throws PuzzleRoundCreationException on an empty result, so pickSolution never gets
		// an empty list from here.
		List<VocabularyItem> activeItems = getNewVocabularyItems();
		int itemId = pickSolution(activeItems);
		VocabularyItem solution = VocabularyItemDao.findItemById(itemId);
		logE("__solution.getId() = " + solution.getId());
		logE("__solution.getQuestion() = " + solution.getQuestion());
		logE("__solution.getAnswer() = " + solution.getAnswer());
		return solution;
	}

	private List<VocabularyItem> getNewVocabularyItems() throws PuzzleRoundCreationException {
		// This also updates stopFetchingNewWords, so it has to run before the flag is tested
		// below.
		int activeWordsCount = calculateAndSaveActiveWordCount();

		List<VocabularyItem> activeItems;
		if (stopFetchingNewWords) {
			activeItems = VocabularyItemDao.findOnlyKnownActiveItems(activeWordsCount);
		} else {
			activeItems = VocabularyItemDao.findNewActiveItems(activeWordsCount);
		}
		if (activeItems.isEmpty()) {
			throw new PuzzleRoundCreationException(PuzzleTypeVocabulary.getInstance());
		}
		return activeItems;
	}

	/**
	 * Finds the VocabularyKnowledge with the attribute knowledgeIndex matching the
	 * requested knowledgeIndex most precisely.
	 * @param knowledgeList A list of VocabularyKnowledge to search, must not be null or empty.
	 * @param knowledgeIndex The desired knowledgeIndex to be matched (needs to be zero or greater).
	 * @return VocabularyKnowledge with its attribute knowledgeIndex being the value most close to int knowledgeIndex.
	 * @throws IllegalArgumentException if the passed parameters knowledgeList or knowledgeIndex have unreasonable values.
	 */
	private VocabularyKnowledge findKnowledgeWithClosestKnowledgeIndex(List<VocabularyKnowledge> knowledgeList, int knowledgeIndex) throws IllegalArgumentException {
		if (knowledgeList == null || knowledgeList.isEmpty()) {
			throw new IllegalArgumentException("knowledgeList is null or empty!");
		}

		if (knowledgeIndex < 0) {
			throw new IllegalArgumentException("knowledgeIndex is " + knowledgeIndex + ", but it has to be zero or greater!");
		}

		// initialize result value and minimum match
		VocabularyKnowledge resultKnowledge = knowledgeList.get(0);

		// The comparison below is strict, so on ties the earliest element in the list wins.
		int minDiff = Math.abs(resultKnowledge.getKnowledgeIndex() - knowledgeIndex);
		for (int i = 1; i < knowledgeList.size(); i++) {
			VocabularyKnowledge knowledge = knowledgeList.get(i);
			int diff = Math.abs(knowledge.getKnowledgeIndex() - knowledgeIndex);
			if (diff < minDiff) {
				minDiff = diff;
				resultKnowledge = knowledge;

				if (diff == 0) {
					// breaks the for loop if an item with the perfectly matching knowledgeIndex has been found
					break;
				}
			}
		}
		return resultKnowledge;
	}

	private int pickSolution(List<VocabularyItem> activeItems) {
		return pickSolutionWithoutBetaDistribution(activeItems);
	}

	private int pickSolutionWithBetaDistribution(List<VocabularyItem> activeItems) throws IllegalArgumentException {
		if (activeItems == null || activeItems.isEmpty()) {
			throw new IllegalArgumentException("activeItems is either null or empty!");
		}

		float averageKi = getCurrentOrMinimumAverageKnowledgeIndex();
		double[] betaParams = createParametersForBetaDistribution(averageKi, 5.0f);
		// The draw is scaled to the 0 to 100 knowledge index range and truncated to int.
		int desiredKi = (int) (100 * MathUtils.getValueFromBetaDistribution(betaParams[0], betaParams[1]));

		ArrayList<VocabularyKnowledge> knowledgePool = (ArrayList<VocabularyKnowledge>) VocabularyKnowledgeDao.findKnowledge(activeItems);
		ArrayList<VocabularyKnowledge> alteredKnowledgePool = (ArrayList<VocabularyKnowledge>) calculateAlteredKnowledgeIndices(knowledgePool, desiredKi);
		VocabularyKnowledge pickedKnowledge = findKnowledgeWithClosestKnowledgeIndex(alteredKnowledgePool, desiredKi);
		return pickedKnowledge.getItemId();
	}

	private int pickSolutionWithoutBetaDistribution(List<VocabularyItem> activeItems) throws IllegalArgumentException {
		if (activeItems == null || activeItems.isEmpty()) {
			throw new IllegalArgumentException("activeItems is either null or empty!");
		}

		logD("Active items passed to pickSolution: " + activeItems.size());
		for (VocabularyItem actWord : activeItems) {
			validateItemId(actWord);
		}

		List<ItemKnowledgePair> pairs = VocabularyItemKnowledgePairDao.findItemKnowledgePairsFromItems(activeItems);
		logD("item-knowledge pairs obtained from database: " + pairs.size());

		SparseIntArray probabilityMap = new SparseIntArray();
		int probabilitySum = 0;

		for (ItemKnowledgePair pair : pairs) {
			int itemId = pair.getItemId();
			// Negative indices count as 0. The weight is round((101 - ki)^1.5): ki 0 gives 1015,
			// ki 50 gives 364, ki 100 gives 1. Math.pow of a negative base gives NaN, which rounds
			// to 0, so ki 101 or more gets weight 0. Weaker-known words are therefore picked more
			// often.
			int knowledgeIndex = Math.max(0, pair.getKnowledgeIndex());
			int prob = (int) Math.round(Math.pow(101 - knowledgeIndex, 1.5));
			probabilitySum += prob;
			probabilityMap.put(itemId, prob);
		}

		int solutionId = pickItemsByIntProbabilities(probabilityMap, probabilitySum, 1)[0];
		return solutionId;
	}

	private void validateItemId(VocabularyItem item) {
		if (item.getId() < 1) {
			throw new IllegalArgumentException("item with id = " + item.getId() + " found!");
		}
	}

	/**
	 * Picks out entries of a given map. Simple assumptions need to be true so they are picked with the needed uniformed
	 * chances.
	 *
	 * @param items Any numbers of the given SparseIntArray (integer pairs) to be picked out.
	 * Each value ought to represent the amount of the associated key units within the set
	 * without exceeding probabilitySum in total.
	 * @param probabilitySum The sum of every value of the given items.
	 * @param numberOfPicks The desired amount of keys to be picked (without repetitions).
	 * @return The keys selected by algorithm based on their values.
	 * @throws IllegalArgumentException if items is null, items is empty, or probabilitySum is zero, negative,
	 * or numberOfPicks is zero or negative.
	 */
	private int[] pickItemsByIntProbabilities(SparseIntArray items, int probabilitySum, int numberOfPicks) throws IllegalArgumentException {
		if (items == null || items.size() == 0) {
			throw new IllegalArgumentException("probabilityMap is either null or empty!");
		}
		if (probabilitySum <= 0) {
			throw new IllegalArgumentException("probabilitySum is " + probabilitySum + ", but it has to be positive!");
		}
		if (numberOfPicks <= 0) {
			throw new IllegalArgumentException("numberOfPicks is " + numberOfPicks + ", but it has to be positive!");
		}

		int initialProbSum = probabilitySum;
		int[] itemIds = new int[numberOfPicks];
		Random random = new Random();
		int probIterated = 0;
		int probPicked = -1;

		for (int i = 0; i < numberOfPicks; i++) {
			// The draw is in [0, probabilitySum - 1].
			probPicked = random.nextInt(probabilitySum);

			for (int j = 0; j < items.size(); j++) {
				int key = items.keyAt(j);
				int value = items.valueAt(j);

				probIterated += value;

				// This takes the first key whose running total reaches the drawn value.
				if (probIterated >= probPicked) {
					itemIds[i] = key;
					// Removing the key and its weight keeps later picks from repeating it and
					// shrinks the next draw range. This mutates the caller's map.
					items.delete(key);
					probabilitySum -= value;
					break;
				}
			}
		}

		// 0 marks "nothing picked". Real ids are at least 1, as validateItemId enforces on the
		// solution path.
		if (itemIds[0] == 0) {
			String exceptionMessage = "algorithm failed to pick appropriate item id! Additional information: probMapSize: "
					+ items.size() + " probSum: " + initialProbSum + " probIter: " + probIterated + " probPicked: " + probPicked;
			ExceptionHandler.logAndSendException(new IllegalStateException(exceptionMessage));
			// pick default
			itemIds[0] = items.keyAt(0);

		}

		LOG.d("returning first item: " + itemIds[0] + " probMapSize: " + items.size() + " probSum: " + initialProbSum + " probIter: " + probIterated + " probPicked: " + probPicked);
		return itemIds;
	}

	private VocabularyKnowledge calculateAlteredKnowledgeIndex(VocabularyKnowledge knowledge, int desiredKi) {
		// Works on a new VocabularyKnowledge built from the argument instead of setting the index
		// on the argument itself.
		VocabularyKnowledge alteredKnowledge = new VocabularyKnowledge(knowledge);

		long installationTime = UserDao.tryLoadUser().getCreatedAtDevice();
		long lastTimeSeen = alteredKnowledge.getLastTimeSeen();
		// 0 means never seen, which is treated as seen at installation. The time ratio then
		// becomes 1 and the index moves fully to desiredKi.
		if (lastTimeSeen == 0L) {
			lastTimeSeen = installationTime;
		}

		long currentTime = System.currentTimeMillis();
		long installationDiff = currentTime - installationTime;
		long lastTimeSeenDiff = currentTime - lastTimeSeen;

		int actualKi = alteredKnowledge.getKnowledgeIndex();
		float timeRatio = (float) lastTimeSeenDiff / (float) installationDiff;
		// Older sightings pull the index harder toward desiredKi. Example: installed 100 days ago,
		// seen 25 days ago gives a ratio of 0.25. With actual 40 and desired 80, the correction is
		// 10, so the index becomes 50.
		int correctionValue = (int) ((desiredKi - actualKi) * timeRatio);

		alteredKnowledge.setKnowledgeIndex(actualKi + correctionValue);

		return alteredKnowledge;
	}

	private List<VocabularyKnowledge> calculateAlteredKnowledgeIndices(List<VocabularyKnowledge> knowledgeList, int desiredKi) {
		ArrayList<VocabularyKnowledge> alteredKnowledgeList = new ArrayList<>();
		for (VocabularyKnowledge knowledge : knowledgeList) {
			alteredKnowledgeList.add(calculateAlteredKnowledgeIndex(knowledge, desiredKi));
		}

		return alteredKnowledgeList;
	}

	/**
	 * Adds the solution and randomizes the order of the offered options, without generating new ones
	 */
	protected PuzzleVocabularyRound createPuzzle(PuzzleType type, VocabularyItem solution, List<VocabularyOption> offeredOptions) {
		PuzzleVocabularyRound round = new PuzzleVocabularyRound();

		round.setFlipped(flipped);

		// -1 is stored when no language is selected.
		round.setSourceLanguageId(UYBPreference.getPreferenceInteger(APP_PREFERENCE.VOCABULARY_SELECTED_SOURCE_LANG, -1));
		round.setTargetLanguageId(UYBPreference.getPreferenceInteger(APP_PREFERENCE.VOCABULARY_SELECTED_TARGET_LANG, -1));

		if (offeredOptions.size() > 1) {
			Collections.shuffle(offeredOptions);
		}

		round.setType(type);
		round.setSolution(solution);
		round.setOptionAmount(offeredOptions.size());

		for (int i = 0; i < offeredOptions.size(); i++) {
			// Option positions are 1-based.
			round.setOption(offeredOptions.get(i), i + 1);
		}

		int solutionId = solution.getId();
		logE("__solution: ID = " + solutionId
				+ ", word = " + round.findSolutionQuestion()
				+ ", KI = " + solution.getKnowledge().getKnowledgeIndex());

		return round;
	}

	private boolean determineIfItemShouldBeFlipped(int solutionId) {
		boolean shouldFlip = false;
		VocabularyKnowledge knowledge = VocabularyKnowledgeDao.findKnowledgeForItemById(solutionId);

		// A knowledge row without a matching item leaves the round unflipped.
		try {
			VocabularyItem item = VocabularyItemDao.findItemById(knowledge.getItemId());

			if (item.isFlippable()) {
				if (determineIfFlippableItemShouldBeFlipped(knowledge)) {
					shouldFlip = true;
				}
			}
		} catch (NoItemForIdException e) {
		}
		return shouldFlip;
	}

	private boolean determineIfFlippableItemShouldBeFlipped(VocabularyKnowledge knowledge) {
		double chance = calculateFlipChance(knowledge);
		double random = Math.random();
		// Math.random() is in [0, 1), so a chance of 1 always flips.
		return random <= chance;
	}

	/**
	 * Calculates chance to flip the items based on the knowledge.
	 * The following function generates chances in a curved manner:
	 * input: knowledge in the range 0 to 1 inclusive
	 * output: floating number in the range 0 to 1 inclusive
	 * f(0.5) = 0.5
	 * f = increasing from 0.0 to 1.0
	 *
	 * @param knowledge Knowledge from the item, which may be flipped or not.
	 * @return the flip chance
	 */
	private double calculateFlipChance(VocabularyKnowledge knowledge) {
		float exponent = 2.5f; // 0.0 -> constant, 1.0 -> linear curve
		float normalizedKi = normalizeKnowledgeIndex(knowledge.getKnowledgeIndex());
		double pow = Math.pow(normalizedKi, exponent);
		double invPow = Math.pow((1 - normalizedKi), exponent);

		// This is symmetric around 0.5. Examples: ki 25 gives about 0.06, ki 50 gives 0.5, ki 75
		// gives about 0.94.
		return pow / (pow + invPow);
	}

	/**
	 * Mapping the interval [0 .. highestKnowledgeIndex] to [0 .. 1.0] linearly.
	 *
	 * @param knowledgeIndex The knowledgeIndex from the solution (0..highestKnowledgeIndex)
	 * @return knowledgeIndex mapped to the interval (0.0..1.0f)
	 */
	private float normalizeKnowledgeIndex(int knowledgeIndex) {
		int maximumKi = 100;
		return (float) knowledgeIndex / maximumKi;
	}

	/**
	 * Builds the options for the given solution, their count depending on the solution's knowledge.
	 *
	 * @return List of Next VocabularyOptions
	 */
	private List<VocabularyOption> findNextOptions(VocabularyItem solution) {
		VocabularyKnowledge solutionKnowledge = solution.getKnowledge();
		int optionCount = calculateNumberOfOptions(solutionKnowledge);

		// create a list of options
		return optionCount > 1 ? VocabularyOptionDao.buildMultipleOptionsList(solution, solutionKnowledge, flipped, optionCount) : VocabularyOptionDao.buildSingleOptionList(solution);
	}

	private int calculateNumberOfOptions(VocabularyKnowledge knowledge) {
		int numberOfOptions = 1;
		int knowledgeIndex = knowledge.getKnowledgeIndex();

		// Indices of 1 or less, including negatives, get a single option. The callers then take
		// the single-option list instead of the multiple-options list.
		if (knowledgeIndex <= 1) {
			numberOfOptions = 1;
		} else if (knowledgeIndex >= 2 && knowledgeIndex <= 20) {
			numberOfOptions = 2;
		} else if (knowledgeIndex >= 21 && knowledgeIndex <= 70) {
			numberOfOptions = 3;
		} else if (knowledgeIndex >= 71) {
			numberOfOptions = 4;
		}

		return numberOfOptions;
	}

	private int calculateAndSaveActiveWordCount() {
		int activeWords = getCalculatedWordsCount();
		// The stored value is read back as prevSize by getCurrentOrMinimumActiveWordsCount on the
		// next round, so the active set grows from its last size.
		UYBPreference.setPreferenceInt(APP_PREFERENCE.VOCABULARY_ACTIVE_WORDS, activeWords);
		return activeWords;
	}

	private int getCurrentOrMinimumActiveWordsCount() {
		final int MIN_WORDS = 3;
		int activeWordsCount = UYBPreference.getPreferenceInteger(APP_PREFERENCE.VOCABULARY_ACTIVE_WORDS, MIN_WORDS);
		// A stored value below 3 is raised to 3. The default is also 3 when nothing is stored.
		if (activeWordsCount < MIN_WORDS) {
			activeWordsCount = MIN_WORDS;
		}
		return activeWordsCount;
	}

	/**
	 * IMPORTANT: This method is very specific for this generator and shall not be called for the sake of convenience.
	 */
	private float getCurrentOrMinimumAverageKnowledgeIndex() {
		float averageKi = settings.getAverageKnowledgeIndex();
		// NaN is mapped to 0, which makes generateSolution take the uniform first-solution path.
		if (Float.isNaN(averageKi)) {
			averageKi = 0.0f;
		}

		LOG.d("average KI (puzzle creation): " + averageKi);
		return averageKi;
	}

	/**
	 * Maximum word count allowed by the purchased word bundles.
	 */
	private int getWordCountCapDependingOnPurchases() {
		WordBundleObserverImpl impl = new WordBundleObserverImpl();
		return impl.getMaximumWordAmount();
	}

	/**
	 * Returns the purchase cap if at least that many words have knowledge, the calculated word count else.
	 */
	private int getCalculatedWordsCount() {
		int wordsWithKnowledge = VocabularyKnowledgeDao.countElementsWithKnowledge();
		LOG.d("The current amount of words with knowledge above zero is: " + wordsWithKnowledge);
		int wordCountCapDependingOnPurchases = getWordCountCapDependingOnPurchases();

		// Below the purchase cap, the active set is sized from the average knowledge.
		if (wordsWithKnowledge < wordCountCapDependingOnPurchases) {
			stopFetchingNewWords = false;

			int calculatedWordCount = calculateWordsLimitBasedOnAverageKnowledge();
			wordCountCapDependingOnPurchases = validateWordCount(calculatedWordCount);

		} else {
			// Once every capped word has knowledge, rounds switch to known items only. The flag
			// makes the queue reset happen once, on that transition, not every round.
			if (!stopFetchingNewWords) {
				PuzzleRoundQueue.resetQueue(PuzzleTypeVocabulary.getInstance());
				stopFetchingNewWords = true;
			}

			LOG.d("No calculation needed, all available words are in progress, return the max limit directly");
		}

		return wordCountCapDependingOnPurchases;
	}

	private int validateWordCount(int count) {
		int tmp = getWordCountCapDependingOnPurchases();
		if (count <= tmp) {
			// A computed count of 0 becomes 3. Anything above the purchase cap is clamped to the
			// cap.
			count = count == 0 ? 3 : count;
		} else {
			count = tmp;
		}
		return count;
	}

	/**
	 * @return Value of calculated maximum word count
	 */
	private int calculateWordsLimitBasedOnAverageKnowledge() {
		int min = 3;
		int max = (int) VocabularyItemDao.count();
		float x = getCurrentOrMinimumAverageKnowledgeIndex();
		int prevSize = getCurrentOrMinimumActiveWordsCount();
		// Example: prevSize 10 and average 35 gives 3 + 10 * 0.5^0.2 ≈ 11.7, which is ceiled to
		// 12. An average of 0 gives 3, but prevSize keeps the result at 10.
		double calculatedSize = min + prevSize * Math.pow(x / 70.0f, 0.2);
		// The size never shrinks below prevSize and never exceeds the total item count.
		return Math.min(max, (int) Math.ceil(Math.max(prevSize, calculatedSize)));
	}

	/**
	 * Creates parameters according to a beta distribution having averageKi as value
	 * for its median, as is determined by pdf(averageKi) = squashedness,
	 * given a desired averageKi of a resulting beta distribution and a squashedness
	 * defining its outcome (to be enlarged if the distribution is supposed to be
	 * squashed).
	 * The value for squashedness has to be > 0, else the outcome may be biased.
	 * @param averageKi The desired median of the beta distribution, needs to be
	 * in the range [0.0..100.0].
	 * @param squashedness determines the intensity of the beta distribution to be either
	 * squashed (larger value) or strongly touching the borders (smaller value). Needs to
	 * be greater than zero.
	 */
	private double[] createParametersForBetaDistribution(float averageKi, float squashedness) {
		double alpha;
		double beta;
		double[] parameters = new double[2];
		float k = 1.0f - (averageKi / 100); // normalizing average ki and inverting it

		// k exactly 1 would divide by zero in the alpha formula and k exactly 0 in the beta
		// formula, so both are nudged inward by 0.01.
		if (k == 1.0f) {
			// at upper bound of normalized averageKi
			k -= 0.01f;
		} else if (k == 0.0f) {
			// at lower bound of normalized averageKi
			k += 0.01f;
		}

		// Either branch puts the mode, (alpha-1)/(alpha+beta-2), at k. Example: average 80 gives k
		// 0.2, alpha 5 and beta 17. Average 50 gives k 0.5, alpha 5 and beta 5.
		if (k <= 0.5f) {
			// fixing alpha at 'squashedness' value
			alpha = squashedness;
			beta = ((2.0f * k) + (alpha * (1.0f - k)) - 1) / k;
		} else {
			// fixing beta at 'squashedness' value
			beta = squashedness;
			alpha = ((2 * k) - 1 - (beta * k)) / (k - 1.0f);
		}

		parameters[0] = alpha;
		parameters[1] = beta;
		return parameters;
	}
}
