/*
 * An ArrayList of pack ids that can be written into an Intent and read back through
 * IntentPackableHelper. The factories reject or drop ids of 0 or less, and null packs are skipped.
 * getMath and getVocab look each id up through PackDao.tryGetInstalledPackById and split the ids
 * by Pack.isMath, and toPackList resolves the ids through PackList.create. add keeps duplicates,
 * while put skips an id that is already present.
 */
package co.syvizo.m.alg.pack;

import android.content.Intent;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PackIdList extends ArrayList<Integer> implements IntentPackable {

    private static final LLog LOG = LLogImpl.getLogger(PackIdList.class, true);

    /**
     * One instance shared by every user of this constant.
     */
    public static final PackIdList EMPTY_ERROR_LIST = new PackIdList();

    private PackIdList() {
        /* keep private */
    }

    /**
     * Null entries are skipped; the order of the remaining packs is kept.
     */
    private PackIdList(List<Pack> packList)  {
        for (Pack pack : packList) {
            if (pack != null)
                add(pack.getId());
        }
    }

    public static PackIdList empty() {
        return new PackIdList();
    }

    /**
     * A call with a single int picks this overload over the varargs one, so an id of 0 or less
     * throws here instead of being dropped.
     */
    public static PackIdList forId(int id) {
        if (id <= 0) {
            throw new IllegalArgumentException("Invalid ID: " + id);
        } else {
            PackIdList packIds = new PackIdList();
            packIds.add(id);

            return packIds;
        }
    }

    /**
     * An invalid id is dropped, logged and reported as a WarnException; for example, forId(1, 0,
     * 3) gives [1, 3].
     */
    public static PackIdList forId(int... ids) {
        PackIdList packIds = new PackIdList();
        for (int id : ids) {

            if (id <= 0) {
                LOG.w("forId( " + id + ") Invalid ID, will not add");
                ExceptionHandler.logAndSendException(new WarnException());
            } else {
                packIds.add(id);
            }
        }

        return packIds;
    }

    public static PackIdList forPack(Pack pack) {
        // Uses getPackId, while the list constructor and PackList use getId.
        return forId(pack.getPackId());
    }

    /**
     * Converts a list of packs to a collection of their pack ids
     *
     * @param packs The packs to convert
     * @return The ids of all pack instances
     */
    public static PackIdList fromPackList(List<Pack> packs) {
        return new PackIdList(packs);
    }

    /**
     * Each id costs one database lookup. An id that is not installed is reported along with the
     * whole list and goes into neither result, and both lists are built even though only one is
     * returned.
     */
    private PackIdList getMathOrVocab(boolean wantsMath) {
        PackIdList result = new PackIdList();
        PackIdList vocab = new PackIdList();
        for (Integer packId : this) {
            Pack pack = PackDao.tryGetInstalledPackById(packId);
            LOG.v(pack + "");
            if (pack != null) {
                if (pack.isMath()) {
                    LOG.v("Is Math.");
                    result.add(packId);
                } else {
                    LOG.v("Is Vocab.");
                    vocab.add(packId);
                }
            } else {
                String error = "packId: " + packId + " not found in DB \n";
                error += "all packs: " + Arrays.toString(this.toArray());

                ExceptionHandler.logAndSendException(new IllegalStateException(error));
            }
        }

        if (wantsMath) {
            return result;
        } else {
            return vocab;
        }
    }

    public static PackIdList tryExtractFrom(Intent intent) {
        // Extraction is delegated to IntentPackableHelper through an anonymous TolerantFactory.
        return new TolerantFactory<PackIdList>() {
            @Override
            public PackIdList tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, PackIdList.class);
            }
        }.tryExtractFrom(intent);
    }

    /**
     * @return the first element from a list
     * Warning: returns -1 instead of throwing on empty list
     */
    public int first() {
        if (this.size() == 0) {
            // The IllegalStateException is reported, not thrown, so callers must check for -1
            // before using it as an id.
            ExceptionHandler.logAndSendException(new IllegalStateException("PackIdList.first() would throw, no elements in list. Returning -1"));
            return -1;
        }

        return this.get(0);
    }

    public PackIdList getMath() {
        LOG.i("getMath()");
        return getMathOrVocab(true);
    }

    public PackIdList getVocab() {
        LOG.i("getVocab()");
        return getMathOrVocab(false);
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }
    /**
     * Adds the id only when an equal Integer is not already in the list.
     */
    public void put(int id) {
        if (! contains(id)) {
            add(id);
        }
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

    public PackList toPackList() {
        // Ids of packs that are not installed are reported and left out of the result.
        return PackList.create(this);
    }

    @Override
    public String toString() {
        // Example: [3, 7] prints "PackIdList[ 3, 7,  ]", and an empty list prints "PackIdList  [
        // empty ] ".
        StringBuilder builder = new StringBuilder(getClass().getSimpleName());

        if (this.isEmpty()) {
            builder.append(" ").append(" [ empty ] ");
        } else {
            builder.append("[ ");
            for (Integer passedPackId : this) {
                builder.append(passedPackId).append(", ");
            }

            builder.append(" ]");
        }

        return builder.toString();
    }
}
