/*
 * An ArrayList of Pack objects, built from a query result, from a single pack, or from a
 * PackIdList whose ids are resolved through PackDao.tryGetInstalledPackById. first() reports and
 * returns null on an empty list instead of throwing, and toPackIdList turns the packs back into
 * ids.
 */
package co.syvizo.m.alg.pack;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;

import java.util.ArrayList;
import java.util.List;

public class PackList extends ArrayList<Pack> {

    private static final LLog LOG = LLogImpl.getLogger(PackList.class);

    public PackList() {
        super();
    }

    public PackList(List<Pack> packs) {
        super(packs);
    }

    /**
     * The result follows the order of packIds, a repeated id is looked up again and added again,
     * and an id that is not installed is reported and left out.
     */
    public static PackList create(PackIdList packIds) {

        PackList resultList = new PackList();

        for (Integer packId : packIds) {
            Pack pack = PackDao.tryGetInstalledPackById(packId);

            if (pack == null) {
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Pack not installed: " + packId));
            } else {
                resultList.add(pack);
            }

        }

        return resultList;
    }

    public static PackList empty() {
        return new PackList();
    }

    public static PackList from(Pack pack) {
        PackList result = new PackList();
        // The given pack is added as it is, even when it is null.
        result.add(pack);
        return result;
    }

    /**
     * Wraps a query result in a <code>PackList</code>.
     * <p/>
     * Call via <code>PackList list = PackList.fromQuery(qBuilder.query());</code>
     *
     * @param packs The query result
     * @return The specified List as pack list
     */
    public static PackList fromQuery(List<Pack> packs) {
        // The ArrayList copy constructor copies the elements, so later changes to the query's list
        // do not affect this PackList.
        return new PackList(packs);
    }

    /**
     * Returns first pack of this list or NULL, if list is empty.
     *
     * @return First Pack or NULL
     */
    public Pack first() {
        if (this.size() == 0) {
            LOG.w("first() on empty list, will return NULL");
            // A WarnException is reported before returning null, so each call on an empty list
            // shows up in the bug tracker.
            ExceptionHandler.logAndSendException(new WarnException());
            return null;
        }

        return this.get(0);
    }

    public PackIdList toPackIdList() {
        // Null packs are skipped and every other pack contributes its getId().
        return PackIdList.fromPackList(this);
    }


    @Override
    public String toString() {
        // The format matches PackIdList's toString but lists pack.getId(); an empty list prints
        // "PackList  [ empty ] ".
        StringBuilder builder = new StringBuilder(getClass().getSimpleName());
        if (this.isEmpty()) {
            builder.append("  [ empty ] ");
        } else {
            builder.append("[ ");
            for (Pack pack : this) {
                builder.append(pack.getId()).append(", ");
            }
            builder.append(" ]");
        }

        return builder.toString();
    }
}
