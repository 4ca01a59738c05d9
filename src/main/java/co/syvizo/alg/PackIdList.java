/*
 * Holds an ordered list of pack ids that can be written into and read back from an Android Intent,
 * and converts between ids and loaded packs. Ids come in through the static factories or through
 * add and put. toPackList, getMath and getVocab look each id up among installed packs through
 * PackDao and report any id that has no installed pack. Only put skips duplicates, so lists built
 * by the factories or by add can repeat an id.
 */
package co.syvizo.alg;

import android.content.Intent;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.intents.IntentPackable;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Will be persisted in Bundle to bundle selected packs
 */
public class PackIdList extends ArrayList<Integer> implements IntentPackable {

    private static final LLog LOG = LLogImpl.getLogger(PackIdList.class);

    public PackList toPackList() {
        return PackList.create(this);
    }

    public static PackIdList empty() {
        return new PackIdList();
    }

    public static PackIdList fromPackList(PackList packs) {
        return new PackIdList(packs);
    }

    public static PackIdList fromQuery(List<Integer> queryResult) {
        return new PackIdList(queryResult);
    }

    /**
     * Reads back a list that putInto wrote; both sides go through JacksonIntentPackableHelper with
     * PackIdList as the type, so they must stay in step.
     */
    public static PackIdList tryExtractFrom(Intent intent) {
        return new TolerantFactory<PackIdList>() {
            @Override
            public PackIdList tryExtractFrom(Intent intent) {
                return JacksonIntentPackableHelper.tryExtractFrom(intent, PackIdList.class);
            }
        }.tryExtractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        return JacksonIntentPackableHelper.putInto(intent, this);
    }

    private PackIdList() {
    }

    private PackIdList(List<Integer> list) {
        super();
        addAll(list);
    }

    /**
     * Copies the whole list into a HashSet on every call to test membership, so each put takes
     * time in proportion to the list size; an id already present leaves the list unchanged.
     */
    public void put(int i) {
        HashSet<Integer> existing = new HashSet<Integer>();
        existing.addAll(this);

        if (!existing.contains(i))
            add(i);
    }

    /**
     * Null entries in the source are skipped, so the result can be shorter than the PackList.
     */
    private PackIdList(PackList packs) {
        for (Pack p : packs) {
            if (p != null) add(p.getId());
        }
    }

    /**
     * Renders ids 3 and 5 as "PackIdList[ 3, 5,  ]", with a trailing separator, and an empty list
     * as "PackIdList  [ empty ] ".
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(getClass().getSimpleName());
        if (isEmpty()) {
            b.append(" ").append(" [ empty ] ");
        } else {
            b.append("[ ");
            for (Integer i : this) {
                b.append(i).append(", ");
            }
            b.append(" ]");
        }

        return b.toString();
    }

    public static PackIdList forId(int packId) {
        PackIdList packList = new PackIdList();
        packList.add(packId);
        return packList;
    }

    /**
     * Keeps the order and any repeats of the arguments; a call with one int resolves to the
     * single-id overload above, and a call with no arguments yields an empty list.
     */
    public static PackIdList forId(int... packIds) {
        PackIdList packList = new PackIdList();
        for (int packId : packIds) {
            packList.add(packId);
        }

        return packList;
    }

    public SectionIdList toSectionIdList() {
        LOG.v("toSectionIdList");
        return SectionIdList.from(this);
    }

    /**
     * Does not throw on an empty list: it reports an IllegalStateException and returns -1, so
     * callers must treat -1 as no id.
     */
    public int first() {
        int firstId;
        if (size() == 0) {
            ExceptionHandler.logAndSendException(new IllegalStateException("PackIdList.first() would throw, no elements in list. Returning -1"));
            firstId = -1;
        } else {
            firstId = get(0);
        }

        return firstId;
    }

    public static PackIdList forPack(Pack pack) {
        return PackIdList.forId(pack.getPackId());
    }

    /**
     * @return PackIdList which is equivalent to all this packs but only contains vocabulary packs
     */
    public PackIdList getVocab() {
        LOG.i("getVocab()");
        return getMathOrVocab(false);
    }

    /**
     * @return PackIdList which is equivalent to all this packs but only contains math packs
     */
    public PackIdList getMath() {
        LOG.i("getMath()");
        return getMathOrVocab(true);
    }

    /**
     * Each id is looked up among installed packs; a pack whose isLegacy() is true goes to the math
     * list and any other found pack goes to the vocab list. An id with no installed pack is
     * reported and left out of both. For ids [1, 2, 9], where 1 is legacy, 2 is not and 9 is
     * absent, the math result is [1] and the vocab result is [2].
     */
    private PackIdList getMathOrVocab(boolean getMathSections) {
        PackIdList mathPacks = new PackIdList();
        PackIdList vocabPacks = new PackIdList();

        for (Integer packId : this) {
            Pack pack = PackDao.tryGetInstalledPackById(packId);

            LOG.v("" + pack);

            if (pack == null) {
                String errorMessage = "packId: " + packId + " not found in DB \n";
                errorMessage += "all packs: " + Arrays.toString(this.toArray());

                ExceptionHandler.logAndSendException(new IllegalStateException(errorMessage));

            } else {
                if (pack.isLegacy()) {

                    LOG.v("Is Math.");
                    mathPacks.add(packId);
                } else {
                    LOG.v("Is Vocab.");
                    vocabPacks.add(packId);
                }
            }
        }

        if (getMathSections) {
            return mathPacks;
        } else {
            return vocabPacks;
        }
    }

    public boolean isNotEmpty() {
        return ! isEmpty();
    }
}
