package common.version;

/**
 * A value with an id that sorts by its own order.
 */
public abstract class SortableBase<T> implements Comparable<T> {

    public final int id;

    protected SortableBase(int id) {
        this.id = id;
    }
}
