/*
 * Keeps fourteen independent id-remapping categories and answers the IdRemapper lookups from them.
 * Each category has an IntTable of explicit mappings and a BooleanTable of ids marked removed.
 * Callers fill a category through its put and remove methods, then read it back through the
 * matching map override, and no category reads another's tables. Mappings and removal marks can be
 * added in any order, because each lookup checks the mapping table first and the removal set only
 * when no mapping exists. No method here clears a mapping or a removal mark, so entries stay until
 * the public tables are changed directly.
 */
package app.core.runtime.remap.table.impl;

import app.core.runtime.collection.sparse.BooleanTable;
import app.core.runtime.collection.sparse.IntTable;

/**
 * Each lookup returns the mapped value when one was put for the id. Otherwise
 * it returns -1 for an id marked as removed and the id itself for any other.
 */
public class IdRemapTable extends IdRemapper
{
    /**
     * Explicit mappings for each category, keyed by original id. A key may be negative, since the
     * put methods do not check the sign, unlike the remove methods.
     */
    public final IntTable thetaMap = new IntTable();
    public final IntTable kappaMap = new IntTable();
    public final IntTable zetaMap = new IntTable();
    public final IntTable nuMap = new IntTable();
    public final IntTable deltaMap = new IntTable();
    public final IntTable lambdaMap = new IntTable();
    public final IntTable iotaMap = new IntTable();
    public final IntTable gammaMap = new IntTable();
    public final IntTable alphaMap = new IntTable();
    public final IntTable betaMap = new IntTable();
    public final IntTable etaMap = new IntTable();
    public final IntTable xiMap = new IntTable();
    public final IntTable muMap = new IntTable();
    public final IntTable epsilonMap = new IntTable();
    /**
     * Removal marks for each category. The remove methods add only non-negative ids, and lookups
     * test this set only for non-negative ids.
     */
    public final BooleanTable thetaRemoved = new BooleanTable();
    public final BooleanTable kappaRemoved = new BooleanTable();
    public final BooleanTable zetaRemoved = new BooleanTable();
    public final BooleanTable nuRemoved = new BooleanTable();
    public final BooleanTable deltaRemoved = new BooleanTable();
    public final BooleanTable lambdaRemoved = new BooleanTable();
    public final BooleanTable iotaRemoved = new BooleanTable();
    public final BooleanTable gammaRemoved = new BooleanTable();
    public final BooleanTable alphaRemoved = new BooleanTable();
    public final BooleanTable betaRemoved = new BooleanTable();
    public final BooleanTable etaRemoved = new BooleanTable();
    public final BooleanTable xiRemoved = new BooleanTable();
    public final BooleanTable muRemoved = new BooleanTable();
    public final BooleanTable epsilonRemoved = new BooleanTable();

    /**
     * Stores the lambda mapping from i to i2. Because mapLambda checks this table before
     * lambdaRemoved, a mapping here wins whether i was marked removed before or after this call.
     */
    public void putLambda(int i, int i2) {
        this.lambdaMap.put(i, i2);
    }

    /**
     * Negative ids are dropped silently, which matches the map methods: they never look up a
     * negative id in the removed set.
     */
    public void removeBeta(int i) {
        if (i >= 0) {
            this.betaRemoved.add(i, true);
        }
    }

    public void putXi(int i, int i2) {
        this.xiMap.put(i, i2);
    }

    @Override
    public int mapAlpha(int i) {
        // A negative index means there is no mapping for i, so the fallback branch decides the
        // result.
        int indexOfKey = this.alphaMap.indexOfKey(i);
        // Example: after putAlpha(5, 9) and removeAlpha(7), mapAlpha(5) returns 9, mapAlpha(7)
        // returns -1, mapAlpha(3) returns 3 and mapAlpha(-2) returns -2. A mapping put to -1 gives
        // the same result as a removal, so callers cannot tell the two apart.
        return indexOfKey < 0 ? ((i >= 0 && this.alphaRemoved.contains(i)) ? -1 : i) : this.alphaMap.valueAt(indexOfKey);
    }

    public void putTheta(int i, int i2) {
        this.thetaMap.put(i, i2);
    }

    public void putEta(int i, int i2) {
        this.etaMap.put(i, i2);
    }

    @Override
    public int mapBeta(int i) {
        // Same order as mapAlpha: betaMap first, then betaRemoved for non-negative ids, otherwise
        // the id unchanged.
        int indexOfKey = this.betaMap.indexOfKey(i);
        return indexOfKey < 0 ? ((i >= 0 && this.betaRemoved.contains(i)) ? -1 : i) : this.betaMap.valueAt(indexOfKey);
    }

    public void removeAlpha(int i) {
        if (i >= 0) {
            this.alphaRemoved.add(i, true);
        }
    }

    @Override
    public int mapGamma(int i) {
        int indexOfKey = this.gammaMap.indexOfKey(i);
        return indexOfKey < 0 ? ((i >= 0 && this.gammaRemoved.contains(i)) ? -1 : i) : this.gammaMap.valueAt(indexOfKey);
    }

    public void removeEta(int i) {
        if (i >= 0) {
            this.etaRemoved.add(i, true);
        }
    }

    public void removeZeta(int i) {
        if (i >= 0) {
            this.zetaRemoved.add(i, true);
        }
    }

    public void removeNu(int i) {
        if (i >= 0) {
            this.nuRemoved.add(i, true);
        }
    }

    /**
     * Alpha mappings feed mapAlpha, so putAlpha(5, 9) after removeAlpha(5) still makes mapAlpha(5)
     * return 9.
     */
    public void putAlpha(int i, int i2) {
        this.alphaMap.put(i, i2);
    }

    @Override
    public int mapDelta(int i) {
        int indexOfKey = this.deltaMap.indexOfKey(i);
        return indexOfKey < 0 ? ((i >= 0 && this.deltaRemoved.contains(i)) ? -1 : i) : this.deltaMap.valueAt(indexOfKey);
    }

    @Override
    public int mapEpsilon(int i) {
        int indexOfKey = this.epsilonMap.indexOfKey(i);
        return indexOfKey < 0 ? ((i >= 0 && this.epsilonRemoved.contains(i)) ? -1 : i) : this.epsilonMap.valueAt(indexOfKey);
    }

    @Override
    public int mapZeta(int i) {
        int indexOfKey = this.zetaMap.indexOfKey(i);
        return indexOfKey < 0 ? ((i >= 0 && this.zetaRemoved.contains(i)) ? -1 : i) : this.zetaMap.valueAt(indexOfKey);
    }

    /**
     * Repeating this call for the same id changes no lookup result, since mapIota only asks
     * whether the id is contained.
     */
    public void removeIota(int i) {
        if (i >= 0) {
            this.iotaRemoved.add(i, true);
        }
    }

    @Override
    public int mapEta(int i) {
        int indexOfKey = this.etaMap.indexOfKey(i);
        return indexOfKey < 0 ? ((i >= 0 && this.etaRemoved.contains(i)) ? -1 : i) : this.etaMap.valueAt(indexOfKey);
    }

    public void putBeta(int i, int i2) {
        this.betaMap.put(i, i2);
    }

    public void putIota(int i, int i2) {
        this.iotaMap.put(i, i2);
    }

    public void putEpsilon(int i, int i2) {
        this.epsilonMap.put(i, i2);
    }

    @Override
    public int mapTheta(int i) {
        int indexOfKey = this.thetaMap.indexOfKey(i);
        return indexOfKey < 0 ? ((i >= 0 && this.thetaRemoved.contains(i)) ? -1 : i) : this.thetaMap.valueAt(indexOfKey);
    }

    public void removeGamma(int i) {
        if (i >= 0) {
            this.gammaRemoved.add(i, true);
        }
    }

    public void removeMu(int i) {
        if (i >= 0) {
            this.muRemoved.add(i, true);
        }
    }

    @Override
    public int mapIota(int i) {
        int indexOfKey = this.iotaMap.indexOfKey(i);
        return indexOfKey < 0 ? ((i >= 0 && this.iotaRemoved.contains(i)) ? -1 : i) : this.iotaMap.valueAt(indexOfKey);
    }

    public void removeKappa(int i) {
        if (i >= 0) {
            this.kappaRemoved.add(i, true);
        }
    }

    @Override
    public int mapKappa(int i) {
        int indexOfKey = this.kappaMap.indexOfKey(i);
        return indexOfKey < 0 ? ((i >= 0 && this.kappaRemoved.contains(i)) ? -1 : i) : this.kappaMap.valueAt(indexOfKey);
    }

    public void putMu(int i, int i2) {
        this.muMap.put(i, i2);
    }

    @Override
    public int mapLambda(int i) {
        int indexOfKey = this.lambdaMap.indexOfKey(i);
        return indexOfKey < 0 ? ((i >= 0 && this.lambdaRemoved.contains(i)) ? -1 : i) : this.lambdaMap.valueAt(indexOfKey);
    }

    public void putNu(int i, int i2) {
        this.nuMap.put(i, i2);
    }

    public void putGamma(int i, int i2) {
        this.gammaMap.put(i, i2);
    }

    /**
     * Marks i as removed for theta. The mark takes effect in mapTheta only while thetaMap holds no
     * entry for i.
     */
    public void removeTheta(int i) {
        if (i >= 0) {
            this.thetaRemoved.add(i, true);
        }
    }

    public void removeDelta(int i) {
        if (i >= 0) {
            this.deltaRemoved.add(i, true);
        }
    }

    public void putDelta(int i, int i2) {
        this.deltaMap.put(i, i2);
    }

    @Override
    public int mapMu(int i) {
        int indexOfKey = this.muMap.indexOfKey(i);
        return indexOfKey < 0 ? ((i >= 0 && this.muRemoved.contains(i)) ? -1 : i) : this.muMap.valueAt(indexOfKey);
    }

    public void removeXi(int i) {
        if (i >= 0) {
            this.xiRemoved.add(i, true);
        }
    }

    @Override
    public int mapNu(int i) {
        int indexOfKey = this.nuMap.indexOfKey(i);
        // Negative ids skip the nuRemoved check entirely, so without a nuMap entry they come back
        // unchanged.
        return indexOfKey < 0 ? ((i >= 0 && this.nuRemoved.contains(i)) ? -1 : i) : this.nuMap.valueAt(indexOfKey);
    }

    @Override
    public int mapXi(int i) {
        int indexOfKey = this.xiMap.indexOfKey(i);
        return indexOfKey < 0 ? ((i >= 0 && this.xiRemoved.contains(i)) ? -1 : i) : this.xiMap.valueAt(indexOfKey);
    }

    public void putZeta(int i, int i2) {
        this.zetaMap.put(i, i2);
    }

    public void removeLambda(int i) {
        if (i >= 0) {
            this.lambdaRemoved.add(i, true);
        }
    }

    public void removeEpsilon(int i) {
        if (i >= 0) {
            this.epsilonRemoved.add(i, true);
        }
    }

    /**
     * Kappa mappings override kappaRemoved marks in mapKappa, as they do in every other category
     * here.
     */
    public void putKappa(int i, int i2) {
        this.kappaMap.put(i, i2);
    }
}
