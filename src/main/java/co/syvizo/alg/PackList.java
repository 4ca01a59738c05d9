/*
 * Holds loaded Pack objects in order and converts to and from PackIdList, which is the form stored
 * in Intents.
 */
package co.syvizo.alg;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.m.getpacks.data.core.Pack;

import java.util.ArrayList;
import java.util.List;

/**
 * Will not be persisted in Bundle, use {@link co.syvizo.alg.PackIdList} for persistence
 */
public class PackList extends ArrayList<Pack> {

    public PackList() {
        super();
    }

    public PackList(List<Pack> pSectionList) {
        super(pSectionList);
    }

    /**
     * Keeps the order of the ids, and a repeated id gives a repeated pack. Any id with no
     * installed pack is reported as an IllegalArgumentException and skipped, so the result can be
     * shorter than the input.
     */
    public static PackList create(PackIdList packIdList) {
        PackList result = new PackList();
        for (Integer id : packIdList) {
            Pack pack = PackDao.tryGetInstalledPackById(id);

            if (pack == null) {
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Pack not installed: " + id));
            } else {
                result.add(pack);
            }
        }

        return result;
    }

    public static PackList empty() {
        return new PackList();
    }

    public static PackList fromQuery(List<Pack> packs) {
        return new PackList(packs);
    }

    public PackIdList toPackIdList() {
        return PackIdList.fromPackList(this);
    }

    /**
     * Lists pack ids in the same layout as PackIdList.toString, for example "PackList[ 3, 5,  ]".
     */
    @Override
    public String toString() {
        final StringBuilder b = new StringBuilder(getClass().getSimpleName());
        if (isEmpty()) {
            b.append("  [ empty ] ");
        } else {
            b.append("[ ");
            for (Pack pack : this) {
                b.append(pack.getId()).append(", ");
            }

            b.append(" ]");
        }

        return b.toString();
    }

    public static PackList from(Pack pack) {
        PackList packList = new PackList();
        packList.add(pack);

        return packList;
    }
}
