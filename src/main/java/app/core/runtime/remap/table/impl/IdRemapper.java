/*
 * Declares one lookup per id family, each taking an id and returning its replacement. IdRemapTable
 * answers with a put mapping if there is one, otherwise -1 for a removal mark, otherwise the id
 * itself.
 */
package app.core.runtime.remap.table.impl;

/** Maps ids of fourteen families to new ids. */
public abstract class IdRemapper {

    public abstract int mapAlpha(int id);

    public abstract int mapBeta(int id);

    public abstract int mapGamma(int id);

    public abstract int mapDelta(int id);

    public abstract int mapEpsilon(int id);

    public abstract int mapZeta(int id);

    public abstract int mapEta(int id);

    public abstract int mapTheta(int id);

    public abstract int mapIota(int id);

    public abstract int mapKappa(int id);

    public abstract int mapLambda(int id);

    public abstract int mapMu(int id);

    public abstract int mapNu(int id);

    public abstract int mapXi(int id);
}
