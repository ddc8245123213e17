package app.core.runtime.collection.sparse;

import android.util.SparseBooleanArray;

/** A map from int to boolean; an id is contained when it holds true. */
public class BooleanTable extends SparseBooleanArray {

    public void add(int key, boolean value) {
        put(key, value);
    }

    public boolean contains(int key) {
        return get(key);
    }
}
