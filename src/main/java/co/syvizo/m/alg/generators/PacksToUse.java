/*
 * Mutable holder pairing a list of math packs with a list of vocabulary packs; both lists start
 * null until assigned.
 */
package co.syvizo.m.alg.generators;

import co.syvizo.m.getpacks.data.core.Pack;

import java.util.List;

public class PacksToUse {

    public List<Pack> mathPacks;
    public List<Pack> vocabPacks;

}
